// Stand-in for the Facebook SDK's FacebookActivity (sign-in service): the screen that signs in or
// shares. No Facebook service is reachable here, so it ends cancelled; a signed-in result carries
// the extras "access_token" and "account" (the account's profile as JSON), a share result
// "postId", a failed share "error".
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen never signs in or shares, unlike the Facebook SDK's screen.
        setResult(RESULT_CANCELED);
        finish();
    }
}
