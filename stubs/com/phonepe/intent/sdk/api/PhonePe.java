// Stand-in for the PhonePe intent SDK's PhonePe (billing service): the transaction intent opens
// TransactionActivity.
package com.phonepe.intent.sdk.api;

import android.content.Context;
import android.content.Intent;

public class PhonePe {
    private static Context context;

    public static void init(Context context) {
        PhonePe.context = context;
    }

    public static Intent getTransactionIntent(TransactionRequest request) {
        Intent intent = new Intent(context, TransactionActivity.class);
        intent.putExtra("data", request.data);
        intent.putExtra("checksum", request.checksum);
        intent.putExtra("url", request.url);
        return intent;
    }
}
