package shared.adsdk.core.infoflow.widget.ptr;

/**
 * How far a pull-to-refresh container's content is pulled down, in pixels, now and at the move
 * before.
 */
public class PtrIndicator {
    public int currentPos;
    public int lastPos;
}
