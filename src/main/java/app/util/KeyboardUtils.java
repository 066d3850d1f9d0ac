/*
 * Asks for the soft keyboard for a view, either at once or after a delay.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘工具类
 */

public class KeyboardUtils {
    /**
     * 显示键盘
     *
     * @param view 目标View
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input method service is missing, the request is skipped without error.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 显示键盘
     *
     * @param delay 延时毫秒
     */
    public static void showKeyboardDelayed(final View view, long delay) {
        if (view == null) {
            return;
        }
        // The request runs on the view's UI thread once delay milliseconds have passed.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(view);
            }
        }, delay);
    }
}
