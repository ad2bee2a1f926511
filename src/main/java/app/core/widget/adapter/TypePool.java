package app.core.widget.adapter;

import com.drakeet.multitype.ItemViewDelegate;
import com.drakeet.multitype.Linker;
import com.drakeet.multitype.Type;
import com.drakeet.multitype.Types;

import java.util.ArrayList;
import java.util.List;

/**
 * ItemAdapter's types as three lists that grow in step: entry n is the item class, its binder and
 * the linker that picks among the binders of that class. Entries of one class stay together.
 */
public class TypePool implements Types {
    public final List<Class<?>> classes = new ArrayList<>();
    public final List<ItemViewDelegate<?, ?>> binders = new ArrayList<>();
    public final List<Linker<?>> linkers = new ArrayList<>();

    @Override
    public int getSize() {
        return classes.size();
    }

    @Override
    public <T> void register(Type<T> type) {
        classes.add(type.getClazz());
        binders.add(type.getDelegate());
        linkers.add(type.getLinker());
    }

    @Override
    public boolean unregister(Class<?> clazz) {
        boolean removed = false;
        for (int i = classes.size() - 1; i >= 0; i--) {
            if (classes.get(i) == clazz) {
                classes.remove(i);
                binders.remove(i);
                linkers.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Type<T> getType(int index) {
        return new Type<>((Class<? extends T>) classes.get(index), (ItemViewDelegate<T, ?>) binders.get(index),
                (Linker<T>) linkers.get(index));
    }

    /** The first entry of the class, else of a class it extends; -1 when none. */
    @Override
    public int firstIndexOf(Class<?> clazz) {
        int index = classes.indexOf(clazz);
        if (index != -1) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        return -1;
    }
}
