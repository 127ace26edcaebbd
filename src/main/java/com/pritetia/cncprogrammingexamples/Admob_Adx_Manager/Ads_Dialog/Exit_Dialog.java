/*
 * Shows a title-less dialog from the dialog_message layout with a title, a message and up to two
 * action texts. The confirm and cancel texts start hidden, and each becomes visible once its
 * setter gives it text. Taps on them go to the OnActionListener if one is set. Every setter
 * returns the dialog so calls can be chained before show(). A tap does not close the dialog
 * itself, so the listener's code decides when to dismiss it.
 */
package com.pritetia.cncprogrammingexamples.Admob_Adx_Manager.Ads_Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pritetia.cncprogrammingexamples.R;

public class Exit_Dialog extends Dialog {
    private TextView txtTitle;
    private TextView txtMessage;
    private TextView txtConfirm;
    private TextView txtCancel;

    public OnActionListener onActionListener;

    public Exit_Dialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_message);
        // With both cancel and outside-touch cancel turned off, neither the back key nor a tap
        // outside closes the dialog, so it stays open until code closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        txtTitle = findViewById(R.id.txtTitle);
        txtMessage = findViewById(R.id.txtMessage);
        txtConfirm = findViewById(R.id.txtConfirm);
        txtCancel = findViewById(R.id.txtCancel);

        // Both action texts stay hidden unless setConfirmText or setCancelText is called, so a
        // dialog given neither shows no actions.
        txtConfirm.setVisibility(View.GONE);
        txtCancel.setVisibility(View.GONE);

        // The listener field is read on each click, not captured here, so a listener set after
        // construction or after show() still receives taps; with none set, taps do nothing.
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

    public Exit_Dialog setCancelText(String text) {
        txtCancel.setText(text);
        txtCancel.setVisibility(View.VISIBLE);
        return this;
    }

    public Exit_Dialog setConfirmText(String text) {
        txtConfirm.setText(text);
        txtConfirm.setVisibility(View.VISIBLE);
        return this;
    }

    public Exit_Dialog setMessage(String text) {
        txtMessage.setText(text);
        return this;
    }

    public Exit_Dialog setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
        return this;
    }

    public Exit_Dialog setTitle(String text) {
        txtTitle.setText(text);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Implementers get onConfirm for taps on the confirm text and onCancel for taps on the cancel
     * text, with no arguments.
     */
    public interface OnActionListener {
        void onCancel();

        void onConfirm();
    }
}
