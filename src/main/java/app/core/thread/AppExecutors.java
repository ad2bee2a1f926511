package app.core.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** MAIN runs tasks on the main thread; IO runs them on background threads. */
public final class AppExecutors {
    public static final Executor MAIN = new Handler(Looper.getMainLooper())::post;
    public static final Executor IO = Executors.newCachedThreadPool();

    private AppExecutors() {
    }
}
