/*
 * Runs on each connectivity broadcast. It reads the active network from ConnectivityManager and
 * passes one state string to the running AppActivity.
 */
package com.game.cocos2dx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered by AppActivity for CONNECTIVITY_ACTION: on each change it tells Lua the current
 * state, the connected network's type name (e.g. "WIFI", "MOBILE") or "NONE" without a connection.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected, for example one still connecting, is
        // also reported as NONE.
        String state = (info != null && info.isConnected()) ? info.getTypeName() : "NONE";
        // Needs AppActivity.instance to be set for as long as this receiver can be called.
        AppActivity.instance.toLuaNetWorkState(state);
    }
}
