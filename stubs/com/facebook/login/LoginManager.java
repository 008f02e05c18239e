// Stand-in for the Facebook SDK's LoginManager (sign-in service): sign-in starts FacebookActivity
// for a result; a signed-in result, handed on by any CallbackManager, becomes the current access
// token with the account it carries.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        CallbackManagerImpl.registerStaticCallback(LOGIN_REQUEST_CODE, this::onActivityResult);
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Only the current token changes here: there is no registerCallback for a
     * FacebookCallback<LoginResult>, as the Facebook SDK has, so cancel and error are not reported
     * to anyone.
     */
    private boolean onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra("access_token"),
                        new JSONObject(data.getStringExtra("account"))));
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }
}
