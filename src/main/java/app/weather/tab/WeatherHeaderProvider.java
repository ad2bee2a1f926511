/*
 * Supplies the weather list's header row by wrapping the fragment's existing header view in a
 * holder instead of inflating a layout. Binding sets nothing on the view.
 */
package app.weather.tab;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.widget.adapter.ItemBinder;

/** The weather list's header row: the fragment's WeatherHeaderView. */
public final class WeatherHeaderProvider extends ItemBinder<WeatherHeaderProvider, RecyclerView.ViewHolder> {
    public final WeatherTabFragment fragment;

    public WeatherHeaderProvider(WeatherTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The header gets RecyclerView layout params, full width and wrapped height, before the
        // list holds it.
        fragment.headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(fragment.headerView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, WeatherHeaderProvider item) {
    }
}
