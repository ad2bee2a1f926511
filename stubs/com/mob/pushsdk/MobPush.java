/*
 * Stand-in for the MobPush SDK, which can't be had here. Nothing is pushed from a server: a test
 * hands the app a notification-click intent itself, and the stand-in keeps what the app tells it.
 */
package com.mob.pushsdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobPush {
    /** The context the app started push with; null until then. */
    public static Context context;
    /** The notification clicks the app acknowledged. */
    public static final List<Intent> acknowledged = Collections.synchronizedList(new ArrayList<>());

    public static void init(Context context) {
        MobPush.context = context.getApplicationContext();
    }

    public static void notificationClickAck(Intent intent) {
        acknowledged.add(intent);
    }
}
