/*
 * Builds the whole page in onCreateView. The search box asks the hosting DreamHomeActivity to
 * switch to its search fragment. For each category from AppHelper, one DreamHomeCategoryView is
 * created, filled with the category's name, icon and queried dreams, and appended to the section
 * container. The fragment keeps no state of its own. Both kinds of tap navigate only when the host
 * is a DreamHomeActivity.
 */
package common.app.dream.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrazo.database.entity.DreamCategoryEntity;
import com.ralrazo.dream.activity.DreamHomeActivity;
import com.ralrazo.dream.view.DreamHomeCategoryView;
import com.shzf.calendar.R;

import java.util.List;

import app.calendar.support.AppHelper;
import shared.common.util.click.PickerClickListener;

/**
 * The dream home's main page: the search box, which opens the search page, and a section for each
 * top category with its recommended dreams and a "more" link to the category page.
 */
public class DreamMainFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dream_main, container, false);
        root.findViewById(R.id.tv_search).setOnClickListener(new PickerClickListener(v -> {
            // The host is checked at tap time, not at creation; any other host, or none, makes the
            // tap do nothing.
            if (getActivity() instanceof DreamHomeActivity) {
                ((DreamHomeActivity) getActivity()).switchFragment("search", true, true);
            }
        }));
        LinearLayout sections = root.findViewById(R.id.ll_categories);
        List<DreamCategoryEntity> categories = AppHelper.getDreamCategories();
        // A null category list leaves the section container empty instead of failing.
        if (categories != null) {
            for (DreamCategoryEntity category : categories) {
                DreamHomeCategoryView section = new DreamHomeCategoryView(inflater.getContext());
                section.category = category;
                section.titleView.setText(category.getName());
                section.titleView.setCompoundDrawablesWithIntrinsicBounds(category.getIconResourceId(), 0, 0, 0);
                // The adapter's list is replaced directly, so notifyDataSetChanged has to follow
                // for the grid to show the new dreams.
                section.adapter.dataList = AppHelper.queryDreams(category.getId(), true);
                section.adapter.notifyDataSetChanged();
                section.setMoreListener(entity -> {
                    if (getActivity() instanceof DreamHomeActivity) {
                        ((DreamHomeActivity) getActivity()).showFragment("category", entity);
                    }
                });
                sections.addView(section);
            }
        }
        return root;
    }
}
