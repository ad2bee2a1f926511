package app.core.widget.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

/**
 * A MultiType adapter over {@link #items}, which callers replace as a whole, with an optional
 * header row first and footer row last. Each of those binders is its own item, so it binds like
 * any other type. Listeners, when set, hear of a tap on an item's view (a binder's own tap
 * handler wins) and of its view coming on screen.
 */
public class ItemAdapter extends MultiTypeAdapter {
    public final TypePool typePool;
    public List<?> items = Collections.emptyList();
    private ItemBinder<?, ?> header;
    private ItemBinder<?, ?> footer;
    private OnItemClickListener itemClickListener;
    private OnItemShowListener itemShowListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Object item);
    }

    public interface OnItemShowListener {
        void onItemShow(Object item);
    }

    private final List<Object> rows = new AbstractList<Object>() {
        @Override
        public Object get(int index) {
            int itemIndex = index - getHeaderCount();
            return itemIndex < 0 ? header : itemIndex < items.size() ? items.get(itemIndex) : footer;
        }

        @Override
        public int size() {
            return getHeaderCount() + items.size() + getFooterCount();
        }
    };

    public ItemAdapter() {
        this(new TypePool());
    }

    private ItemAdapter(TypePool typePool) {
        super(Collections.emptyList(), 0, typePool);
        this.typePool = typePool;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addHeader(ItemBinder<?, ?> header) {
        this.header = header;
        register((Class) header.getClass(), (ItemBinder) header);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addFooter(ItemBinder<?, ?> footer) {
        this.footer = footer;
        register((Class) footer.getClass(), (ItemBinder) footer);
    }

    public int getHeaderCount() {
        return header == null ? 0 : 1;
    }

    public int getFooterCount() {
        return footer == null ? 0 : 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemShowListener(OnItemShowListener listener) {
        itemShowListener = listener;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        Object item = rows.get(position);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(v, item));
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getBindingAdapterPosition();
        if (itemShowListener != null && position >= 0 && position < rows.size()) {
            itemShowListener.onItemShow(rows.get(position));
        }
    }

    /** Drops every binder of the class. */
    public void unregisterAll(Class<?> clazz) {
        typePool.unregister(clazz);
    }

    @Override
    public List<Object> getItems() {
        return rows;
    }

    @Override
    public void setItems(List<?> items) {
        this.items = items;
    }
}
