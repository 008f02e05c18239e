/*
 * Shows centred long toasts from a string or a string resource, both resolved against
 * ContextHolder's context. The private toast method skips text that was shown less than Interval
 * milliseconds ago, using a softly held map of last show times. It cancels the previously shown
 * toast before showing a new one.
 */
package com.prilaren.model.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    /**
     * @param content 提示内容
     */
    public static void toast(String content) {
        toast(ContextHolder.getContext(), content);
    }

    /**
     * @param contentId 提示内容的资源id
     */
    public static void toast(int contentId) {
        toast(ContextHolder.getContext(), ContextHolder.getContext().getString(contentId));
    }

    /**
     * 同一内容三秒之内只展示一次
     */
    private static final long Interval = 3000;
    private static final SoftHashMap<String, Long> map = new SoftHashMap<>();

    private static Toast toast;

    private static void toast(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // A missing entry counts as time 0, so the text shows; this includes an entry lost when
        // the soft map was cleared. Example: text shown at 10000 is skipped at 12000 and shown
        // again at 13000.
        long last = map.containsKey(content) ? map.get(content) : 0L;
        long curr = System.currentTimeMillis();
        if (curr >= last + Interval) {
            Toast previous = toast;
            if (everCall())
                previous.cancel();
            // The previous toast has already been cancelled at this point, so a null context hides
            // it and shows nothing new.
            if (context == null) {//判断传入参数合理性，避免崩溃
                return;
            }
            Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            map.put(content, curr);
            ToastUtil.toast = toast;
        }
    }

    /**
     * 是否已有显示过的Toast
     */
    private static boolean everCall() {
        return toast != null;
    }

}
