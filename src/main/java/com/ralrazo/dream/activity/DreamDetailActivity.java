/*
 * Shows one dream interpretation. The open entry point may put an unlock ad before the launch; the
 * activity then reads the dream id from the intent, tries the local database first and falls back
 * to a network request when no stored content exists. showLoading, showError and showDream each
 * set the same loading, error, empty and content views so that one state is shown at a time. The
 * content state fills the title, the HTML body and a grid of similar dreams read from the
 * database, and tapping one of them opens this page for another id. onNewIntent reruns the same
 * intent handling and load.
 */
package com.ralrazo.dream.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.http.bean.Response;
import com.ralrazo.ad.view.AdFeedView;
import com.ralrazo.database.DreamDatabase;
import com.ralrazo.database.entity.DreamEntity;
import com.ralrazo.dream.view.CustomScrollView;
import com.ralrazo.view.EmptyView;
import com.ralrazo.view.MeasureGridView;
import com.ralrazo.view.SimpleTitleBar;
import com.sdk.adsdk.view.ErrorView;
import com.sdk.adsdk.view.LoadingView;
import com.shzf.calendar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.calendar.ad.unlock.UnlockManager;
import app.calendar.activity.base.BaseActivity;
import common.core.dream.adapter.DreamItemAdapter;
import common.app.dream.listener.DreamAdCallback;
import common.app.network.api.ApiClient;
import common.app.network.api.DreamApi;
import app.calendar.util.ActivityLauncher;
import common.base.http.HttpCall;
import common.base.http.HttpCallback;
import common.base.http.HttpResults;
import app.common.widget.click.ClickUtils;
import app.device.DeviceUtils;
import common.data.store.prefs.PreferenceReader;

public class DreamDetailActivity extends BaseActivity {
    public AdFeedView adFeedView;
    public EmptyView emptyView;
    public View dividerView;
    public ErrorView errorView;
    /**
     * Id from the "dream_id" extra. Values above zero are looked up in the database first; any
     * other value goes straight to the network request.
     */
    public int dreamId;
    public TextView contentView;
    public LoadingView loadingView;
    public CustomScrollView scrollView;
    public View similarContainer;
    public MeasureGridView similarGrid;
    /**
     * List first handed to similarAdapter in handleIntent; showDream replaces it with the database
     * result, which can be null.
     */
    public List<DreamEntity> similarDreams;
    public SimpleTitleBar titleBar;
    public TextView titleView;
    public DreamItemAdapter similarAdapter;
    /**
     * When this is 1, leaving by the back key or the title-bar back button opens DreamHomeActivity
     * before finishing. Opening from the similar grid passes -1.
     */
    public int backToDreamMain;


    /**
     * 入口函数，跳转到详情页之前，判断是否展示插屏
     */
    public static void open(final Context context, final int dreamId, final int backToDreamMain) {
        // reachedLimit gets the search-count key and the stored "key_times_unlock_dream" value,
        // which is read with -1 as its default.
        boolean showInter = UnlockManager.INSTANCE.reachedLimit("preferences_common_config", "key_search_times_dream",
                ((Number) PreferenceReader.get(-1, "preferences_common_config", "key_times_unlock_dream",
                        "SPUtil.get(PREFERENCES_C\u2026_UNLOCK_DREAM, INT_FALSE)")).intValue());
        // The ad needs an Activity, so any other Context goes straight to launch, as does a limit
        // that is not reached. On the ad path the search is recorded and the page launched only
        // when the ad callback runs.
        if (showInter && context instanceof Activity) {
            UnlockManager.INSTANCE.showUnlockAd((Activity) context, 1402, () -> {
                UnlockManager.INSTANCE.recordSearch("preferences_common_config", "key_search_times_dream");
                launch(context, dreamId, backToDreamMain);
            });
        } else {
            launch(context, dreamId, backToDreamMain);
            // Both paths record one search for each launch.
            UnlockManager.INSTANCE.recordSearch("preferences_common_config", "key_search_times_dream");
        }
    }

    /**
     * Sends the id as text to the detail API. The callback goes through the static helpers to
     * reach showDream or showError on this instance.
     */
    public final void loadDream(int id) {
        showLoading();
        DreamApi api = ApiClient.dreamApi();
        String idText = String.valueOf(id);
        api.getDreamDetail(idText, DreamApi.Config.SOURCE)
                .enqueue(new HttpCallback() {
                    @Override
                    public void onSuccess(HttpCall call, Object result) {
                        Response response = (Response) result;
                        // A response that is not successful shows error type 2, the same type as a
                        // failure while a network is present. Only a failure with no network gives
                        // type 1.
                        if (HttpResults.isSuccess(response)) {
                            showDreamFor(DreamDetailActivity.this, (DreamEntity) response.getData());
                        } else {
                            showErrorFor(DreamDetailActivity.this, 2);
                        }
                    }

                    @Override
                    public void onFailure(HttpCall call, Throwable throwable) {
                        if (DeviceUtils.isNetworkAvailable()) {
                            showErrorFor(DreamDetailActivity.this, 2);
                        } else {
                            showErrorFor(DreamDetailActivity.this, 1);
                        }
                    }
                });
    }

    /**
     * A database row is used only when its content is not empty; a missing row, a query exception
     * or blank content falls back to loadDream. Setting the adapter here means onNewIntent also
     * binds the new adapter built by handleIntent.
     */
    public final void loadDetail() {
        similarGrid.setAdapter(similarAdapter);
        showLoading();
        DreamEntity dream = null;
        if (dreamId > 0) {
            // Query errors are swallowed, so they lead to the network path instead of a crash.
            try {
                dream = DreamDatabase.Companion.getInstance().dreamDao().queryById(dreamId);
            } catch (Exception e) {

            }
        }

        if (dream != null && !TextUtils.isEmpty(dream.getContent())) {
            showDream(dream);
        } else {
            loadDream(dreamId);
        }
    }

    @Override
    public void onBackPressed() {
        if (backToDreamMain == 1) {
            DreamHomeActivity.start(this);
        }

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dream_detail);

        View statusBar = findViewById(R.id.activity_title_bar);
        setupTitleBar(statusBar);

        // Must run before the grid is bound and loadDetail is called, because it creates
        // similarDreams and similarAdapter.
        handleIntent(getIntent());

        titleBar = findViewById(R.id.activity_title_bar);
        // Mirrors onBackPressed so the title-bar back button behaves the same way as the back key.
        titleBar.setOnBackClickListener(v -> {
            if (backToDreamMain == 1) {
                DreamHomeActivity.start(this);
            }

            finish();
        });

        scrollView = findViewById(R.id.sv_dream_detail);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        dividerView = findViewById(R.id.view_divider);
        adFeedView = findViewById(R.id.ad_feed_view);

        similarContainer = findViewById(R.id.ll_similar_dream);
        TextView titleTv = findViewById(R.id.tv_second_category_title);
        titleTv.setText("相似的梦");
        similarGrid = findViewById(R.id.gv_similar_dream);
        // Fast repeat taps are ignored. getItem keeps an out-of-range position from opening
        // anything.
        similarGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (ClickUtils.isFastClick()) {
                return;
            }

            DreamEntity dream = DeviceUtils.getItem(similarAdapter.dataList, position);
            if (dream != null) {
                DreamDetailActivity.open(DreamDetailActivity.this, dream.getId(), -1);
                DeviceUtils.statEvent("dream_item_click");
            }
        });

        loadingView = findViewById(R.id.view_loading);
        errorView = findViewById(R.id.view_error);
        emptyView = findViewById(R.id.view_empty);
        emptyView.setText(getString(R.string.dream_empty));

        // Runs only after all four state views are found, because showLoading sets each of them.
        loadDetail();
        // The feed ad loads separately from the dream content; the null check lets a layout
        // without the ad view still work.
        if (adFeedView != null) {
            AdFeedView.AdRequest params = new AdFeedView.AdRequest(1310, "PLACEHOLDER_AD_SLOT_ID", "PLACEHOLDER_AD_PLACEMENT_ID", 0);
            adFeedView.load(params, null, new DreamAdCallback(this));
        }

        // Stores the current time under the user-action key with suffix 4. DreamHomeActivity
        // writes the same key.
        DeviceUtils.savePreference("preferences_local_push", "key_user_action_time_" + 4, System.currentTimeMillis());
        DeviceUtils.statEvent("dream_detail_show");
    }


    /**
     * Called for both database rows and network results. A null entity shows an error, type 1
     * without a network and type 2 with one. Blank content shows the empty view and returns before
     * the similar list is touched.
     */
    public final void showDream(DreamEntity dream) {
        if (dream == null) {
            showError(DeviceUtils.isNetworkAvailable() ? 2 : 1);
            return;
        }

        String content = dream.getContent();
        if (TextUtils.isEmpty(content)) {
            loadingView.setVisibility(false);
            errorView.showError(false, 0, null);
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            return;
        } else {
            loadingView.setVisibility(false);
            errorView.showError(false, 0, null);
            emptyView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            String category;
            // category1 picks the title-bar label. For example, 4 gives the animal label, and any
            // id not listed gets the default label.
            switch (dream.getCategory1()) {
                case 1:
                    category = "人物";
                    break;
                case 4:
                    category = "动物";
                    break;
                case 10:
                    category = "植物";
                    break;
                case 16:
                    category = "物品";
                    break;
                case 27:
                    category = "活动";
                    break;
                case 34:
                    category = "自然";
                    break;
                case 37:
                    category = "鬼神";
                    break;
                case 41:
                    category = "建筑";
                    break;
                case 44:
                    category = "其它";
                    break;
                case 54:
                    category = "孕妇解梦";
                    break;
                case 56:
                    category = "生活";
                    break;
                case 63:
                    category = "梦的百科";
                    break;
                default:
                    category = "周公解梦";
            }
            titleBar.setTitleText(category);

            String title = dream.getName();
            titleView.setText(title);
            // Titles of 10 characters or fewer use 17sp, and longer or null titles use 16sp. For
            // example, a 12-character name gets 16.
            if (title != null && title.length() <= 10) {
                titleView.setTextSize(17);
            } else {
                titleView.setTextSize(16);
            }
            if (TextUtils.isEmpty(content)) {
                contentView.setText("");
            } else {
                // The body is parsed as HTML. Errors from parsing or padding are swallowed,
                // leaving whatever text was already set.
                try {
                    contentView.setText(DeviceUtils.fromHtml(content));
                    // Bottom padding depends on whether the HTML ends with a closing paragraph
                    // tag; the side padding is 15dp either way.
                    if (content.endsWith("</p>")) {
                        contentView.setPadding(DeviceUtils.dpToPx(15), 0, DeviceUtils.dpToPx(15), -DeviceUtils.dpToPx(25));
                    } else {
                        contentView.setPadding(DeviceUtils.dpToPx(15), 0, DeviceUtils.dpToPx(15), DeviceUtils.dpToPx(15));
                    }
                } catch (Exception e) {

                }
            }
        }

        // Similar ids are a comma-separated string. The section shows only when the database
        // returns a non-empty list, and it stays hidden on blank ids, a query error or no matches.
        String ids = dream.getSimilarDreamId();
        boolean showSimilar = false;
        if (!TextUtils.isEmpty(ids)) {
            similarDreams.clear();
            List<DreamEntity> dreams = null;
            if (!TextUtils.isEmpty(ids)) {
                try {
                    dreams = DreamDatabase.Companion.getInstance().dreamDao().queryByIds(ids.split(","), 10);
                } catch (Exception e) {

                }
            }

            similarDreams = dreams;
            if (similarDreams != null && similarDreams.size() != 0) {
                showSimilar = true;
                // The adapter gets the new list and is told to redraw the grid.
                similarAdapter.dataList = similarDreams;
                similarAdapter.notifyDataSetChanged();
            }
        }

        if (showSimilar) {
            similarContainer.setVisibility(View.VISIBLE);
        } else {
            similarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the id and the back flag as extras, which handleIntent reads back under the same
     * keys.
     */
    public static void launch(Context context, int dreamId, int backToMain) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("dream_id", dreamId);
        params.put("back_to_dream_main", backToMain);
        ActivityLauncher.startActivity(context, DreamDetailActivity.class, params);
    }

    /**
     * Static wrappers that the anonymous HTTP callback in loadDream calls to reach this instance.
     */
    public static void showErrorFor(DreamDetailActivity activity, int errorType) {
        activity.showError(errorType);
    }

    public static void showDreamFor(DreamDetailActivity activity, DreamEntity dream) {
        activity.showDream(dream);
    }

    /**
     * Without a "dream_id" extra the page finishes. Each call builds a new empty list and adapter,
     * so a new intent drops the previous similar items.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null || !intent.hasExtra("dream_id")) {
            finish();
            return;
        }

        dreamId = intent.getIntExtra("dream_id", -1);
        backToDreamMain = intent.getIntExtra("back_to_dream_main", -1);
        similarDreams = new ArrayList<>();
        similarAdapter = new DreamItemAdapter(this, similarDreams);
    }

    public final void showError(int errorType) {
        loadingView.setVisibility(false);
        // Retrying from the error view reloads from the network with the current dreamId and does
        // not check the database again.
        errorView.showError(true, errorType, v -> loadDream(dreamId));
        emptyView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
    }

    public final void showLoading() {
        loadingView.setVisibility(true);
        errorView.showError(false, 0, null);
        emptyView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Scrolls back to the top because the same instance now shows another dream. handleIntent
        // and loadDetail then run as they do in onCreate.
        scrollView.fullScroll(View.FOCUS_UP);
        handleIntent(intent);
        loadDetail();
    }
}
