/*
 * Stand-in for the AndBase library's AbDialogUtil (com.ab.util), which no registry serves: only the
 * progress dialog calls this app makes. One dialog is kept per context until removeDialog.
 */
package com.ab.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class AbDialogUtil {

    private static final Map<Context, ProgressDialog> sDialogs = new WeakHashMap<>();

    /** Shows a progress dialog with the message; the app passes 0 for indeterminateDrawable. */
    public static void showProgressDialog(Context context, int indeterminateDrawable, String message) {
        removeDialog(context);
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
        sDialogs.put(context, dialog);
    }

    /** Dismisses the dialog shown for this context, if any. */
    public static void removeDialog(Context context) {
        ProgressDialog dialog = sDialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
