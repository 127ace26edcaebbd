/*
 * Builds and shows a two-button exit prompt. Confirming closes this activity and every activity
 * below it in its task; cancelling only dismisses the prompt.
 */
package com.pritetia.cncprogrammingexamples.Admob_Adx_Manager.Ad_Class;

import android.app.Activity;

import com.pritetia.cncprogrammingexamples.Admob_Adx_Manager.Ads_Dialog.Exit_Dialog;

/**
 * Asks whether to leave the app: confirm finishes the whole task, cancel only closes the dialog.
 */
public class ExitDialogWithAd {

    public static void show(Activity activity) {
        // A new dialog is built on each call and captured by the listener below, so both callbacks
        // act on this one instance.
        Exit_Dialog dialog = new Exit_Dialog(activity);
        dialog.setTitle("Exit")
                .setMessage("Do you want to exit the app?")
                .setConfirmText("Exit")
                .setCancelText("Cancel")
                .setOnActionListener(new Exit_Dialog.OnActionListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        // Dismissing first keeps the dialog window from staying attached when the
                        // activity finishes.
                        dialog.dismiss();
                        activity.finishAffinity();
                    }
                });
        dialog.show();
    }
}
