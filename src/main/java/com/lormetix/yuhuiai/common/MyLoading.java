/*
 * Keeps at most one loading dialog in a static field; show and close must run on the main thread.
 */
package com.lormetix.yuhuiai.common;

import android.app.Dialog;
import android.content.Context;

import com.lormetix.yuhuiai.R;

/**
 * The loading dialog; showing one closes any other first.
 */
public class MyLoading {

    private static Dialog dialog;

    public static void showLoadingDialog(Context context) {
        closeDialog();
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(R.layout.dialog_loading);
        // Not cancelable, so the back key cannot dismiss it; only closeDialog does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a second close does nothing.
        dialog = null;
    }
}
