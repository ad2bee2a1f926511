package lib.component.ad.splash.option.builder;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import lib.component.ad.splash.SplashAd;
import lib.component.ad.splash.callback.SplashAdListener;

/** The options of a splash ad request; the backup code is asked when the first gets no ad. */
public final class SplashAdRequestBuilder {
    public int adPosition;
    public String codeId;
    public String backupCodeId;
    public Activity activity;
    public ViewGroup container;
    public TextView skipView;
    public int adType;
    public boolean hotStart;
    public SplashAdListener listener;

    public SplashAd build() {
        return new SplashAd(adPosition, codeId, backupCodeId, activity, container, skipView, adType, hotStart, listener);
    }
}
