package app.calendar.home.data;

import com.ralrazo.http.entity.tab.FortuneTabEntity;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Hands the answer of the fortune request on to the emitter of the fetch that made it. */
public class FortuneEmitterObserver implements Observer<FortuneTabEntity> {
    private final ObservableEmitter<FortuneTabEntity> emitter;

    public FortuneEmitterObserver(ObservableEmitter<FortuneTabEntity> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        emitter.setDisposable(d);
    }

    @Override
    public void onNext(FortuneTabEntity entity) {
        emitter.onNext(entity);
    }

    @Override
    public void onError(Throwable e) {
        emitter.tryOnError(e);
    }

    @Override
    public void onComplete() {
        emitter.onComplete();
    }
}
