package lib.calendar.setting;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralrazo.setting.AboutUsActivity;

/**
 * The user agreement's title in a text: drawn in the given colour, not underlined, and opening
 * the agreement when tapped.
 */
public final class AgreementSpan extends ClickableSpan {
    private final Activity activity;
    private final int color;

    public AgreementSpan(Activity activity, int color) {
        this.activity = activity;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        AboutUsActivity.openUserAgreement(activity);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
