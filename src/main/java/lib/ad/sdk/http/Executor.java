package lib.ad.sdk.http;

/**
 * Sends a request and hands what comes back to the response callback.
 */
public interface Executor {
    void execute(Request request, ResponseCallback callback);
}
