// Stand-in for the PhonePe intent SDK's transaction screen (billing service): it ends at once,
// unpaid (cancelled).
package com.phonepe.intent.sdk.api;

import android.app.Activity;
import android.os.Bundle;

public class TransactionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
