package app.calendar.page.weather.view.refresh;

import com.ralrazo.home.weather.view.refresh.RefreshLayout;

/** Ends the layout's refresh, posted once the data has come. */
public class FinishRefreshRunnable implements Runnable {
    public final RefreshLayout refreshLayout;

    public FinishRefreshRunnable(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void run() {
        refreshLayout.finishRefresh();
    }
}
