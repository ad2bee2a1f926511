package com.ralrazo.setting;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralrazo.view.SimpleTitleBar;
import com.sdk.adsdk.view.LoadingView;
import com.shzf.calendar.R;

import app.calendar.activity.base.BaseActivity;
import lib.calendar.setting.AgreementSpan;
import lib.calendar.setting.BackClickListener;
import lib.calendar.setting.ConfirmClickListener;
import lib.calendar.setting.LinkClickListener;
import app.base.AppGlobals;
import shared.common.util.click.PickerClickListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * 账号注销Activity
 */
public final class CloseAccountActivity extends BaseActivity {
    public LoadingView loadingView;

    public boolean isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_account);
        setupTitleBar(findViewById(R.id.activity_title_bar));
        ((SimpleTitleBar) findViewById(R.id.activity_title_bar)).setOnBackClickListener(new BackClickListener(this));

        loadingView = findViewById(R.id.view_loading);
        if (loadingView != null) {
            loadingView.setBackgroundResource(R.color.loading_view_bg);
        }

        TextView tvTips = findViewById(R.id.tv_tips);
        Intrinsics.checkNotNullExpressionValue(tvTips, "tvTips");
        // A highlight color of 0 draws no highlight on a tapped link. LinkMovementMethod is needed
        // for clicks to reach the span.
        tvTips.setHighlightColor(0);
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            String content = AppGlobals.application.getString(R.string.close_account_tips);
            String agreementText = AppGlobals.application.getString(R.string.close_account_agreement_file);
            int color = ContextCompat.getColor(AppGlobals.application, R.color.main_color);
            Intrinsics.checkNotNullExpressionValue((Object) content, "content");
            if (StringsKt.indexOf((CharSequence) content, "#HOLDER#", 0, false) >= 0) {
                Regex regex = new Regex("#HOLDER#");
                Intrinsics.checkNotNullExpressionValue((Object) agreementText, "agreementText");
                content = regex.replace(content, agreementText);
            }
            Intrinsics.checkNotNullExpressionValue((Object) content, "content");
            Intrinsics.checkNotNullExpressionValue((Object) agreementText, "agreementText");
            // The span covers the first place the agreement text appears in content. If it is not
            // found, the tips show as plain text with no link.
            int index = StringsKt.indexOf((CharSequence) content, agreementText, 0, false);
            builder.append(content);
            if (index >= 0) {
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. For example, index 10 with a 6-character
                // name spans 10 to 16.
                builder.setSpan(new AgreementSpan(this, color), index, agreementText.length() + index, 33);
            }
        } catch (Exception e) {
        }
        // If anything above throws, whatever was appended so far is shown, which may be nothing.
        tvTips.setText(builder);
        tvTips.setOnClickListener(new LinkClickListener(this, tvTips));

        findViewById(R.id.tv_confirm).setOnClickListener(new PickerClickListener(new ConfirmClickListener(this)));
    }
}
