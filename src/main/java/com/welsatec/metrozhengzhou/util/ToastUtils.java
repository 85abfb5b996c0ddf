/*
 * Short toasts for text or a string resource. showSuccess shows one fixed message, and showFailure
 * shows the given text unchanged. Both go through the String overload of showShort.
 */
package com.welsatec.metrozhengzhou.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccess(Context context) {
        showShort(context, "开启成功");
    }

    public static void showFailure(Context context, String msg) {
        showShort(context, msg);
    }
}
