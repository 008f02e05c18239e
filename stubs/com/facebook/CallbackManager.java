// Stand-in for the Facebook SDK's CallbackManager (sign-in service): the host activity hands it
// every activity result, and it passes a sign-in or share result on to whoever waits for it.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
