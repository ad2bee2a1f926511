package app.calendar.page.base.binder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.widget.adapter.ItemBinder;

/**
 * The base of a page's card binders: they make a holder and bind an item at a position. activity
 * is the page's host; pageType tells the page, 1 being the weather tab.
 */
public abstract class BaseCardBinder extends ItemBinder<Object, RecyclerView.ViewHolder> {
    public Activity activity;
    public int pageType;

    public abstract RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object value);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindViewHolder(holder, holder.getBindingAdapterPosition(), item);
    }
}
