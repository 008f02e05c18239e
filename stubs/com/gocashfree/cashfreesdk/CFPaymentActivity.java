// Stand-in for the Cashfree SDK's payment screen (billing service): it ends at once, unpaid, with
// the order id and txStatus "FAILED" in its result.
package com.gocashfree.cashfreesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CFPaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("orderId", getIntent().getStringExtra("orderId"));
        result.putExtra("txStatus", "FAILED");
        setResult(RESULT_OK, result);
        finish();
    }
}
