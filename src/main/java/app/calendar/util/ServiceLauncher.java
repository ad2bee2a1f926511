/*
 * Starts the service the intent names through the given context, catching nothing.
 */
package app.calendar.util;

import android.content.Context;
import android.content.Intent;

public final class ServiceLauncher {
    private ServiceLauncher() {
    }

    public static void startService(Context context, Intent intent) {
        context.startService(intent);
    }
}
