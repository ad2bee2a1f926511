package common.app.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The notification-permission guide's dialog around its content view. Only its buttons close it,
 * so that the guide's listener hears every outcome.
 */
public final class NotiPermGuideDialog extends Dialog {

    public NotiPermGuideDialog(View content, Context context, Context host, int themeResId) {
        super(context, themeResId);
        if (host instanceof Activity) {
            setOwnerActivity((Activity) host);
        }
        setContentView(content);
        setCancelable(false);
    }
}
