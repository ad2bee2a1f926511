package lib.ad.sdk.http;

import lib.ad.sdk.http.impl.HttpExecutor;

/**
 * The executors a call can send its request with.
 */
public final class RequestExecutors {
    /** Straight to the server over HTTP. */
    public static final Executor DIRECT = new HttpExecutor();

    private RequestExecutors() {
    }
}
