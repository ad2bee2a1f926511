package app.calendar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

/**
 * Starts one of the app's screens with its extras. From a context that is no activity (a
 * receiver, a service, the application) the screen opens in a new task.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void startActivity(Context context, Class<? extends Activity> cls) {
        startActivity(context, cls, (Bundle) null);
    }

    public static void startActivity(Context context, Class<? extends Activity> cls, Bundle extras) {
        if (context == null || cls == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Each value keeps its type: an Integer is read back with getIntExtra, a Long with getLongExtra. */
    public static void startActivity(Context context, Class<? extends Activity> cls, Map<String, ?> extras) {
        Bundle bundle = new Bundle();
        if (extras != null) {
            for (Map.Entry<String, ?> entry : extras.entrySet()) {
                bundle.putSerializable(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        startActivity(context, cls, bundle);
    }
}
