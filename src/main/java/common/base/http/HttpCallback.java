package common.base.http;

/**
 * What an {@link HttpCall} hands its outcome to, on the main thread.
 */
public interface HttpCallback {
    /** The server answered; result is the answer parsed as the call's type. */
    void onSuccess(HttpCall call, Object result);

    /** No answer could be had or read. */
    void onFailure(HttpCall call, Throwable throwable);
}
