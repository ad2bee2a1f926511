package base.widget.callback;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/** A Completable's observer that only hears of its completion; an error is dropped. */
public abstract class CompleteCallback implements CompletableObserver {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
