package lib.ad.sdk.http;

/**
 * One request of the ad module to its server; the answer, parsed as T, reaches the callback.
 */
public interface Call<T> {
    Call<T> setRequest(Request request);

    void enqueue(Callback<T> callback);
}
