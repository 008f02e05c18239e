/*
 * onReceive is empty here, so a broadcast has an effect only in a subclass that overrides it.
 */
package com.game.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the receiver that AppActivity registers for the click-label broadcast
 * (HostMessageConfig.BROADCASTRECEIVER_ACTION_CLICKLABEL); the subclass reads the broadcast.
 */
public class TpProBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
