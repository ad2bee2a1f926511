package app.main.city.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

import com.ralrazo.city.activity.SelectProvinceActivity;

/**
 * Searches as the keyword changes: the results replace the city lists while there is a keyword,
 * each change starts a new search and cancels the one before, and clearing it shows the lists.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final SelectProvinceActivity activity;

    public SearchTextWatcher(SelectProvinceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s == null ? "" : s.toString().trim();
        boolean searching = !TextUtils.isEmpty(keyword);
        if (activity.searchTask != null) {
            activity.searchTask.cancelled = true;
            activity.searchTask = null;
        }
        activity.clearSearchButton.setVisibility(searching ? View.VISIBLE : View.GONE);
        activity.cityListView.setVisibility(searching ? View.GONE : View.VISIBLE);
        activity.searchResultList.setVisibility(searching ? View.VISIBLE : View.GONE);
        activity.noResultView.setVisibility(View.GONE);
        if (!searching) {
            activity.searchAdapter.items = new ArrayList<>();
            activity.searchAdapter.notifyDataSetChanged();
            return;
        }
        activity.searchTask = activity.new SearchTask(activity.searchSequence + 1, keyword);
        activity.searchTask.start();
    }
}
