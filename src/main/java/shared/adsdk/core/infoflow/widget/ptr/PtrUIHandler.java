package shared.adsdk.core.infoflow.widget.ptr;

import com.sdk.adsdk.infoflow.widget.pulltorefresh.PtrFrameLayout;

/**
 * A view that follows a pull-to-refresh container through its states.
 */
public interface PtrUIHandler {
    /** Back at rest, the header out of sight. */
    void onReset(PtrFrameLayout frame);

    /** A pull has begun. */
    void onRefreshPrepare(PtrFrameLayout frame);

    /** Refreshing. */
    void onRefreshBegin(PtrFrameLayout frame);

    /** The refresh is done. */
    void onRefreshComplete(PtrFrameLayout frame);

    /** The content moved; status is one of PtrFrameLayout's STATUS_ values. */
    void onPositionChanged(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
