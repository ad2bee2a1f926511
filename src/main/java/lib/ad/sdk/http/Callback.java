package lib.ad.sdk.http;

/**
 * What a {@link Call} hands its outcome to, on the main thread.
 */
public interface Callback<T> {
    /** The server answered; result is the answer parsed as the request's type. */
    void onResponse(Call<T> call, T result);

    /** No answer could be had or read. */
    void onFailure(Call<T> call, Throwable throwable);
}
