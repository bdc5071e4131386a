/*
 * Stand-in for the AndBase library's AbToastUtil (com.ab.util), which no registry serves: only the
 * toast call this app makes.
 */
package com.ab.util;

import android.content.Context;
import android.widget.Toast;

public class AbToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
