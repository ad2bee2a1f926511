/*
 * A pull-to-refresh header that redraws itself from the callbacks a PtrFrameLayout makes.
 * onRefreshPrepare shows a half-transparent loading drawable and a pull prompt. As the pull moves,
 * onPositionChanged rotates that drawable in proportion to the pull and swaps the prompt when the
 * position crosses the refresh offset. onRefreshBegin shows the spinner, onRefreshComplete shows a
 * success or no-network icon and text, and onReset hides both. The caller sets completeStatus and
 * completeText before completion, because onRefreshComplete reads them.
 */
package com.sdk.adsdk.infoflow.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lib.ad.sdk.R.drawable;
import lib.ad.sdk.R.id;
import shared.adsdk.core.infoflow.widget.ptr.PtrIndicator;
import shared.adsdk.core.infoflow.widget.ptr.PtrUIHandler;
import lib.ad.sdk.R.layout;
import lib.ad.sdk.R.styleable;

public class PtrHeader extends FrameLayout implements PtrUIHandler {
    public TextView headerText;
    public View headerLayout;
    public View loadingView;

    public Matrix rotateMatrix;
    public ImageView rotateImage;

    public String completeText; //自定义文字
    public int completeStatus;  //2:网络不给力

    /**
     * The default is kept when the styled attribute is absent; in the code shown it is only
     * stored, never read.
     */
    public int rotateAniTime = 150;
    public Drawable loadingDrawable;
    /**
     * The rotation pivot is half the loading drawable's intrinsic size, rounded: a 48x48 drawable
     * gives 24,24. Both stay 0 if the drawable cannot be loaded.
     */
    public float pivotX;
    public float pivotY;

    /**
     * onRefreshComplete reads this: a value of 2 picks the no-network icon and text, and any other
     * value picks the success branch.
     */
    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    /**
     * Null or empty text is ignored, so earlier custom text stays; this method cannot bring back
     * the default success text.
     */
    public void setCompleteText(String text) {
        if (!TextUtils.isEmpty(text)) {
            completeText = text;
        }
    }

    public PtrHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, styleable.AdSdkPtrHeader, 0, 0);
        if (a != null) {
            rotateAniTime = a.getInt(styleable.AdSdkPtrHeader_ptr_rotate_ani_time, rotateAniTime);
            a.recycle();
        }

        // Inflating with this view as root attaches the layout, so the views found below are
        // children of this header.
        View header = LayoutInflater.from(getContext()).inflate(layout.adsdk_view_ptrheader, this);

        headerLayout = header.findViewById(id.adsdk_fl_header);
        rotateImage = (ImageView) header.findViewById(id.adsdk_iv_header_rotate);

        headerText = (TextView) header.findViewById(id.adsdk_tv_header_text);
        loadingView = header.findViewById(id.adsdk_pb_header_loading);

        // Both indicators start hidden until onRefreshPrepare or onRefreshBegin shows them.
        hideRotateImage();
        loadingView.setVisibility(View.INVISIBLE);

        // One matrix is reused for every rotation; onPositionChanged overwrites it rather than
        // adding to it.
        rotateMatrix = new Matrix();
        rotateImage.setImageMatrix(rotateMatrix);

        loadingDrawable = ContextCompat.getDrawable(getContext(), drawable.adsdk_pull_refresh_loading);
        if (loadingDrawable != null) {
            pivotX = Math.round(loadingDrawable.getIntrinsicWidth() / 2f);
            pivotY = Math.round(loadingDrawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    public void onPositionChanged(PtrFrameLayout frame, boolean isTouching, byte ptrState, PtrIndicator indicator) {
        if (frame == null || indicator == null) {
            return;
        }

        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = indicator.currentPos;
        final int lastPos = indicator.lastPos;

        // The rotation follows a third of the pull distance: currentPos 150 gives -50, which on a
        // 200px header is 0.25 of the height, so 22.5 degrees.
        int refreshOffset = Math.round(-currentPos / 3f);
        int totalHeight = getHeaderSize();

        // When the offset rounds to 0 (a pull of one pixel or less), the last rotation is kept.
        if (refreshOffset != 0) {
            float percent = (float) Math.abs(refreshOffset) / totalHeight;
            float angle = 90 * percent;
            rotateMatrix.setRotate(angle, pivotX, pivotY);
            rotateImage.setImageMatrix(rotateMatrix);
        }

        // The text changes only on the callback where the position crosses the refresh offset, and
        // only while touching in STATUS_PREPARE. Positions that stay on one side keep the text.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isTouching && ptrState == PtrFrameLayout.STATUS_PREPARE) {
                headerText.setVisibility(View.VISIBLE);
                setRotateAlpha(0.5f);
                headerText.setText("下拉刷新");
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isTouching && ptrState == PtrFrameLayout.STATUS_PREPARE) {
                if (!frame.pullToRefresh) {
                    headerText.setVisibility(View.VISIBLE);
                    headerText.setText("释放刷新");
                    setRotateAlpha(1f);
                }
            }
        }
    }

    @Override
    public void onReset(PtrFrameLayout frame) {
        hideRotateImage();
        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns 0 before the header has been laid out.
     */
    private int getHeaderSize() {
        return headerLayout != null ? headerLayout.getHeight() : 0;
    }

    private void setRotateAlpha(float alpha) {
        if (rotateImage != null) {
            rotateImage.setAlpha(alpha);
        }
    }

    public final void hideRotateImage() {
        rotateImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        hideRotateImage();
        loadingView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
        headerText.setText("正在刷新");
    }

    @Override
    public void onRefreshComplete(PtrFrameLayout frame) {
        hideRotateImage();
        rotateImage.clearAnimation();
        loadingView.setVisibility(View.GONE);
        if (completeStatus != 2) {
            // CENTER scale type stops the rotation matrix from applying, so the result icon is
            // drawn upright.
            rotateImage.setScaleType(ImageView.ScaleType.CENTER);
            setRotateAlpha(1f);
            rotateImage.setImageDrawable(ContextCompat.getDrawable(getContext(), drawable.adsdk_pull_refresh_complete));
            headerText.setText(TextUtils.isEmpty(completeText) ? "刷新成功" : completeText);
        } else {
            rotateImage.setScaleType(ImageView.ScaleType.CENTER);
            rotateImage.setImageDrawable(ContextCompat.getDrawable(getContext(), drawable.adsdk_pull_refresh_no_net));
            headerText.setText("网络不给力");
        }
        rotateImage.setVisibility(View.VISIBLE);
        headerText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshPrepare(PtrFrameLayout frame) {
        loadingView.setVisibility(View.INVISIBLE);
        rotateImage.setImageDrawable(loadingDrawable);
        rotateImage.setVisibility(View.VISIBLE);
        headerText.setVisibility(View.VISIBLE);
        setRotateAlpha(0.5f);
        rotateImage.setScaleType(ImageView.ScaleType.MATRIX);
        if (frame != null) {
            headerText.setText("下拉刷新");
        }
    }
}
