/*
 * Builds a title-less dialog with a transparent window background around the dialog_ads layout,
 * and lets callers set its single message text. The back key can cancel it, but a touch outside it
 * cannot.
 */
package com.pritetia.cncprogrammingexamples.Admob_Adx_Manager.Ads_Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.pritetia.cncprogrammingexamples.R;

import java.util.Objects;

public class AdsDialog extends Dialog {

    private TextView txtMessage;

    public AdsDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The no-title feature has to be requested before setContentView, because Android throws
        // if window features are requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_ads);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        txtMessage = findViewById(R.id.txtMessage);
    }

    /**
     * Returns this so the call can be chained, as in new
     * AdsDialog(context).setMessage(text).show().
     */
    public AdsDialog setMessage(String message) {
        txtMessage.setText(message);
        return this;
    }
}
