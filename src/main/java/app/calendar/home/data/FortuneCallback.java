package app.calendar.home.data;

/** The progress of a fortune fetch, told on the main thread. */
public interface FortuneCallback {
    void onStart();

    void onSuccess();

    void onFailure();

    void onComplete();
}
