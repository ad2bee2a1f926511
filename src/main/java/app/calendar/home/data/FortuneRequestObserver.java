/*
 * Turns the fortune request's Observer events into FortuneCallback calls: a value becomes
 * onSuccess, an error becomes onFailure, and completion becomes onComplete. With a null callback,
 * each event does nothing.
 */
package app.calendar.home.data;

import com.ralrazo.http.entity.tab.FortuneTabEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Tells the fetch's callback (which may be null) how the fortune request ended. */
public class FortuneRequestObserver implements Observer<FortuneTabEntity> {
    private final FortuneCallback callback;

    public FortuneRequestObserver(FortuneCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(FortuneTabEntity entity) {
        if (callback != null) callback.onSuccess();
    }

    /**
     * An Rx stream ends with either an error or a completion, so after a failure onComplete does
     * not follow.
     */
    @Override
    public void onError(Throwable e) {
        if (callback != null) callback.onFailure();
    }

    @Override
    public void onComplete() {
        if (callback != null) callback.onComplete();
    }
}
