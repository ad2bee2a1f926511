/*
 * Takes resident-notification models from an Rx stream and posts each one through
 * AppHelper.startResidentNotification with the stored context. Subscription, errors and completion
 * are ignored, so a failed build posts nothing.
 */
package app.calendar.notification.resident;

import android.content.Context;

import com.ralrazo.notification.model.ResidentNotificationModel;

import app.calendar.support.AppHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Posts the resident notification once its model is built (see AppHelper.updateResidentNotification). */
public final class ResidentNotificationObserver implements Observer<ResidentNotificationModel> {
    private final Context context;

    public ResidentNotificationObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResidentNotificationModel model) {
        // Runs once per emitted model, so every emission posts the notification again.
        AppHelper.startResidentNotification(context, model);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
