/*
 * Runs a search screen for dream entries: text typed into the input is queried on a background
 * thread, matches appear in a list, and empty input shows recent-history tags instead. Each text
 * change cancels the running SearchTask and starts a new one stamped with latestSearchTime. A task
 * posts its results to the main thread only while it is still the newest and not cancelled, so a
 * slow old query cannot overwrite newer results. Tapping a result opens its detail screen and
 * records it in DreamSearchHistory, and pending history changes are saved when the fragment is
 * destroyed.
 */
package app.dream.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.fragment.base.BaseFragment;
import app.device.DeviceUtils;
import app.dream.history.DreamSearchHistory;
import app.dream.tag.SearchTag;
import app.calendar.keyboard.KeyboardUtils;
import app.widget.dialog.ConfirmDialog;

import com.ralrazo.database.DreamDatabase;
import com.ralrazo.database.entity.DreamEntity;
import com.ralrazo.dream.activity.DreamDetailActivity;
import com.ralrazo.dream.view.DreamSearchHistoryView;
import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.List;

import app.base.thread.ThreadUtils;
import app.core.thread.AppExecutors;
import app.common.widget.click.ClickUtils;
import shared.common.util.click.PickerClickListener;

public class DreamSearchFragment extends BaseFragment {
    public EditText searchInput;
    public View clearButton;
    public View noResultView;
    public ListView resultList;
    public LayoutInflater inflater;
    public SearchResultAdapter resultAdapter;
    /**
     * Time of the last keyboard hide; hideKeyboard ignores calls made within 150 ms of it.
     */
    public long lastHideKeyboardTime;
    public View historyLayout;
    public DreamSearchHistoryView historyView;
    /**
     * Start time of the newest SearchTask, written by the SearchTask constructor; a task whose own
     * searchTime differs throws its results away.
     */
    public long latestSearchTime;
    public SearchTask searchTask;

    /**
     * Rebuilds the tags from DreamSearchHistory.getHistory, which may first load them from
     * storage. Each tag carries its DreamEntity in data so that a tag click can open that entry.
     * If there is no history, the whole panel is hidden.
     */
    public final void refreshHistory() {
        historyView.tags.clear();
        historyView.removeAllViews();
        List<DreamEntity> data = DreamSearchHistory.getHistory();
        if (data != null && data.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            for (DreamEntity item : data) {
                SearchTag tag = new SearchTag(item.getName());
                tag.data = item;
                historyView.tags.add(tag);
                historyView.refreshTags();
            }
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupView(View v) {
        refreshHistory();
        searchInput.requestFocus();
        // The soft keyboard is requested 200 ms later. Context and input are checked again inside
        // the callback because the fragment may be detached by then, and any error from the input
        // method service is swallowed.
        ThreadUtils.postDelayed(() -> {
            Context context = getContext();
            EditText target = searchInput;
            if (context != null && target != null) {
                try {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
                } catch (Throwable ignored) {
                }
            }
        }, 200L);
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View root = inflater.inflate(R.layout.fragment_dream_search, container, false);
        searchInput = root.findViewById(R.id.et_search);
        // The text watcher is attached further down, so this reset does not start a search.
        searchInput.setText("");
        clearButton = root.findViewById(R.id.iv_clear_search);
        clearButton.setOnClickListener(new PickerClickListener(v -> searchInput.setText("")));
        // Cancel clears the input and hides every panel before leaving, so none of this search
        // remains visible if the fragment is shown again.
        root.findViewById(R.id.tv_cancel).setOnClickListener(new PickerClickListener(v -> {
            searchInput.setText("");
            clearButton.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            searchInput.clearFocus();
            KeyboardUtils.hide(getContext(), searchInput);
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }));
        historyLayout = root.findViewById(R.id.ll_search_history);
        historyView = root.findViewById(R.id.custom_tag_view);
        historyView.setMaxLine(4);
        root.findViewById(R.id.iv_delete).setOnClickListener(new PickerClickListener(v -> {
            ConfirmDialog dialog = new ConfirmDialog(getContext());
            dialog.setMessage("确认清除全部历史搜索记录？");
            dialog.messageGravity = Gravity.CENTER;
            // Forcing historyChanged makes saveHistory write an empty array over the stored one
            // even when the in-memory list was already empty; refreshHistory then hides the panel.
            dialog.onConfirmListener = v1 -> {
                if (DreamSearchHistory.history == null) {
                    DreamSearchHistory.history = new ArrayList<>();
                }
                if (DreamSearchHistory.history.size() <= 0) {
                    DreamSearchHistory.loadFromStorage();
                }
                DreamSearchHistory.history.clear();
                DreamSearchHistory.historyChanged = true;
                DreamSearchHistory.saveHistory();
                refreshHistory();
            };
            dialog.show();
        }));
        resultList = root.findViewById(R.id.lv_search_result);
        noResultView = root.findViewById(R.id.ll_search_no_result);
        resultAdapter = new SearchResultAdapter();
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener((parent, view, position, id) -> {
            try {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // getItemAtPosition gives the adapter's getItem value, the DreamEntity or null, so
                // the instanceof check also skips rows without an entity.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof DreamEntity) {
                    DreamEntity entity = (DreamEntity) item;
                    DreamDetailActivity.open(getContext(),entity.getId(),-1);
                    DreamSearchHistory.addToHistory(getContext(), entity);
                    // Refreshing right after recording keeps the tags in step, with the opened
                    // entry first.
                    refreshHistory();
                    DeviceUtils.statEvent("dream_item_click");
                }
            } catch (Exception ignored) {
            }
        });
        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the user starts dragging the list, focus is cleared and the keyboard hidden
                // so that it no longer covers the results.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    if (getActivity() != null) {
                        View focusedView = getActivity().getCurrentFocus();
                        if (focusedView != null) {
                            focusedView.clearFocus();
                        }
                    }
                    hideKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // For empty input this empty list replaces the adapter's data, so old matches are
                // gone when the user types again.
                List<SearchItem> emptyItems = new ArrayList<>();
                String keyword = searchInput.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    clearButton.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
                    // The history panel comes back only if there are tags to show.
                    if (historyView.getTagsCount() > 0) {
                        historyLayout.setVisibility(View.VISIBLE);
                    }
                    if(resultAdapter != null) {
                        resultAdapter.setItemData(emptyItems);
                    }
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.VISIBLE);
                    noResultView.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.GONE);
                    // The old task is flagged, and the new task's constructor also moves
                    // latestSearchTime forward, so the old one fails either check. Example: "a"
                    // starts at t=100 and "ab" at t=130; latestSearchTime becomes 130, and the "a"
                    // task, cancelled and with 100 ≠ 130, posts nothing.
                    SearchTask searchTask = DreamSearchFragment.this.searchTask;
                    if (searchTask != null) {
                        searchTask.cancelled = true;
                    }
                    DreamSearchFragment.this.searchTask = new SearchTask(System.currentTimeMillis(), keyword);
                    DreamSearchFragment.this.searchTask.start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        historyView.setOnTagClickListener((tag, position) -> {
            if (tag == null) return;
            DreamEntity entity = (DreamEntity) tag.data;
            if (entity != null) {
                DreamDetailActivity.open(getContext(),entity.getId(),-1);
                DeviceUtils.statEvent("dream_item_click");
            }
        });
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes history changes made on this screen; saveHistory does nothing when there are
        // none.
        DreamSearchHistory.saveHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (searchInput != null) {
            // Clearing the text fires the watcher with an empty keyword, which hides results and
            // shows history if there are tags, so a restored keyword is not left without its
            // results.
            searchInput.setText("");
        }
    }

    public final void hideKeyboard() {
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastHideKeyboardTime;
        // Throttles repeated calls. The first call always runs because the stored time starts at
        // 0. After a hide at t=1000, a call at 1100 is skipped (100 ≤ 150) and one at 1200 runs.
        if (duration > 150) {
            this.lastHideKeyboardTime = currentTime;
            KeyboardUtils.hide(getContext(), searchInput);
        }
    }

    public static class SearchItem {
        public String name;
        public DreamEntity entity;
    }

    public class SearchTask extends Thread {
        /**
         * Set by the text watcher when a newer task replaces this one; checked before and after
         * building items and again on the main thread.
         */
        public boolean cancelled;
        public long searchTime;
        public String keyword;

        public SearchTask(long searchTime, String keyword) {
            this.searchTime = searchTime;
            this.keyword = keyword;
            // This runs on the main thread when the task is created, so the task counts as the
            // newest before its thread starts.
            latestSearchTime = searchTime;
        }

        @Override
        public void run() {
            List<DreamEntity> searchResult = null;
            String keyword = this.keyword;
            // Blank keywords, and keywords that are only "%" or "_" after trimming, skip the query
            // and end with an empty result.
            if (!TextUtils.isEmpty(keyword) && !keyword.trim().equals("%")&& !keyword.trim().equals("_")) {
                try {
                    searchResult = DreamDatabase.Companion.getInstance().dreamDao().search(keyword,50);
                } catch (Exception ignored) {

                }
            }
            // A failed query is handled as no matches.
            if (searchResult == null) {
                searchResult = new ArrayList<>();
            }
            // Drop results of a cancelled or superseded search
            if (cancelled || resultList == null || latestSearchTime != searchTime) {
                return;
            }
            // String literals are interned, so every task locks the same object and builds its
            // items one at a time.
            synchronized ("dream_lock_tag") {
                List<SearchItem> items = toSearchItems(searchResult);
                if (cancelled) {
                    return;
                }
                if (latestSearchTime != searchTime) {
                    return;
                }
                // Views and adapter are touched only on the main thread. cancelled is read once
                // more because a newer change may arrive while this runnable waits.
                AppExecutors.MAIN.execute(()->{
                    if (cancelled) {
                        return;
                    }
                    // The no-result view is shown only while the input still holds text. Results
                    // that are not empty do not hide it here; the text watcher hides it on each
                    // change.
                    if (DeviceUtils.sizeOf(items) == 0) {
                        if (!TextUtils.isEmpty(searchInput.getText())) {
                            noResultView.setVisibility(View.VISIBLE);
                        } else {
                            noResultView.setVisibility(View.GONE);
                        }
                    }
                    resultAdapter.setItemData(items);
                });
            }
        }

        public final List<SearchItem> toSearchItems(List<DreamEntity> items) {
            // The copy keeps iteration apart from the list the caller passed in.
            ArrayList<DreamEntity> raw = new ArrayList<>(items);
            ArrayList<SearchItem> empty = new ArrayList<>();
            if (raw.size() <= 0) {
                return empty;
            }
            ArrayList<SearchItem> tmp = new ArrayList<>();
            // String.replace wraps every literal, case-sensitive occurrence; the keyword "sea" in
            // "sea and seashore" gives two wrapped spans, and a name without it stays unchanged.
            // Null entries get an empty name.
            for (DreamEntity item : raw) {
                SearchItem searchItem = new SearchItem();
                searchItem.entity = item;
                // The keyword is marked in the main colour; the adapter renders the name as HTML.
                searchItem.name = item != null ? item.getName().replace(keyword, "<font color='#E0433A'>" + keyword + "</font>") : "";
                tmp.add(searchItem);
            }
            return tmp;
        }
    }

    public static class ResultHolder {
        public TextView title;
    }

    public class SearchResultAdapter extends BaseAdapter {
        public List<SearchItem> data = new ArrayList<>();

        /**
         * null is ignored and the old rows stay. The given list is kept as is, not copied.
         */
        public void setItemData(List<SearchItem> items) {
            if (items != null) {
                this.data = items;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return DeviceUtils.sizeOf(data);
        }

        @Override
        public Object getItem(int position) {
            // Returns the entity rather than the SearchItem; the item click listener depends on
            // this. Out-of-range positions give null.
            SearchItem item = DeviceUtils.getItem(data, position);
            return item == null ? null : item.entity;
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResultHolder holder;
            View v = convertView;
            // Recycled rows reuse the holder stored in the view tag; only new rows are inflated
            // and looked up.
            if (v == null) {
                v = inflater.inflate(R.layout.item_search_result, null);
                holder = new ResultHolder();
                holder.title = v.findViewById(R.id.tv_search_result);
                v.setTag(holder);
            } else {
                holder = (ResultHolder) v.getTag();
            }
            SearchItem item = data.get(position);
            holder.title.setText(DeviceUtils.fromHtml(item.name));
            return v;
        }
    }


}
