package com.ralrazo.home.calendar.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.base.http.bean.VerData;
import com.ralrazo.http.entity.ad.AdBase;
import com.ralrazo.http.entity.tab.CalendarTabEntity;

import app.ad.listener.AdClickHandler;
import app.ad.listener.AdImageListener;
import app.device.DeviceUtils;
import shared.common.util.click.PickerClickListener;

/**
 * The calendar card's link banner from the tab data: its image, at the width to height ratio the
 * tab data gives, opens its link on a tap; without a valid ad the view is gone.
 */
public class CalendarAdBannerView extends AppCompatImageView {
    private int bannerWidth;
    private int bannerHeight;

    public CalendarAdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);
        setVisibility(View.GONE);
    }

    public void setData(CalendarTabEntity entity) {
        CalendarTabEntity.CardCalendar card = entity.getCardCalendar();
        VerData<AdBase> banner = card == null ? null : card.getAdCalendarBanner();
        AdBase ad = banner == null ? null : banner.getData();
        if (ad == null || !ad.isValid()) {
            setVisibility(View.GONE);
            return;
        }
        CalendarTabEntity.ExtraConfig config = entity.getExtraConfig();
        bannerWidth = config == null ? 0 : config.getBannerWidth();
        bannerHeight = config == null ? 0 : config.getBannerHeight();
        setOnClickListener(new PickerClickListener(new AdClickHandler(this, ad)));
        // Laid out but unseen until the image comes: a view that is gone gets no size to load it at.
        setVisibility(View.INVISIBLE);
        DeviceUtils.loadImageWithListener(getContext(), ad.getImgUrl(), this, new AdImageListener(this, ad));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (bannerWidth > 0 && bannerHeight > 0) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * bannerHeight / bannerWidth);
        }
    }
}
