package app.calendar.ad.unlock;

import android.app.Activity;

import com.ralrazo.http.entity.ad.AdBase;
import com.shzf.calendar.R;

import app.base.util.ToastUtils;
import app.device.DeviceUtils;
import lib.component.ad.AdComponent;

/**
 * A use gate: a feature is free for its first uses, counted in a preference, up to a limit that
 * comes from the server (0 or less: no limit); past it, each use waits for an unlock ad, a
 * rewarded video, and runs only once it has been watched to its reward and closed.
 */
public final class UnlockManager {
    public static final UnlockManager INSTANCE = new UnlockManager();

    private UnlockManager() {
    }

    public boolean reachedLimit(String prefs, String countKey, int limit) {
        return limit > 0 && DeviceUtils.getPreference(prefs, countKey, 0) >= limit;
    }

    public void recordSearch(String prefs, String countKey) {
        DeviceUtils.savePreference(prefs, countKey, DeviceUtils.getPreference(prefs, countKey, 0) + 1);
    }

    /** Plays the unlock ad of the position; without one, a toast says so and nothing opens. */
    public void showUnlockAd(Activity activity, int adPos, Runnable onUnlocked) {
        AdBase ad = AdComponent.request(adPos, null);
        if (ad == null || !ad.isValid()) {
            ToastUtils.show(R.string.ad_unlock_unavailable);
            return;
        }
        ad.onShow();
        AdComponent.playRewardVideo(activity, ad, new AdComponent.RewardListener() {
            private boolean rewarded;

            @Override
            public void onReward() {
                rewarded = true;
            }

            @Override
            public void onClose() {
                if (rewarded) {
                    onUnlocked.run();
                }
            }
        });
    }
}
