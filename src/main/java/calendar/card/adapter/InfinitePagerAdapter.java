package calendar.card.adapter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Loops over a few real pages: item n shows real page n % count, from an offset deep enough for
 * every month either side. A real page that an item still shows is moved, not added twice, when
 * another item takes it, and only its last item removes it.
 */
public class InfinitePagerAdapter extends PagerAdapter {
    static final int LOOPS = 2000;

    private final PagerAdapter adapter;
    private final SparseArray<Object> shown = new SparseArray<>();
    private final SparseIntArray shownAt = new SparseIntArray();

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public int getOffsetAmount() {
        return adapter.getCount() * LOOPS / 2;
    }

    public int getRealPosition(int position) {
        int count = adapter.getCount();
        return count == 0 ? 0 : position % count;
    }

    @Override
    public int getCount() {
        return adapter.getCount() * LOOPS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int real = getRealPosition(position);
        if (shown.get(real) != null) {
            adapter.destroyItem(container, real, shown.get(real));
        }
        Object page = adapter.instantiateItem(container, real);
        shown.put(real, page);
        shownAt.put(real, position);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int real = getRealPosition(position);
        if (shownAt.get(real, -1) == position) {
            adapter.destroyItem(container, real, object);
            shown.remove(real);
            shownAt.delete(real);
        }
    }

    @Override
    public boolean isViewFromObject(android.view.View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }
}
