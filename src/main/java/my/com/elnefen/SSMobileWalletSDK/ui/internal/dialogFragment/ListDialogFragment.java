/*
 * Full-screen, non-cancelable list picker with a title, a divider, a close button and a
 * RecyclerView of parameter items. The caller creates it with newInstance, then sets the items,
 * listener and item text color before showing it; onCreateView builds the adapter from those
 * fields. Picking an item dismisses the dialog and then passes the item to the listener; the close
 * button reports onCancel and then dismisses. The title lives in a static field, so all instances
 * share it and the latest newInstance call sets it.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.dialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.dialogFragment.recyclerView.ParamAdapter;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSParameterVO;

public class ListDialogFragment extends DialogFragment {
    /**
     * Static: newInstance writes it, and applyTitle reads it in whichever instance builds its
     * view.
     */
    private static String title = null;

    private ImageButton closeButton;
    private TextView titleView;
    private View divider;
    private RecyclerView recyclerView;
    private ListDialogListener listener;
    private List<SSParameterVO> items;
    private int itemTextColor = 0;

    private void applyTitle() {
        // A null or empty title leaves the layout's title text unchanged and only logs an error
        // when a logger with error level enabled is available.
        if (title != null && !StringFormatUtil.isEmptyString(title)) {
            titleView.setText(title);
        } else {
            if ((WalletSdkRuntime.getLogger() != null) && (WalletSdkRuntime.getLogger().isErrorEnabled())) {
                WalletSdkRuntime.getLogger().error("Error occurred due to NULL/empty Dialog Title! \n( SSListDialogFragment.title can not be NULL )");
            }
        }
    }

    public static ListDialogFragment newInstance (String dialogTitle) {
        ListDialogFragment fragment = new ListDialogFragment();
        title  = dialogTitle;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the items, listener and colors set on the instance survive configuration
        // changes.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);

        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // createView runs first, because applyTitle and setupRecyclerView use the views it looks
        // up.
        View view = createView(inflater, container);
        applyTitle();
        setupRecyclerView();

        return view;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Uses commit, which throws IllegalStateException once the host state is saved; that
        // exception is swallowed and the dialog simply isn't shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException ignored) {
        }
    }

    private View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ss_dialog_list, container, false);

        closeButton = view.findViewById(R.id.sdk_dialog_list_button_close);
        titleView = view.findViewById(R.id.sdk_dialog_list_text_title);
        divider = view.findViewById(R.id.sdk_dialog_list_view_divider);
        recyclerView = view.findViewById(R.id.sdk_dialog_list_recyclerview);

        closeButton.setOnClickListener(this::onCloseClicked);

        return view;
    }

    private void setupRecyclerView() {
        if (recyclerView == null) return;

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // items and itemTextColor are read only here, when the view is built, so later setItems or
        // setItemTextColor calls don't change a list already on screen.
        ParamAdapter adapter = new ParamAdapter(items, itemTextColor) {
            @Override
            public void onParameterSelected(SSParameterVO param) {
                // Dismisses first, then reports; with no listener, picking an item only dismisses.
                ListDialogFragment.this.dismiss();
                if (ListDialogFragment.this.listener == null) return;
                ListDialogFragment.this.listener.onItemSelected(param);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void setTitleColor(@ColorInt int color) {
        // Ignored until the view exists and for color 0.
        if (titleView != null && color != 0) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Text colour of the list items; set it before the dialog is shown. 0 keeps the layout's
     * colour.
     */
    public void setItemTextColor(@ColorInt int color) {
        this.itemTextColor = color;
    }

    public void setListener(ListDialogListener listener) {
        this.listener = listener;
    }

    public void setItems(List<SSParameterVO> items) {
        this.items = items;
    }

    public void setDividerColor(@ColorInt int color) {
        // Same rule as setTitleColor: it needs the view to exist and a nonzero color.
        if (divider != null && color != 0) divider.setBackgroundColor(color);
    }

    public void onCloseClicked(View v) {
        // With no listener the close button neither reports nor dismisses; with one, onCancel runs
        // before dismiss.
        if (listener == null) return;
        listener.onCancel();
        dismiss();
    }

}
