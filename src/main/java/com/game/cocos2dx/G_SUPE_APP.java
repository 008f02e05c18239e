/*
 * Declares only a public static, mutable id that starts as an empty string and is not assigned
 * anywhere in this class.
 */
package com.game.cocos2dx;

import android.app.Application;

/**
 * The game's Application. It holds the Firebase app instance id that the channel info reports;
 * this build has no Firebase, so the id stays empty.
 */
public class G_SUPE_APP extends Application {
    public static String fireBaseAppInstanceId = "";
}
