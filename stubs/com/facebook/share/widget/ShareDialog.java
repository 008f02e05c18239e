// Stand-in for the Facebook SDK's ShareDialog (sign-in service): shows the share in
// FacebookActivity for a result; that result, handed on by the registered CallbackManager, ends
// the share: cancelled, failed ("error") or posted ("postId").
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final int SHARE_REQUEST_CODE = 0xface + 1;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Any other CallbackManager fails here with a ClassCastException, whereas the Facebook SDK
     * throws a FacebookException instead.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(SHARE_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
            } else if (data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else {
                callback.onSuccess(new Sharer.Result(data.getStringExtra("postId")));
            }
            return true;
        });
    }

    /**
     * This always uses FacebookActivity, whereas the Facebook SDK chooses between the native app
     * and a web dialog.
     */
    public void show(ShareLinkContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.setData(content.getContentUrl());
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }
}
