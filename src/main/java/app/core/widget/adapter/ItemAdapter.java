package app.core.widget.adapter;

import com.drakeet.multitype.MultiTypeAdapter;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

/**
 * A MultiType adapter over {@link #items}, which callers replace as a whole, with an optional
 * header row first. The header binder is its own item, so it binds like any other type.
 */
public class ItemAdapter extends MultiTypeAdapter {
    public final TypePool typePool;
    public List<?> items = Collections.emptyList();
    private ItemBinder<?, ?> header;

    private final List<Object> rows = new AbstractList<Object>() {
        @Override
        public Object get(int index) {
            return header == null ? items.get(index) : index == 0 ? header : items.get(index - 1);
        }

        @Override
        public int size() {
            return items.size() + (header == null ? 0 : 1);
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
