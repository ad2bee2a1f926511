package calendar.card.data;

import android.content.Context;

import app.calendar.home.fortune.model.UserInfo;

/** The calendar tab's fortune refresh: the profile it last asked about, and where to tell of an answer. */
public class FortuneLoader {
    public final Context context;
    public UserInfo lastPartner;

    public FortuneLoader(Context context) {
        this.context = context;
    }
}
