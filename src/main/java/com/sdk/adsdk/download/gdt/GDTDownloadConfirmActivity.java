/*
 * Shows a dialog-styled screen with an app's icon, name, version and developer before a download
 * goes ahead, and turns the user's choice into calls on DownloadConfirmHolder. ActivityLauncher
 * passes the app details in under the key "key_apk_info". onCreate reads them back and binds them
 * to the views, and ConfirmClickListener handles the confirm and cancel buttons. The holder's
 * callback and showing flag are shared state, and onDestroy resets both however the screen closes.
 */
package com.sdk.adsdk.download.gdt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import lib.ad.sdk.R;
import app.adsdk.core.download.confirm.DownloadConfirmHolder;
import shared.ui.window.bar.StatusBarUtils;
import app.device.DeviceUtils;

import com.sdk.adsdk.entity.GDTApkResponse;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class GDTDownloadConfirmActivity extends AppCompatActivity {
  /**
   * Builds the Intent with the same extra key that onCreate reads, or confirms straight away when
   * there is nothing to show.
   */
  public static final GDTDownloadConfirmActivity.ActivityLauncher launcher = new GDTDownloadConfirmActivity.ActivityLauncher(null);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.adsdk_activity_gdt_download_confirm);
    StatusBarUtils.setStatusBarTransparent(this.getWindow());
    this.overridePendingTransition(R.anim.adsdk_anim_dialog_show, R.anim.adsdk_anim_dialog_hide);
    Parcelable extra = null;
    Intent intent = this.getIntent();
    if (intent != null) {
      // Key must match the one ActivityLauncher.startActivity writes; a missing extra leaves
      // apkInfo null and takes the confirm-and-finish path.
      extra = intent.getParcelableExtra("key_apk_info");
    }

    GDTApkResponse.GDTApkInfo apkInfo = (GDTApkResponse.GDTApkInfo)extra;
    if (apkInfo == null) {
      // Without apk details there is nothing to show, so the download is confirmed directly
      DownloadConfirmHolder.Reporter.report();
      this.finish();
    } else {
      ImageView iconView = (ImageView)this.findViewById(R.id.adsdk_iv_icon);
      DeviceUtils.loadImageWithListener(this, apkInfo.getIconUrl(), iconView, null);
      TextView textView = (TextView)this.findViewById(R.id.adsdk_tv_name);
      textView.setText(apkInfo.getAppName());
      textView = (TextView)this.findViewById(R.id.adsdk_tv_version);
      String versionName = apkInfo.getVersionName();
      boolean initialShowAuthor = false;
      boolean versionBlank;
      // A null or whitespace-only version such as "  " hides the version row instead of showing a
      // bare label.
      if (versionName != null && !StringsKt.isBlank(versionName)) {
        versionBlank = false;
      } else {
        versionBlank = true;
      }

      if (versionBlank) {
        textView.setVisibility(View.GONE);
      } else {
        textView.setText("版本号：" + apkInfo.getVersionName());
        textView.setVisibility(View.VISIBLE);
      }

      TextView authorView = (TextView)this.findViewById(R.id.adsdk_tv_author);
      String authorName = apkInfo.getAuthorName();
      // The author row is shown only for a non-null name with at least one non-blank character.
      boolean showAuthor = initialShowAuthor;
      if (authorName != null) {
         showAuthor = initialShowAuthor;
         if (!StringsKt.isBlank(authorName)) {
            showAuthor = true;
         }
      }

      if (showAuthor) {
         authorView.setVisibility(View.VISIBLE);
         authorView.setText("开发者：" + apkInfo.getAuthorName());
      } else {
           authorView.setVisibility(View.GONE);
      }

      // Listeners are attached only when apkInfo is present; the null branch finishes before any
      // button exists to press.
      this.findViewById(R.id.adsdk_tv_confirm).setOnClickListener(new ConfirmClickListener(0, this));
      this.findViewById(R.id.adsdk_tv_cancel).setOnClickListener(new ConfirmClickListener(1, this));
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs however the screen closes, including after confirm, so once this screen is destroyed
    // the holder keeps no callback and reports not showing.
    DownloadConfirmHolder.callback = null;
    DownloadConfirmHolder.showing = false;
  }

  /**
   * Empty body: the back key does not close this screen.
   */
  @Override
  public void onBackPressed() {
  }

  public static final class ActivityLauncher {
    public ActivityLauncher(DefaultConstructorMarker marker) {
    }

    public ActivityLauncher() {
    }

    public final void startActivity(Context context, GDTApkResponse.GDTApkInfo info) {
      // With no context or no details there is no screen to show, so the download is confirmed at
      // once.
      if (context != null && info != null) {
        Intent intent = new Intent(context, GDTDownloadConfirmActivity.class);
        intent.putExtra("key_apk_info", (Parcelable)info);
        context.startActivity(intent);
      } else {
        DownloadConfirmHolder.Reporter.report();
      }

    }
  }
}
