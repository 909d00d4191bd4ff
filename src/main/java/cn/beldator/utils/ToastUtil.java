package cn.beldator.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. Call on the main thread.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
