/*
 * Full-screen, non-cancelable tips dialog for ID or selfie capture, chosen by a type id that
 * newInstance stores in the arguments. onCreateView inflates a toolbar shell, reads the type back,
 * wires the navigation icon to dismiss and then fills the content frame. The IC and passport types
 * get eight example images and three formatted tip labels, each with its heading up to the colon
 * in bold black. The selfie type gets an image loaded with Glide. setTitleColor must be called
 * before the view is created, because createView reads it only once.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.dialogFragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;

public class EkycTipsDialogFragment  extends DialogFragment {

    /**
     * Filled in onCreateView from the id that newInstance saved in the arguments.
     */
    private WalletSdkEnum.EkycTipsDialogType dialogType;
    /**
     * The attached context, which Glide uses in addSelfieView.
     */
    private Context context;

    private Toolbar toolbar;
    private FrameLayout contentLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * 0 means no custom color; the toolbar colors change only when this is nonzero.
     */
    private int titleColor = 0;

    public static EkycTipsDialogFragment newInstance(WalletSdkEnum.EkycTipsDialogType dialogType) {
        Bundle bundle = new Bundle();
        // Stored as the enum's id so it fits in the Bundle; fromId turns it back into the enum in
        // onCreateView.
        bundle.putInt("EKYC_Tips_Dialog_Type", dialogType.getId());

        EkycTipsDialogFragment fragment = new EkycTipsDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps titleColor across configuration changes; the arguments
        // survive in any case.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
        setCancelable(false);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run first, because it assigns toolbar and contentLayout, which the navigation
        // listener and the view builders below use.
        View view = createView(inflater, container);

        if (getArguments() != null) {
            //Fragment data
            int type = getArguments().getInt("EKYC_Tips_Dialog_Type");
            dialogType = WalletSdkEnum.EkycTipsDialogType.fromId(type);
        }

        /* View Listener */
        toolbar.setNavigationOnClickListener(v -> dismiss());

        switch (dialogType) {
            case EkycTipsDialogTypeNRIC:
                addTextScannerView(true, inflater);
                break;
            case EkycTipsDialogTypePassport:
                addTextScannerView(false, inflater);
                break;
            case EkycTipsDialogTypeSelfie:
                addSelfieView(inflater);
                break;
            // Any other type leaves the content frame as the layout inflated it.
            default:
                break;
        }

        return view;
    }

    public void setTitleColor(@ColorInt int color) {
        // Only createView reads this value, so it affects only a view created after this call.
        titleColor = color;
    }

    /* View Creation & Setup */
    private View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ss_dialog_tips, container, false);

        toolbar = view.findViewById(R.id.sdk_tips_dialog_toolbar);
        contentLayout = view.findViewById(R.id.sdk_tips_dialog_layout_content);

        if (titleColor != 0) {
            // Looked up only when a color is set; otherwise the layout's own title colors stay.
            collapsingToolbar = view.findViewById(R.id.sdk_tips_dialog_collapsing_toolbar);
            collapsingToolbar.setCollapsedTitleTextColor(titleColor);
            collapsingToolbar.setExpandedTitleColor(titleColor);
        }

        return view;
    }

    private void addTextScannerView(boolean isNRIC, LayoutInflater inflater) {
        // idtype is the localized word for the ID type that is inserted into each tip.
        String idtype = getString(isNRIC ? R.string.SSMOBILEWALLETSDK_GENERAL_ID_TYPE_IC : R.string.SSMOBILEWALLETSDK_GENERAL_ID_TYPE_PASSPORT);
        // Inflated without a parent; its layout params are supplied when it is added to
        // contentLayout below.
        View view = inflater.inflate(R.layout.ss_dialog_tips_view_textscanner, null);

        /* Views */
        ImageView img1 =  (ImageView) view.findViewById(R.id.dialog_tips_textscanner_img_id_1);
        ImageView img2 =  (ImageView) view.findViewById(R.id.dialog_tips_textscanner_img_id_2);
        ImageView img3 =  (ImageView) view.findViewById(R.id.dialog_tips_textscanner_img_id_3);
        ImageView img4 =  (ImageView) view.findViewById(R.id.dialog_tips_textscanner_img_id_4);
        ImageView img5 =  (ImageView) view.findViewById(R.id.dialog_tips_textscanner_img_id_5);
        ImageView img6 =  (ImageView) view.findViewById(R.id.dialog_tips_textscanner_img_id_6);
        ImageView img7 =  (ImageView) view.findViewById(R.id.dialog_tips_textscanner_img_id_7);
        ImageView img8 =  (ImageView) view.findViewById(R.id.dialog_tips_textscanner_img_id_8);

        TextView lblCondition =  (TextView) view.findViewById(R.id.dialog_tips_textscanner_lbl_condition);
        TextView lblLighting =  (TextView) view.findViewById(R.id.dialog_tips_textscanner_lbl_lighting);
        TextView lblGuideFrame =  (TextView) view.findViewById(R.id.dialog_tips_textscanner_lbl_guide_frame);

        // The passport branch swaps in passport images and lower-cases the ID type everywhere
        // except the first placeholder of the condition tip. The IC branch keeps the layout's
        // images and passes idtype unchanged.
        if (!isNRIC) {
            img1.setImageDrawable(getResources().getDrawable(R.drawable.img_passport_1, null));
            img2.setImageDrawable(getResources().getDrawable(R.drawable.img_passport_2, null));
            img3.setImageDrawable(getResources().getDrawable(R.drawable.img_passport_3, null));
            img4.setImageDrawable(getResources().getDrawable(R.drawable.img_passport_4, null));
            img5.setImageDrawable(getResources().getDrawable(R.drawable.img_passport_5, null));
            img6.setImageDrawable(getResources().getDrawable(R.drawable.img_passport_6, null));
            img7.setImageDrawable(getResources().getDrawable(R.drawable.img_passport_7, null));
            img8.setImageDrawable(getResources().getDrawable(R.drawable.img_passport_8, null));

            lblCondition.setText(getString(R.string.SSMOBILEWALLETSDK_DIALOG_TIPS_CAPTURE_ID_TIP_ID_CONDITION,
                    idtype, idtype.toLowerCase(), idtype.toLowerCase()));
            lblLighting.setText(getString(R.string.SSMOBILEWALLETSDK_DIALOG_TIPS_CAPTURE_ID_TIP_LIGHTING,idtype.toLowerCase()));
            lblGuideFrame.setText(getString(R.string.SSMOBILEWALLETSDK_DIALOG_TIPS_CAPTURE_ID_TIP_GUIDE_FRAME,idtype.toLowerCase()));

        } else {
            lblCondition.setText(getString(R.string.SSMOBILEWALLETSDK_DIALOG_TIPS_CAPTURE_ID_TIP_ID_CONDITION,
                    idtype, idtype, idtype));
            lblLighting.setText(getString(R.string.SSMOBILEWALLETSDK_DIALOG_TIPS_CAPTURE_ID_TIP_LIGHTING,idtype));
            lblGuideFrame.setText(getString(R.string.SSMOBILEWALLETSDK_DIALOG_TIPS_CAPTURE_ID_TIP_GUIDE_FRAME,idtype));
        }


        // Runs after setText, because it restyles the text already in each label.
        applyBoldLabelStyle(lblCondition);
        applyBoldLabelStyle(lblLighting);
        applyBoldLabelStyle(lblGuideFrame);


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Unlike addSelfieView, this adds the tips without removing anything from contentLayout
        // first.
        contentLayout.addView(view, params);
    }

    /**
     * Makes the text up to and including the first colon bold and black. indexOf returns -1 when
     * there is no colon, so i becomes 0 and the label is left alone. For "Light: even", i is 6 and
     * the spans cover "Light:".
     */
    private void applyBoldLabelStyle(TextView tv) {
        String s = tv.getText().toString();
        int i = s.indexOf(":");
        i++;
        if (i > 0) {
            SpannableStringBuilder sb = new SpannableStringBuilder(s);
            int textColor = getResources().getColor(R.color.ss_general_black, null);
            sb.setSpan(new ForegroundColorSpan(textColor), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(sb);
        }
    }

    private void addSelfieView(LayoutInflater inflater) {
        View selfieView = inflater.inflate(R.layout.ss_dialog_tips_view_selfie, null);

        if (titleColor != 0) {
            ImageView img1 = (ImageView) selfieView.findViewById(R.id.sdk_dialog_tips_icn_tick_1);
            ImageView img2 = (ImageView) selfieView.findViewById(R.id.sdk_dialog_tips_icn_tick_2);
            ImageView img3 = (ImageView) selfieView.findViewById(R.id.sdk_dialog_tips_icn_tick_3);
        }


        ImageView selfieImage = (ImageView) selfieView.findViewById(R.id.sdk_dialog_tips_record_selfie_gif);
        // Loaded through Glide with the context stored in onAttach.
        Glide.with(context).load(R.drawable.ss_selfie_preguide_tips).into(selfieImage);

        // Clears whatever the layout placed in the frame before adding the selfie tips.
        contentLayout.removeAllViewsInLayout();
        contentLayout.addView(selfieView);


    }

}
