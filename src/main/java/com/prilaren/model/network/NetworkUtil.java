/*
 * Manages a single shared progress dialog, CutscenesProgress, held in a static field so that at
 * most one is on screen. The show overloads funnel into the six- or five-argument forms. These
 * build a dialog through init only when none exists or the previous one is no longer showing.
 * dismissCutscenes closes the dialog and clears the field. The static automatic flag is set by the
 * six-argument show and by dismissCutscenes(boolean). While it is false, hideCutscenes and
 * dismissCutscenes do nothing.
 */
package com.prilaren.model.network;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.prilaren.model.ui.CutscenesProgress;

import retrofit2.Call;

public class NetworkUtil {
    /**
     * When false, hide and dismiss calls are ignored until a six-argument show or
     * dismissCutscenes(true) sets it back to true.
     */
    private static boolean automatic = true;
    /**
     * The one dialog instance. It is null after a dismiss with automatic true, and kept but hidden
     * after hideCutscenes.
     */
    private static CutscenesProgress cutscenesProgress;


    /**
     * 初始化
     */
    public static CutscenesProgress init(Context context, String title, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {

        // A blank title or message leaves the dialog's defaults. The cancel listener can only fire
        // if cancelable is true.
        CutscenesProgress dialog = CutscenesProgress.createDialog(context);
        if (!TextUtils.isEmpty(title))
            dialog.setTitle(title);
        if (!TextUtils.isEmpty(message))
            dialog.setMessage(message);

        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        return dialog;

    }

    /**
     * Passes a null context, so the six-argument form only sets automatic to true and returns
     * without showing anything; the same holds for the other overloads without a context.
     */
    public static void showCutscenes() {
        showCutscenes(null, null, null, false, true, null);
    }

    public static void showCutscenes(Context context) {
        showCutscenes(context, null, null, false, true, null);
    }

    public static void showCutscenes(String title, String message) {
        showCutscenes(null, title, message, true, true, null);
    }

    public static void showCutscenes(String title, String message, boolean cancelable, boolean automatic) {
        showCutscenes(null, title, message, cancelable, automatic, null);
    }

    public static void showCutscenes(Context context, final Call call) {
        // Cancelling the dialog closes it and also cancels the given Retrofit call, if there is
        // one.
        showCutscenes(context, null, null, true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissCutscenes();

                if (call != null)
                    call.cancel();
            }
        });
    }

    public static void showCutscenes(final Call call) {
        showCutscenes(null, null, null, true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissCutscenes();

                if (call != null)
                    call.cancel();
            }
        });
    }

    public static void showCutscenes(String message, final Call call) {
        showCutscenes(null, null, message, true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissCutscenes();

                if (call != null)
                    call.cancel();
            }
        });
    }

    /**
     * 确保 cutscenesProgress 只弹出一次
     */
    public static void showCutscenes(final Context context, String title, String message, boolean cancelable, boolean auto, DialogInterface.OnCancelListener listener) {

        try {
            // automatic is stored before the null-context check, so even a call that shows nothing
            // changes how later hides behave.
            automatic = auto;
            if (context == null)
                return;

            if (context != null) {
                if (cutscenesProgress == null) {
                    cutscenesProgress = NetworkUtil.init(context, title, message, cancelable, listener);
                    cutscenesProgress.show();
                } else {
                    // A dialog already on screen is kept as is; the new title, message and
                    // listener are dropped.
                    if (cutscenesProgress.isShowing()) {
                        return;
                    } else {
                        // A hidden but non-null dialog left by hideCutscenes is replaced with a
                        // fresh one bound to the new context.
                        cutscenesProgress = NetworkUtil.init(context, title, message, cancelable, listener);
                        cutscenesProgress.show();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 确保 cutscenesProgress 只弹出一次
     */
    public static void showCutscenes(final Context context, String title, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {

        // Same logic as the six-argument form, but it leaves automatic unchanged and has no
        // exception guard.
        if (context != null) {
            if (cutscenesProgress == null) {
                cutscenesProgress = NetworkUtil.init(context, title, message, cancelable, listener);
                cutscenesProgress.show();
            } else {
                if (cutscenesProgress.isShowing()) {
                    return;
                } else {
                    cutscenesProgress = NetworkUtil.init(context, title, message, cancelable, listener);
                    cutscenesProgress.show();
                }
            }
        }
    }

    /**
     * 确保 cutscenesProgress 只弹出一次
     */
    public static void showCutscenes(final Context context, DialogInterface.OnCancelListener listener) {
        if (context != null) {
            if (cutscenesProgress == null) {


                // Empty strings make init skip setTitle and setMessage.
                cutscenesProgress = NetworkUtil.init(context, "", "", true, listener);
                cutscenesProgress.show();
            } else {
                if (cutscenesProgress.isShowing()) {
                    return;
                } else {
                    cutscenesProgress = NetworkUtil.init(context, "", "", true, listener);
                    cutscenesProgress.show();
                }
            }
        }
    }

    /**
     * 隐藏菊花
     */
    public static void hideCutscenes() {
        if (cutscenesProgress != null && cutscenesProgress.isShowing()) {
            if (automatic) {
                // hide keeps the instance, so the next show builds a new dialog rather than
                // reshowing this one.
                cutscenesProgress.hide();
            }

        }
    }

    /**
     * 隐藏菊花
     */
    public static void dismissCutscenes() {
        Log.d("dismissCutscenes", "dismissCutscenes");
        if (cutscenesProgress != null) {

            if (automatic) {
                if (cutscenesProgress.isShowing()) {
                    // Unwraps the dialog's context to reach the hosting Activity. Dismissing is
                    // skipped while that Activity is finishing or destroyed.
                    ContextWrapper contextWrapper = (ContextWrapper) cutscenesProgress.getContext();
                    Context context = contextWrapper.getBaseContext();
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            cutscenesProgress.dismiss();
                        }
                    } else {
                        cutscenesProgress.dismiss();
                    }
                }

                // Cleared even when dismiss was skipped, so the next show always builds a new
                // dialog.
                cutscenesProgress = null;

            }

        }
    }


    /**
     * 隐藏菊花
     */
    public static void dismissCutscenes(boolean auto) {
        // Passing true forces a dismiss even after a show with auto false. Passing false makes
        // this call, and later hides, do nothing.
        automatic = auto;
        dismissCutscenes();
    }
}
