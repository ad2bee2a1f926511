package app.calendar.festival.detail;

import android.content.Context;

import com.ralrazo.database.entity.FestivalDetailEntity;
import com.ralrazo.festival.activity.FestivalOneDayActivity;
import com.shzf.calendar.R;

import app.base.util.ToastUtils;

/** Opens the festival screen at one festival once its details are read; without them it says so. */
public class FestivalDetailOpener {
    public final Context context;
    public final int festivalId;

    public FestivalDetailOpener(Context context, int festivalId) {
        this.context = context;
        this.festivalId = festivalId;
    }

    public void onLoaded(FestivalDetailEntity detail) {
        if (detail == null) {
            ToastUtils.show(R.string.festival_detail_empty);
            return;
        }
        FestivalOneDayActivity.startDetail(context, festivalId);
    }
}
