// Stand-in for the Paykun SDK's GlobalBus (billing service): hands on to greenrobot's default
// EventBus.
package com.paykun.sdk.eventbus;

import org.greenrobot.eventbus.EventBus;

public class GlobalBus {
    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
