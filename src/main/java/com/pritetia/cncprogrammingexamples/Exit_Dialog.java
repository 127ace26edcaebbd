/*
 * A builder-style modal dialog that shows a title, a message and up to two text buttons, and
 * reports taps on those buttons to an optional listener. The constructor builds the whole view
 * right away, so each setter can change the already-inflated text views and return the dialog for
 * chaining.
 */
package com.pritetia.cncprogrammingexamples;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class Exit_Dialog extends Dialog {

    private TextView txtTitle, txtMessage, txtConfirm, txtCancel;
    /**
     * May stay null; a button tap then does nothing, because the dialog cannot be cancelled by
     * back or outside touch and never dismisses itself.
     */
    public OnActionListener onActionListener;

    public Exit_Dialog(Context context) {
        super(context);
        init();
    }

    public interface OnActionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * requestWindowFeature must run before setContentView, because Android rejects window features
     * once content has been added. The transparent window background lets the layout's own shape
     * show instead of the default dialog frame.
     */
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        txtTitle = findViewById(R.id.txtTitle);
        txtMessage = findViewById(R.id.txtMessage);
        txtConfirm = findViewById(R.id.txtConfirm);
        txtCancel = findViewById(R.id.txtCancel);

        // Both buttons start hidden and only become visible when their setter is called, so a
        // dialog built with only setConfirmText shows a single button.
        txtConfirm.setVisibility(View.GONE);
        txtCancel.setVisibility(View.GONE);

        txtConfirm.setOnClickListener(view -> {
            if (onActionListener != null) {
                onActionListener.onConfirm();
            }
        });

        txtCancel.setOnClickListener(view -> {
            if (onActionListener != null) {
                onActionListener.onCancel();
            }
        });
    }

    /**
     * Setting the text also makes the button visible; calling it with an empty string still shows
     * an empty, clickable button.
     */
    public Exit_Dialog setCancelText(String cancelText) {
        txtCancel.setText(cancelText);
        txtCancel.setVisibility(View.VISIBLE);
        return this;
    }

    public Exit_Dialog setConfirmText(String confirmText) {
        txtConfirm.setText(confirmText);
        txtConfirm.setVisibility(View.VISIBLE);
        return this;
    }

    public Exit_Dialog setMessage(String message) {
        txtMessage.setText(message);
        return this;
    }

    public Exit_Dialog setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
        return this;
    }

    public Exit_Dialog setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
