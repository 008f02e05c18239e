// Stand-in for the Paykun SDK's PaykunApiCall (billing service): the payment ends at once, unpaid;
// its result is posted (sticky) on GlobalBus as MESSAGE_FAILED.
package com.paykun.sdk;

import android.app.Activity;

import com.paykun.sdk.eventbus.Events;
import com.paykun.sdk.eventbus.GlobalBus;
import com.paykun.sdk.helper.PaykunHelper;

import org.json.JSONObject;

public class PaykunApiCall {
    public static class Builder {
        public Builder(Activity activity) {
        }

        public void sendJsonObject(JSONObject order) {
            GlobalBus.getBus().postSticky(new Events.PaymentMessage(PaykunHelper.MESSAGE_FAILED, ""));
        }
    }
}
