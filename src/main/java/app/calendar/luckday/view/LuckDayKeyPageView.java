package app.calendar.luckday.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.shzf.calendar.R;

import java.util.Arrays;

/**
 * A page of the lucky-day query: the keys to search as 宜 (green) or 忌 (red), with room for a
 * feed ad below them.
 */
public class LuckDayKeyPageView extends FrameLayout {

    public interface OnKeyClickedListener {
        void onKeyClicked(String key, boolean positive);
    }

    public final Context hostContext;
    /** Whether this page has asked for its ad, and whether ads are off for it. */
    public boolean adRequested;
    public boolean adBlocked;
    private final boolean isYi;
    private OnKeyClickedListener listener;

    public LuckDayKeyPageView(Context context, boolean isYi) {
        super(context);
        this.hostContext = context;
        this.isYi = isYi;
        LayoutInflater.from(context).inflate(R.layout.view_luckday_key_page, this);
        final int color = ContextCompat.getColor(context, isYi ? R.color.belnetor_yi : R.color.belnetor_ji);
        GridView keys = findViewById(R.id.gv_luckday_keys);
        keys.setAdapter(new ArrayAdapter<String>(context, R.layout.item_luckday_key,
                Arrays.asList(getResources().getStringArray(R.array.luckday_keys))) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(color);
                return view;
            }
        });
        keys.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onKeyClicked((String) parent.getItemAtPosition(position), this.isYi);
            }
        });
    }

    public void setKeyClickedListener(OnKeyClickedListener listener) {
        this.listener = listener;
    }
}
