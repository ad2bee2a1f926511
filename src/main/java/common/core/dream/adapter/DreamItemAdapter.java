/*
 * Backs a grid with a list of dreams, each cell a single TextView from item_dream showing the
 * dream's name. Count and item lookups go through DeviceUtils over the public list, so a
 * reassigned dataList shows once the grid asks the adapter again.
 */
package common.core.dream.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrazo.database.entity.DreamEntity;
import com.shzf.calendar.R;

import java.util.List;

import app.device.DeviceUtils;

/** Dream names in a grid; an item is the DreamEntity. The list may be null or replaced later. */
public class DreamItemAdapter extends BaseAdapter {
    public final Context context;
    public List<DreamEntity> dataList;

    public DreamItemAdapter(Context context, List<DreamEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return DeviceUtils.sizeOf(dataList);
    }

    @Override
    public Object getItem(int position) {
        return DeviceUtils.getItem(dataList, position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id carries no identity across a replaced list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; the cast needs item_dream's root to be a TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_dream, parent, false);
        }
        DreamEntity dream = dataList.get(position);
        // A null entry shows as an empty cell rather than failing.
        view.setText(dream == null ? "" : dream.getName());
        return view;
    }
}
