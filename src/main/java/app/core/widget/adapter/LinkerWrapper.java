package app.core.widget.adapter;

import com.drakeet.multitype.JavaClassLinker;
import com.drakeet.multitype.Linker;

import java.util.List;

/**
 * Turns a linker that names the binder class for an item into the binder's place among the
 * binders registered for that item class.
 */
public class LinkerWrapper<T> implements Linker<T> {
    public final JavaClassLinker<T> classLinker;
    public final List<?> binders;

    public LinkerWrapper(JavaClassLinker<T> classLinker, List<?> binders) {
        this.classLinker = classLinker;
        this.binders = binders;
    }

    @Override
    public int index(int position, T item) {
        Class<?> binderClass = classLinker.index(position, item);
        for (int i = 0; i < binders.size(); i++) {
            if (binders.get(i).getClass() == binderClass) {
                return i;
            }
        }
        throw new IndexOutOfBoundsException(binderClass.getName() + " is not among the registered binders");
    }
}
