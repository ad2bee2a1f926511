/*
 * Feeds a grid one text cell per name in cityNames; the owner may replace that list and must then
 * call notifyDataSetChanged so the grid redraws.
 */
package app.main.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shzf.calendar.R;

import java.util.List;

import app.device.DeviceUtils;

/** A grid of city or province names, one cell each. */
public class CityGridAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Read anew by getCount and getView on each call.
     */
    public List<String> cityNames;

    public CityGridAdapter(Context context, List<String> cityNames) {
        this.context = context;
        this.cityNames = cityNames;
    }

    @Override
    public int getCount() {
        return DeviceUtils.sizeOf(cityNames);
    }

    @Override
    public Object getItem(int position) {
        return DeviceUtils.getItem(cityNames, position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow a name when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing cell is inflated; a recycled one keeps its layout and just gets its text
        // reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(DeviceUtils.getItem(cityNames, position));
        return convertView;
    }
}
