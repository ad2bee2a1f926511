/*
 * Shows the account-closing screen, made of a tips text with the agreement name as a tappable span
 * and a confirm button handled by ConfirmClickListener. The tips text is built by putting the
 * agreement name in place of a #HOLDER# marker, then spanning the first place the name appears.
 */
package com.ralrazo.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import kotlin.text.Regex;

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
        // A transparent highlight draws nothing on a tapped link. LinkMovementMethod is needed
        // for clicks to reach the span.
        tvTips.setHighlightColor(Color.TRANSPARENT);
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Any failure while building the text is ignored. The builder keeps what it had by then,
        // so the view may show the text without the span, or nothing at all.
        try {
            String content = AppGlobals.application.getString(R.string.close_account_tips);
            String agreementText = AppGlobals.application.getString(R.string.close_account_agreement_file);
            int color = ContextCompat.getColor(AppGlobals.application, R.color.main_color);
            if (content.indexOf("#HOLDER#") >= 0) {
                // Every marker is replaced, but the span below covers only the first occurrence
                // that indexOf finds.
                content = new Regex("#HOLDER#").replace(content, agreementText);
            }
            int index = content.indexOf(agreementText);
            builder.append(content);
            // When the name is not in the text, the text is shown without a span.
            if (index >= 0) {
                // For example, index 10 with a 6-character name spans 10 to 16.
                builder.setSpan(new AgreementSpan(this, color), index, agreementText.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
        }
        tvTips.setText(builder);
        tvTips.setOnClickListener(new LinkClickListener(this, tvTips));

        findViewById(R.id.tv_confirm).setOnClickListener(new PickerClickListener(new ConfirmClickListener(this)));
    }
}
