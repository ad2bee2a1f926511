/*
 * Serves a fixed list of existing views as ViewPager pages. Each page is the list's view at that
 * position: it is attached to the container when the page is instantiated and detached when it is
 * destroyed, so the view object itself is the page key.
 */
package app.calendar.main.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages that are ready-made views, one for each item of the list.
 */
public class ViewListPagerAdapter<T extends View> extends PagerAdapter {
    private final List<T> views;

    public ViewListPagerAdapter(List<T> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
