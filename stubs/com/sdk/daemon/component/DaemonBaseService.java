/*
 * Stand-in for the keep-alive module's base service, which can't be had here: a plain Service.
 */
package com.sdk.daemon.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DaemonBaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
