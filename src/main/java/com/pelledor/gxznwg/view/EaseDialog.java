package com.pelledor.gxznwg.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Confirm dialog with a positive and a negative button.
 */
public class EaseDialog {

    /**
     * An empty title or message is not shown. When cancelable, back or a touch outside closes the
     * dialog and counts as the negative button.
     */
    public static AlertDialog createWarningDialog(Context context, String title, String message, String positive,
                                                  String negative, boolean cancelable, final onDialogClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, (d, which) -> listener.onPositiveClick())
                .setNegativeButton(negative, (d, which) -> listener.onNegativeClick())
                .setOnCancelListener(d -> listener.onNegativeClick())
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    public interface onDialogClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
