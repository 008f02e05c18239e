/*
 * Checks two observers that act on their fragment when they receive true. KeyboardHideObserver
 * hides the soft keyboard, and CredentialsConnectObserver builds the fragment's GoogleApiClient.
 * attach hosts each fragment in a freshly set-up FragmentActivity, so requireActivity and the
 * window are usable at once. The Credentials subclass records the client at the moment the build
 * callback fires, so the test can compare it with the field afterwards.
 */
package com.payu.ui.view.fragments;

import com.google.android.gms.common.GoogleApiAvailability;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class ObserversTest {

    /**
     * Reads googleApiClient before calling super, so builtClient is the client that existed when
     * the callback fired, whatever super does next.
     */
    public static class Credentials extends CredentialsFragment {
        GoogleApiClient builtClient;

        @Override
        public void onGoogleApiClientBuilt() {
            builtClient = googleApiClient;
            super.onGoogleApiClientBuilt();
        }
    }

    private static <F extends BaseFragment> F attach(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow, unlike commit, attaches the fragment before attach returns, so the test can
        // call requireActivity straight away.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "payu").commitNow();
        return fragment;
    }

    @Test
    public void keyboardIsHiddenOnTrueOnlyWhileTheActivityIsNotFinishing() {
        BaseFragment fragment = attach(new BaseFragment());
        InputMethodManager imm = (InputMethodManager) fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keyboard visibility is read from the shadow InputMethodManager. The decor view stands in
        // as the view the keyboard is shown for.
        ShadowInputMethodManager keyboard = shadowOf(imm);
        View view = fragment.requireActivity().getWindow().getDecorView();
        KeyboardHideObserver<Object> observer = new KeyboardHideObserver<>(fragment);
        imm.showSoftInput(view, 0);
        // False must leave the keyboard as it was.
        observer.onChanged(false);
        assertTrue(keyboard.isSoftInputVisible());
        observer.onChanged(true);
        assertFalse(keyboard.isSoftInputVisible());

        imm.showSoftInput(view, 0);
        // Once the activity is finishing, true no longer hides the keyboard.
        fragment.requireActivity().finish();
        observer.onChanged(true);
        assertTrue(keyboard.isSoftInputVisible());
    }

    @Test
    public void credentialsClientIsBuiltOnTrueThenReported() {
        // Play services reads its manifest value once per run: read it here, not in an app thread between tests.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication());
        Credentials fragment = attach(new Credentials());
        CredentialsConnectObserver<Object> observer = new CredentialsConnectObserver<>(fragment);
        // False must not build a client, so the field stays null.
        observer.onChanged(false);
        assertNull(fragment.googleApiClient);
        observer.onChanged(true);
        assertNotNull(fragment.builtClient);
        assertSame(fragment.googleApiClient, fragment.builtClient);
        // The client was built with the credentials API added.
        assertTrue(fragment.googleApiClient.hasApi(Auth.CREDENTIALS_API));

        // Unlike the keyboard observer, it does not look at a finishing activity.
        Credentials closing = attach(new Credentials());
        closing.requireActivity().finish();
        new CredentialsConnectObserver<>(closing).onChanged(true);
        assertNotNull(closing.builtClient);
    }
}
