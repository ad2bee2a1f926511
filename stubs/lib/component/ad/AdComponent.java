/*
 * Stand-in for the ad component's request side and the ad networks behind it, which are outside
 * services and can't be had here. Each request is answered with a plain placeholder ad built from
 * it (its position and slot, a title, a solid image beside this class, a link), and the rewarded
 * video is a solid screen that counts down to its reward, so that the app's own ad code runs.
 */
package lib.component.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.ralrazo.http.entity.ad.AdBase;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AdComponent {
    /** The error code of a request that no ad fills. */
    public static final int NO_AD = 1;
    /** Positions (as text) and slot ids that no ad fills: a test adds one to make it fail. */
    public static final Set<String> failing = Collections.synchronizedSet(new HashSet<>());
    /** Set once the app starts the component; until then no request is filled. */
    public static boolean started;

    private AdComponent() {
    }

    public static void start() {
        started = true;
    }

    /** The placeholder ad for a position and slot, or null when it is failing or not started. */
    public static AdBase request(int position, String slotId) {
        if (!started || failing.contains(String.valueOf(position)) || (slotId != null && failing.contains(slotId))) {
            return null;
        }
        AdBase ad = new AdBase();
        ad.title = "广告 " + position;
        ad.urlType = 1;
        ad.url = "https://ad.invalid/" + position + (slotId == null ? "" : "/" + slotId);
        ad.imgUrl = AdComponent.class.getResource("placeholder.png").toString();
        ad.statisticEvent = "ad_" + position;
        ad.duration = 5;
        return ad;
    }

    /** Told when a rewarded video has been watched to its end, and when it closes. */
    public interface RewardListener {
        void onReward();

        void onClose();
    }

    /** Plays the ad as a rewarded video for its duration in seconds; a tap or back closes it. */
    public static void playRewardVideo(Activity activity, AdBase ad, RewardListener listener) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView video = new TextView(activity);
        video.setBackgroundColor(0xFF3F7FBF);
        video.setTextColor(Color.WHITE);
        video.setGravity(Gravity.CENTER);
        video.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(video);
        dialog.setOnDismissListener(d -> listener.onClose());
        int[] left = {ad.duration};
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (!dialog.isShowing()) {
                    return;
                }
                video.setText(ad.title + "\n" + (left[0] > 0 ? left[0] + " s" : "✕"));
                if (left[0]-- > 0) {
                    video.postDelayed(this, 1000L);
                } else {
                    listener.onReward();
                }
            }
        };
        dialog.show();
        tick.run();
    }
}
