/*
 * Reacts to an observed `true` by hiding the soft keyboard of the fragment's activity when that
 * activity is still alive.
 */
package com.payu.ui.view.fragments

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer

/** Hides the soft keyboard of the fragment's activity when `true` is observed. */
internal class KeyboardHideObserver<T>(private val fragment: BaseFragment) :
    Observer<Any> {
    override fun onChanged(hideKeyboard: Any?) {
        if (hideKeyboard as Boolean) {
            val activity: Activity? = fragment.lifecycleActivity
            // Finishing or destroyed activities are skipped, so emissions arriving after the
            // screen closes do nothing.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // A fresh View supplies the window token when nothing has focus.
                imm.hideSoftInputFromWindow(
                    (activity.currentFocus ?: View(activity)).windowToken,
                    0)
            }
        }
    }

}
