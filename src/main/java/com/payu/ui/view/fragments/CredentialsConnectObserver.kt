/*
 * Reacts to an observed `true` by building a Credentials API client on the fragment, then calls
 * the fragment's build hook.
 */
package com.payu.ui.view.fragments

import androidx.lifecycle.Observer
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.common.api.GoogleApiClient

/** Builds the fragment's Credentials API client when `true` is observed. */
internal class CredentialsConnectObserver<T>(private val fragment: CredentialsFragment) :
    Observer<Any> {
    override fun onChanged(connect: Any?) {
        // Null or non-Boolean values make the cast throw; `false` does nothing.
        if (connect as Boolean) {
            // The fragment serves as connection and failure listener; `!!` requires an attached
            // fragment.
            fragment.googleApiClient = GoogleApiClient
                .Builder(fragment.context!!)
                .addConnectionCallbacks(fragment)
                .enableAutoManage(fragment.lifecycleActivity!!, fragment)
                .addApi(Auth.CREDENTIALS_API)
                .build()
            fragment.onGoogleApiClientBuilt()
        }
    }
}
