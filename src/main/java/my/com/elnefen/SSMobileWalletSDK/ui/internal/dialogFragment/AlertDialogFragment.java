/*
 * Full-screen, non-cancelable dialog fragment showing a title, a message and one underlined
 * button. The setters store text in fields, and onCreateView copies it into the inflated views, so
 * setTitle, setMessage and setUnderlinedMessage must run before the view is created. The color
 * setters need the opposite order. A button click reports button id 0 and the fragment's tag to
 * the host, but only when the host implements AlertDialogFragmentListener.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.dialogFragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import my.com.elnefen.SSMobileWalletCore.R;

public class AlertDialogFragment extends DialogFragment {

    private AlertDialogFragmentListener listener;
    String title;
    String message;
    SpannableString underlinedMessage;
    TextView messageView;
    TextView titleView;
    Button primaryButton;

    public static AlertDialogFragment newInstance() {
        return new AlertDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host context that implements the listener interface is kept; otherwise button
        // clicks are not reported anywhere.
        if (context instanceof AlertDialogFragmentListener) {
            listener = (AlertDialogFragmentListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so the stored texts survive a
        // rotation.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ss_dialog_alert, container, false);

        titleView = view.findViewById(R.id.sdk_dialog_alert_title);
        messageView = view.findViewById(R.id.sdk_dialog_alert_message);
        primaryButton = view.findViewById(R.id.sdk_dialog_alert_primary_button);

        titleView.setText(title);
        messageView.setText(message);
        // underlinedMessage becomes the button label; if setUnderlinedMessage was never called the
        // label is null and the button shows no text.
        primaryButton.setText(underlinedMessage);

        primaryButton.setOnClickListener(v -> {
            if (listener != null) {
                // The click doesn't dismiss the dialog; the host gets the tag and decides what to
                // do.
                listener.alertDialogHandlerButtonDidClicked(0, getTag());
            }
        });

        return view;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUnderlinedMessage(String message) {
        SpannableString s = new SpannableString(message);
        // The underline spans the whole string, from 0 to its length.
        s.setSpan(new UnderlineSpan(), 0, s.length(), 0);
        underlinedMessage = s;
    }

    public void setTitleColor(@ColorInt int color) {
        // Ignored before onCreateView has run, while titleView is still null, and for color 0.
        if (titleView != null && color != 0) {
            titleView.setTextColor(color);
        }
    }

    public void setButtonColor(@ColorInt int color) {
        // Ignored until the view exists and for color 0, just like setTitleColor.
        if (primaryButton != null && color != 0)
            primaryButton.setBackgroundColor(color);
    }

}
