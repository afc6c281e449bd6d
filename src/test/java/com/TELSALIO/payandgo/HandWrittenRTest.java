/*
 * Checks that every number in the hand-written R class names the same resource the runtime
 * resolves for it, then uses several of those numbers for real work. The scanner layout is
 * inflated and its child views' classes are checked, each of three styles is applied to a fresh
 * theme and its appcompat colour attributes are compared with the R colours, and three drawables
 * are loaded. Everything runs in one Robolectric test, so the first failing assertion stops the
 * rest.
 */
package com.TELSALIO.payandgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;

import com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.CameraSourcePreview;
import com.TELSALIO.payandgo.internal.uicomponent.barcodescanner.GraphicOverlay;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hand-written com.TELSALIO.payandgo.R: each of its numbers is the resource of that type and name. */
@RunWith(RobolectricTestRunner.class)
public class HandWrittenRTest {

    @Test
    public void idsResolveToTheirResources() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources resources = context.getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // The receiver is null because every field of the nested R classes is static; the
                // value read is the resource number under test.
                int id = field.getInt(null);
                // The expected text is the nested class name and field name, such as
                // "layout/view_ssbarcode_scanner". It is compared with the type and entry the
                // runtime reports for that number, so a number that points at another resource
                // fails with both names in the message.
                assertEquals(type.getSimpleName() + "/" + field.getName(),
                        resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
            }
        }

        // Inflating with no parent returns the layout's root view itself, so its id must be the
        // root id declared in the layout.
        View scanner = LayoutInflater.from(context).inflate(R.layout.view_ssbarcode_scanner, null);
        assertEquals(R.id.view_ssbarcode_scanner, scanner.getId());
        assertTrue(scanner.findViewById(R.id.view_ssbarcode_scanner_preview) instanceof CameraSourcePreview);
        assertTrue(scanner.findViewById(R.id.view_ssbarcode_scanner_graphicOverlay) instanceof GraphicOverlay);

        for (int style : new int[] {R.style.AppTheme, R.style.LaunchTheme, R.style.NormalTheme}) {
            // A new theme for each style keeps attributes from one style from leaking into the
            // check of the next.
            Resources.Theme theme = resources.newTheme();
            theme.applyStyle(style, true);
            // The attribute order fixes the indexes read below: 0 primary, 1 primary dark, 2
            // accent. The default of 0 is returned when an attribute is unset, which fails against
            // any non-zero colour.
            TypedArray colors = theme.obtainStyledAttributes(new int[] {
                    androidx.appcompat.R.attr.colorPrimary, androidx.appcompat.R.attr.colorPrimaryDark, androidx.appcompat.R.attr.colorAccent});
            assertEquals(resources.getColor(R.color.primaryColor, theme), colors.getColor(0, 0));
            assertEquals(resources.getColor(R.color.primaryDarkColor, theme), colors.getColor(1, 0));
            assertEquals(resources.getColor(R.color.accentColor, theme), colors.getColor(2, 0));
            // The TypedArray is recycled on each pass because a new one is obtained for every
            // style.
            colors.recycle();
        }
        // A null theme loads the drawable without theme attributes; a resource that does not exist
        // throws rather than returning null.
        assertNotNull(resources.getDrawable(R.drawable.launch_background, null));
        assertNotNull(resources.getDrawable(R.mipmap.ic_launcher, null));
        assertNotNull(resources.getDrawable(R.mipmap.launcher_icon, null));
    }
}
