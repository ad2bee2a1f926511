/*
 * Queries the dreams of the category given in the arguments once, when the view is created, and
 * shows them in a grid. A tap opens the detail screen for that dream and records a click event.
 */
package common.app.dream.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrazo.database.entity.DreamEntity;
import com.ralrazo.dream.activity.DreamDetailActivity;
import com.shzf.calendar.R;

import app.calendar.support.AppHelper;
import app.common.widget.click.ClickUtils;
import app.device.DeviceUtils;
import common.core.dream.adapter.DreamItemAdapter;

/** A category page: every dream of the category in the argument category_id, its subcategories' included. */
public class DreamCategoryFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dream_category, container, false);
        // Without arguments, the category id falls back to 0.
        int categoryId = getArguments() == null ? 0 : getArguments().getInt("category_id");
        DreamItemAdapter adapter = new DreamItemAdapter(inflater.getContext(), AppHelper.queryDreams(categoryId, false));
        GridView grid = root.findViewById(R.id.gv_dream_item);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // A tap that ClickUtils.isFastClick flags returns before any lookup, so neither the
            // screen opens nor the event is recorded.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The item comes from the adapter's own list by position. A null result skips both the
            // navigation and the stat event.
            DreamEntity dream = DeviceUtils.getItem(adapter.dataList, position);
            if (dream != null) {
                DreamDetailActivity.open(getContext(), dream.getId(), -1);
                DeviceUtils.statEvent("dream_item_click");
            }
        });
        return root;
    }
}
