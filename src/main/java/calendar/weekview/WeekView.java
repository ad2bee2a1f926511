/*
 * Draws one calendar row of seven day cells as a custom Android view. Each cell shows a day
 * number, an optional middle text line, a bottom sub-text or lunar-holiday line, an optional
 * day-type badge and an optional one- or two-character corner marker. setWeek must run before the
 * first draw: it copies the week's first and selected days and fills seven-slot arrays by walking
 * forward one day at a time. onDraw reads only those arrays, the width stored by onSizeChanged,
 * and bitmap and size fields that this class never assigns. The static size constants are shared
 * by all instances and are scaled by display density once, when the first view is built.
 */
package calendar.weekview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.ralrazo.database.entity.AdCornerEntity;
import com.shzf.calendar.R;

import java.security.InvalidParameterException;
import java.util.Calendar;

import calendar.dayinfo.AdCornerProvider;
import calendar.dayinfo.DayInfo;
import calendar.dayinfo.DayInfoProvider;
import app.calendar.util.CalendarDateUtils;
import calendar.lunar.LunarUtils;
import calendar.text.TextProvider;
import app.device.DeviceUtils;

public class WeekView extends View {

    /**
     * Until the first constructor multiplies them by density these hold unscaled values. Because
     * they are static and non-final, that scaling changes them for every instance created
     * afterwards.
     */
    public static int         HEIGHT_DEFAULT             = 32;
    public static int         HEIGHT_MIN                 = 10;
    public static int         GRID_SPACING             = 3;
    public static int         GRID_BORDER_WIDTH        = 1;

    public static int         NUMBER_TEXT_SIZE           = 27;

    public static int         DATE_TEXT_SIZE           = 12;

    public static int         SUBTEXT_TEXT_SIZE           = 10;

    public static int         TODAY_STROKE               = 2;

    public static int         AD_TEXT_SIZE               = 10;

    /**
     * Zero means the static sizes have not been scaled yet. The first constructor stores the
     * device density here, so later constructors skip the scaling.
     */
    public static float density = 0;

    // 左右两侧的内边距
    public int              sidePadding              = 0;

    /**
     * Shared by the filled today frame and the selected-day outline, so onDraw resets its stroke,
     * style and colour before each use.
     */
    public Paint            mBgPaint                 = new Paint();

    /**
     * Written only by onSizeChanged and zero until the first layout. Until then every column
     * centre in onDraw falls at sidePadding.
     */
    public int              mWidth;
    /**
     * For the first instance this initialiser runs before the constructor scales HEIGHT_DEFAULT,
     * so it holds the unscaled value until setWeek overwrites it. onMeasure reports it as the view
     * height.
     */
    public int              mViewHeight              = HEIGHT_DEFAULT;
    public Rect             mTodayRect               = new Rect();
    public Rect             mSelectedRect            = new Rect();
    public Calendar         mSelectedDay;
    public Calendar         mFirstDay;
    /**
     * The seven-slot arrays are indexed by column. Slot 0 is mFirstDay and slot i is i days later,
     * and setWeek reallocates all of them on each call.
     */
    public String[]         mDayNumbers;
    public String[]         mSubtextNumbers;
    public String[]         mRemainderTexts;
    public String[]         mLunarHolidays;
    /**
     * mColorDayTypes holds LunarUtils.getDayType, or -1 when setWeek skipped day info. onDraw
     * draws a badge only for types 0 and 1.
     */
    public int[]            mSubTextColors, mSubTextBgColors, mColorDayTypes;
    public int[]            mRemainderTextColors, mRemainderBgColors;
    public boolean[]        mNumbersInMonth;
    public boolean[]        mNumbersIsWeekend;
    public boolean          mHasToday                  = false;
    public boolean          mHasSelected               = false;
    /**
     * Each offset is a column index from 0 to 6, or -1 when that day is not in this week.
     */
    public int              mSelectedDayOffset         = -1;

    public int              mTodayOffset               = -1;
    // 星期几
    public int              mColorWeekdayFocused;
    public int               mColorWeekdayUnFocused;
    // 今天选中的背景色
    public int              mColorTodaySelected;
    // 今天在选中月的未选中的背景色
    public int              mColorTodayFocused;
    // 今天不在选中月的未选中的背景色
    public int              mColorTodayUnFocused;

    // 周末颜色
    public int              mColorWeekendFocused;
    // 周末颜色
    public int              mColorWeekendUnFocused;

    // 提醒背景色
    public int              mColorReminderBgColor;
    // 提醒文字颜色
    public int              mColorReminderTextColor;

    public int              mColorAdCornerTextColor;


    public Paint numberPaint;

    public Paint remainderPaint;

    /**
     * The today fill and the selected outline both use this frame size, which comes from dimension
     * resources.
     */
    public int mTodayFrameWidth;
    public int mTodayFrameHeight;
    /**
     * onDraw recomputes these for each column: mTopY is the frame's top edge and mDayX is its
     * right edge. Together they anchor the badge and the corner marker at the top-right of the
     * cell.
     */
    public int mTopY;
    public int mDayX;

    /**
     * This class never assigns these bitmaps. Each badge branch in onDraw checks its own bitmap
     * for null before drawing it.
     */
    public Bitmap mBitmap1_today, mBitmap1, mBitmap0_today, mBitmap0;

    public Paint subPaint;

    public Paint textBjPaint;

    public Paint remainderBjPaint;

    public Paint bitmapPaint;

    //广告角标画笔
    public Paint adcornerPaint;

    //广告角标图片和文本rect
    public RectF adcornerRect;

    //广告角标的单字符和双字符背景
    public Bitmap adcornerBg1,adcornerBg2;

    //广告角标高度、宽带和文本中点
    public int adcornerBitmapHeight1,adcornerBitmapWidth1,adcornerBitmapHeight2,adcornerBitmapWidth2;
    /**
     * These come from adcornerPaint's font metrics: ascent is negative and descent positive. With
     * ascent -10 and descent 3, fMidBaseline is 7, and putting the baseline 3.5 below a box's
     * centre roughly centres a single glyph.
     */
    public float ascent,descent,fMidBaseline;

    public int[] mAdcornerType;

    /**
     * 角标显示的内容
     */
    public String[] mAdcornerWords;

    /**
     * Reads the colours and side padding from resources, scales the static sizes once, then builds
     * each paint at the scaled text size.
     */
    public WeekView(Context context) {
        super(context);

        Resources res = context.getResources();

         res.getColor(R.color.weekview_bg_color);
        mColorWeekdayFocused = res.getColor(R.color.weekview_focused_weekday_num_color);
        mColorWeekdayUnFocused = res.getColor(R.color.weekview_unfocused_weekday_num_color);
        mColorTodaySelected = res.getColor(R.color.weekview_today_selected_bg_color);
        mColorTodayFocused = res.getColor(R.color.weekview_focused_today_unselected_bg_color);
        mColorTodayUnFocused = res.getColor(R.color.weekview_unfocused_today_unselected_bg_color);

        mColorWeekendFocused = res.getColor(R.color.weekview_focused_weekend_num_color);
        mColorWeekendUnFocused = res.getColor(R.color.weekview_unfocused_weekend_num_color);

        mColorReminderBgColor = res.getColor(R.color.weekview_reminder_bg_color);
        mColorReminderTextColor = res.getColor(R.color.weekview_reminder_text_color);

        mColorAdCornerTextColor = res.getColor(R.color.weekview_adcorner_text_color);

        sidePadding = res.getDimensionPixelOffset(R.dimen.month_week_view_padding);

        // The scaling runs only on the first construction in the process, and the (int) casts
        // truncate. At density 1.5, NUMBER_TEXT_SIZE 27 becomes 40 (from 40.5) and HEIGHT_DEFAULT
        // 32 becomes 48.
        if(density == 0){
            density = context.getResources().getDisplayMetrics().density;
            // At density exactly 1 the scaling would change nothing, so it is skipped.
            if(density != 1){
                HEIGHT_DEFAULT = ((int) (HEIGHT_DEFAULT * density));
                HEIGHT_MIN = ((int) (HEIGHT_MIN * density));
                NUMBER_TEXT_SIZE = ((int) (NUMBER_TEXT_SIZE * density));
                DATE_TEXT_SIZE = ((int) (DATE_TEXT_SIZE * density));
                SUBTEXT_TEXT_SIZE = ((int) (SUBTEXT_TEXT_SIZE * density));
                TODAY_STROKE = ((int) (TODAY_STROKE * density));
                GRID_SPACING = ((int) (GRID_SPACING * density));
                GRID_BORDER_WIDTH = ((int) (GRID_BORDER_WIDTH * density));
                AD_TEXT_SIZE = ((int) (AD_TEXT_SIZE * density));
            }
        }

        mTodayFrameWidth = (int) getResources().getDimension(R.dimen.calendar_main_today_frame_view_width);
        mTodayFrameHeight = (int) getResources().getDimension(R.dimen.calendar_main_today_frame_view_height);

       mBgPaint.setFakeBoldText(false);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setTextSize(NUMBER_TEXT_SIZE);
        mBgPaint.setStyle(Style.FILL);
        
        
        numberPaint = new Paint();
        numberPaint.setFakeBoldText(true);
        numberPaint.setAntiAlias(true);
        numberPaint.setTextSize(NUMBER_TEXT_SIZE);
        numberPaint.setColor(mColorWeekdayFocused);
        numberPaint.setStyle(Style.FILL);
        numberPaint.setTextAlign(Align.CENTER);
        // If the asset font cannot be loaded, the exception is swallowed and the paint keeps its
        // default typeface.
        try {
        	numberPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets() , "fonts/calendar_num.otf"));
        } catch (Exception e) {
        	// default font
        }
        Rect bounds = new Rect();
        numberPaint.getTextBounds("88" , 0 , 2 , bounds);
        
        
        remainderPaint = new Paint();
        remainderPaint.setFakeBoldText(false);
        remainderPaint.setAntiAlias(true);
        remainderPaint.setTextSize(DATE_TEXT_SIZE);
        remainderPaint.setStyle(Style.FILL);
        remainderPaint.setTextAlign(Align.CENTER);

         subPaint = new Paint();
        subPaint.setFakeBoldText(false);
        subPaint.setAntiAlias(true);
        subPaint.setTextSize(SUBTEXT_TEXT_SIZE);
        subPaint.setStyle(Style.FILL);
        subPaint.setTextAlign(Align.CENTER);

         textBjPaint = new Paint();
        textBjPaint.setAntiAlias(true);


        remainderBjPaint = new Paint();
        remainderBjPaint.setAntiAlias(true);


        bitmapPaint = new Paint();
        bitmapPaint.setFakeBoldText(false);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setTextSize(DATE_TEXT_SIZE);
        bitmapPaint.setStyle(Style.FILL);
        bitmapPaint.setTextAlign(Align.CENTER);


        adcornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        adcornerPaint.setAntiAlias(true); //打开抗锯齿
        adcornerPaint.setDither(true);//设置抖动处理
        adcornerPaint.setTypeface(Typeface.DEFAULT_BOLD);
        adcornerPaint.setTextSize(AD_TEXT_SIZE);
        adcornerPaint.setColor(mColorAdCornerTextColor);
        adcornerPaint.setStyle(Style.FILL);
        adcornerPaint.setTextAlign(Paint.Align.CENTER);
        // The metrics are read once here. They stay valid only while adcornerPaint keeps this text
        // size and typeface.
        Paint.FontMetrics fontMetrics = adcornerPaint.getFontMetrics();
        ascent = fontMetrics.ascent;
        descent = fontMetrics.descent;
        fMidBaseline = Math.abs(ascent+descent);


    }

    /**
     * month is compared against Calendar.MONTH, so it uses Calendar's zero-based numbering. With
     * excludeAdToday false, no day info or ad corners are loaded: the middle and sub-text slots
     * stay null and every day type is -1.
     */
    public void setWeek(TextProvider textProvider , Calendar firstDay , Calendar selectedDay , int viewHeight , int month , boolean excludeAdToday) {

        if (firstDay == null) {
            throw new InvalidParameterException("You must specify the week number for this view");
        }

        mViewHeight = viewHeight;
        // Heights below HEIGHT_MIN are raised to it. For example, 5 becomes HEIGHT_MIN, which is
        // 10 at density 1.
        if(mViewHeight < HEIGHT_MIN){
            mViewHeight = HEIGHT_MIN;
        }

        // The inputs are cloned, so later changes to the caller's Calendar objects cannot move the
        // highlighted cells.
        mSelectedDay = selectedDay != null ? (Calendar)selectedDay.clone() : null;
        mFirstDay = (Calendar)firstDay.clone();

        // New arrays and reset flags on every call mean that no text, colour or offset from a
        // previously shown week survives.
        mDayNumbers = new String[7];
        mNumbersInMonth = new boolean[7];
        mNumbersIsWeekend = new boolean[7];
        mLunarHolidays = new String[7];
        mRemainderTextColors = new int[7];
        mRemainderBgColors = new int[7];
        mRemainderTexts = new String[7];
        mSubTextColors = new int[7];
        mSubTextBgColors = new int[7];
        mAdcornerType = new int[7];
        mSubtextNumbers = new String[7];
        mColorDayTypes = new int[7];
        mAdcornerWords = new String[7];
        mHasToday = false;
        mTodayOffset = -1;
        mSelectedDayOffset = -1;
        mHasSelected = false;

        // Today is captured once per call, so mTodayOffset reflects the day on which setWeek ran,
        // not the day of the draw.
        Calendar today = Calendar.getInstance();
        // The loop advances this copy, leaving mFirstDay and the caller's firstDay untouched.
        Calendar day = CalendarDateUtils.copyOf(firstDay);
        for (int i = 0; i < 7; i++) {
            // If the week starts on the 30th of a 31-day month and month is the following month,
            // slots 0 and 1 are false and slots 2 to 6 are true.
            mNumbersInMonth[i] = day.get(Calendar.MONTH) == month;
            mNumbersIsWeekend[i] = day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
            // With no text provider every holiday slot stays null, so only the sub-text can drive
            // the bottom line.
            if (textProvider != null) {
                mLunarHolidays[i] = textProvider.getText(day);
            }

            // Seven consecutive days contain any given date at most once, so each offset is set at
            // most once.
            if (mSelectedDay != null && CalendarDateUtils.isSameDay(day , mSelectedDay)) {
                mHasSelected = true;
                mSelectedDayOffset = i;
            }

            if (CalendarDateUtils.isSameDay(day , today)) {
                mHasToday = true;
                mTodayOffset = i;
            }

            mDayNumbers[i] = Integer.toString(day.get(Calendar.DAY_OF_MONTH));


            // mRemainderBgColors is set to zero here, and onDraw treats zero as "no background
            // box" for the middle line.
            if(excludeAdToday) {
                DayInfo dayInfo = DayInfoProvider.getDayInfo(getContext(),day);
                mRemainderTexts[i] = dayInfo.remainderText;
                mRemainderTextColors[i] = dayInfo.remainderTextColor;
                mRemainderBgColors[i] = 0;
                mSubtextNumbers[i] = dayInfo.subText;

                mSubTextColors[i] = dayInfo.subTextColor;
                mSubTextBgColors[i] = dayInfo.subTextBgColor;
                mAdcornerType[i] = dayInfo.dayType;

                mColorDayTypes[i] = LunarUtils.getDayType(day);

                AdCornerEntity adCornerEntity = AdCornerProvider.getAdCorner(day);
                // A corner word is stored only when an entry exists, the day-info type is not 6,
                // and the entry reports that it is in its show period.
                if(adCornerEntity != null && (dayInfo.dayType != 6) && adCornerEntity.isInShowPeriod()){
                    mAdcornerWords[i] = adCornerEntity.getName();
                }

            }else{
                // -1 matches neither badge branch in onDraw, so no badge is drawn for this day.
                mColorDayTypes[i] = -1;
            }

            // Calendar.add rolls over month and year ends, so a week that crosses a month keeps
            // consecutive dates.
            day.add(Calendar.DATE , 1);
        }
    }

    /**
     * Drawing order sets the layering: the today fill and the selected outline come first, then,
     * per column, the number, bottom line, middle line, badge and corner marker. Later items paint
     * over earlier ones.
     */
    @Override
    public void onDraw(Canvas canvas) {

        if (mHasToday) {
            boolean isTodaySelected = CalendarDateUtils.isSameDay(mSelectedDay , Calendar.getInstance());
            // The frame's bottom sits 9dp above the view's bottom edge. Its centre uses the usable
            // width between the side paddings: with mWidth 1080, sidePadding 30 and offset 3, (3.5
            // × 1020 / 7) + 30 gives 540.
            int top = DeviceUtils.dpToPx(9);
            mTodayRect.top = mViewHeight - top - mTodayFrameHeight;
            mTodayRect.bottom = mTodayRect.top + mTodayFrameHeight;
            int dayX = (int) ((mTodayOffset + 0.5) * (mWidth - sidePadding * 2) / 7.0) + sidePadding;
            mTodayRect.left = dayX - mTodayFrameWidth/2;
            mTodayRect.right = dayX + mTodayFrameWidth/2;
            // A today that is also selected gets mColorTodaySelected; otherwise it gets the
            // focused colour. A today outside the shown month overrides both with the unfocused
            // colour.
            int selectedBgColor = isTodaySelected ? mColorTodaySelected :
                    mColorTodayFocused;
            if (!mNumbersInMonth[mTodayOffset]) {
                selectedBgColor = mColorTodayUnFocused;
            }

            mBgPaint.setStrokeWidth(TODAY_STROKE);
            mBgPaint.setStyle(Style.FILL);
            mBgPaint.setColor(selectedBgColor);

                float radius = getResources().getDimension(R.dimen.calendar_main_anim_bg_radius);
                canvas.drawRoundRect(new RectF(mTodayRect), radius, radius, mBgPaint);
        }

        // The outline is drawn only when the selected day is not today, because a selected today
        // is already shown by the filled frame. mHasSelected being true implies mSelectedDay is
        // non-null.
        if (mHasSelected&&!CalendarDateUtils.isSameDay(mSelectedDay , Calendar.getInstance())) {
            // The column comes from the weekday difference, wrapped into 0 to 6. With a Monday (2)
            // first day and a Sunday (1) selection, 1 − 2 = −1 becomes 6, the last column.
            int selectedColumn = mSelectedDay.get(Calendar.DAY_OF_WEEK) - mFirstDay.get(Calendar.DAY_OF_WEEK);
            if (selectedColumn < 0) {
                selectedColumn += 7;
            }
            int dayX = (int) ((selectedColumn + 0.5) * (mWidth - sidePadding * 2) / 7.0) + sidePadding;
            int top = DeviceUtils.dpToPx(9);
            mSelectedRect.top = mViewHeight - top - mTodayFrameHeight;
            mSelectedRect.bottom = mSelectedRect.top + mTodayFrameHeight;
            // A stroke is centred on the rectangle's edge, so insetting the sides by half the
            // stroke keeps the outline's outer edge at the frame width.
            mSelectedRect.left = dayX - mTodayFrameWidth/2+ TODAY_STROKE/2;
            mSelectedRect.right = dayX + mTodayFrameWidth/2 - TODAY_STROKE/2;


            mBgPaint.setStrokeWidth(TODAY_STROKE);
            mBgPaint.setStyle(Style.STROKE);
            mBgPaint.setColor(mColorTodaySelected);

            float radius = getResources().getDimension(R.dimen.calendar_main_anim_bg_radius);
            canvas.drawRoundRect(new RectF(mSelectedRect), radius, radius, mBgPaint);

        }

        // 三行文字的基线：底部副文本、中间文本、日期数字
        int remainderTop = DeviceUtils.dpToPx(6);
        // If dpToPx(6) gives 12 and dpToPx(4) gives 8, then with height 200, sub-text size 20,
        // date size 24 and spacing 6, the baselines fall at 188 (bottom), 160 (middle) and 130
        // (number).
        int subTextY = mViewHeight - remainderTop;
        int remainderHeight = subTextY - SUBTEXT_TEXT_SIZE - DeviceUtils.dpToPx(4);
        int subTop = remainderHeight - DATE_TEXT_SIZE - GRID_SPACING;
        int dayWidthHalf = 0;
        int defaultFocusedColor = mColorWeekdayFocused;
        int defaultUnfocusedColor = mColorWeekdayUnFocused;


        numberPaint.setColor(mNumbersInMonth[0] ? defaultFocusedColor : defaultUnfocusedColor);
        // Day numbers are drawn without fake bold, even though the constructor enabled it on this
        // paint.
        numberPaint.setFakeBoldText(false);

        Rect bounds = new Rect();
        Rect remainderRect = new Rect();

        //日期
        for (int i=0;i < 7 ;i++) {
            int color;
            // Number text is white only when this column is today, is selected and is in the
            // month, which is the case where the filled frame sits behind it.
            if(i == mTodayOffset&&i==mSelectedDayOffset&&mNumbersInMonth[i]){
                color = Color.WHITE;
            }else{
                color = mNumbersInMonth[i]?(mNumbersIsWeekend[i]?(mColorWeekendFocused):defaultFocusedColor):(mNumbersIsWeekend[i]?(mColorWeekendUnFocused):defaultUnfocusedColor);
            }

            numberPaint.setColor(color);

            // This is the same column centre as the frames, (i + 0.5) / 7, but computed in
            // integers. With a usable width of 1020 and i 0 it gives 72. dayWidthHalf keeps this
            // column's value for the badge mirroring below.
            dayWidthHalf = (mWidth -sidePadding*2)* (2 * i + 1) / 14;
            int dayX = dayWidthHalf + sidePadding;
            String number = mDayNumbers[i];
            canvas.drawText(number , dayX , subTop , numberPaint);

            // The bottom line is drawn when there is a lunar holiday or non-empty sub-text. A
            // holiday takes precedence for both the text and its colours.
            if(!TextUtils.isEmpty(mSubtextNumbers[i])||mLunarHolidays[i] != null) {

                int holidayBox = 0;

                if (mLunarHolidays[i] != null) {
                    holidayBox =1;
                }


                if(mLunarHolidays[i] != null){
                    subPaint.setColor(mColorReminderTextColor);
                }else{
                    subPaint.setColor( mSubTextColors[i]);
                }

                // Holidays are cut to their first four characters: a six-character name keeps only
                // characters 0 to 3.
                final String text = (mLunarHolidays[i] != null) ? ((mLunarHolidays[i].length()> 4) ? mLunarHolidays[i].substring(0, 4) : mLunarHolidays[i]) : (mSubtextNumbers[i]);

                // Alpha must be set after setColor, because setColor also replaces the alpha.
                // Out-of-month days use 51 of 255, about 20 percent.
                if(!mNumbersInMonth[i]){
                    subPaint.setAlpha(51);
                }else{
                    subPaint.setAlpha(255);
                }

                if( (mSubTextBgColors[i] != 0 )  ||  (mLunarHolidays[i] != null )) {


                    Paint.FontMetrics fontMetrics = subPaint.getFontMetrics();


                    Rect bounds_bj = new Rect();
                    subPaint.getTextBounds(text, 0, text.length(), bounds_bj);
                    // The box is the measured text width plus 4dp, widened by GRID_BORDER_WIDTH on
                    // each side. It spans from the font's top to its bottom around the sub-text
                    // baseline, with the top inset by the border width.
                    int textWidth = bounds_bj.width() + DeviceUtils.dpToPx(4);

                    if(holidayBox == 1){
                        remainderBjPaint.setColor(mColorReminderBgColor);
                    }else{
                        textBjPaint.setColor(mSubTextBgColors[i]);
                    }

                    if(!mNumbersInMonth[i]){
                        textBjPaint.setAlpha(51);
                        remainderBjPaint.setAlpha(51);
                    }else{
                        textBjPaint.setAlpha(255);
                        remainderBjPaint.setAlpha(255);
                    }


                    remainderRect.left = dayX - textWidth / 2 - GRID_BORDER_WIDTH;
                    remainderRect.right = remainderRect.left + textWidth + GRID_BORDER_WIDTH * 2;
                    remainderRect.top = ((int) (subTextY + fontMetrics.top)) + GRID_BORDER_WIDTH;
                    remainderRect.bottom = (int) (subTextY + fontMetrics.bottom);
                    float cornerRadius = DeviceUtils.dpToPx((holidayBox == 1 ? 2f : 1.5f));
                    // A holiday box uses remainderBjPaint with the reminder background and a 2dp
                    // radius. Other boxes use textBjPaint with the day's sub-text background and a
                    // 1.5dp radius.
                    canvas.drawRoundRect(new RectF(remainderRect), cornerRadius, cornerRadius, (holidayBox == 1)?remainderBjPaint:textBjPaint);

                }
                // The text is drawn after its box so it appears on top.
                canvas.drawText(text , dayX ,subTextY, subPaint);
            }

            if(mRemainderTexts[i] != null) {


                // When today is selected and in the month, the middle line is forced to opaque
                // white and no background box is drawn for it.
                if(i == mTodayOffset&&i==mSelectedDayOffset&&mNumbersInMonth[i]){
                    remainderPaint.setColor(Color.WHITE);
                    remainderPaint.setAlpha(255);
                }else {
                    remainderPaint.setColor(mRemainderTextColors[i]);
                    if(!mNumbersInMonth[i]){
                        remainderPaint.setAlpha(51);
                    }else{
                        remainderPaint.setAlpha(255);
                    }

                    // The box is drawn only for a nonzero background colour. Its top is inset by
                    // 1dp and its sides by 2dp of padding around the text width.
                    if( mRemainderBgColors[i] != 0) {


                        Paint.FontMetrics fontMetrics = remainderPaint.getFontMetrics();


                        Rect bounds_bj = new Rect();
                        remainderPaint.getTextBounds(mRemainderTexts[i], 0, mRemainderTexts[i].length(), bounds_bj);

                        int textWidth = bounds_bj.width() + DeviceUtils.dpToPx(4);

                        textBjPaint.setColor(mRemainderBgColors[i]);

                        // Clears any shader left on the shared paint so the box is drawn in a
                        // plain colour.
                        textBjPaint.setShader(null);
                        if (!mNumbersInMonth[i]) {
                            textBjPaint.setAlpha(51);
                        } else {
                            textBjPaint.setAlpha(255);
                        }
                        remainderRect.left = dayX - textWidth / 2;
                        remainderRect.right = remainderRect.left + textWidth;
                        remainderRect.top = (int) (remainderHeight + fontMetrics.top) + DeviceUtils.dpToPx(1);
                        remainderRect.bottom = (int) (remainderHeight + fontMetrics.bottom);


                        canvas.drawRoundRect(new RectF(remainderRect), DeviceUtils.dpToPx(1.5f), DeviceUtils.dpToPx(1.5f), textBjPaint);

                    }

                }

                canvas.drawText(mRemainderTexts[i], dayX, remainderHeight, remainderPaint);

            }


            if(!mNumbersInMonth[i]){
                bitmapPaint.setAlpha(51);
            }else{
                bitmapPaint.setAlpha(255);
            }

            // mTopY matches the frame's top. For columns other than today, mDayX is pulled in by
            // half a stroke to match the inset of the selected outline.
            mTopY = mViewHeight - DeviceUtils.dpToPx(9)-mTodayFrameHeight;
            if(mTodayOffset==i){
                mDayX = dayX+mTodayFrameWidth/2;
            }else {
                mDayX = dayX+mTodayFrameWidth/2-TODAY_STROKE/2;
            }


            // The badge's right edge sits 1.5dp inside mDayX and its top 1.5dp below the frame
            // top, placing it at the cell's top-right. The left edge is computed from
            // mBitmap0_today's width whatever the day type.
            bounds.left =mDayX - DeviceUtils.dpToPx(1.5f)-mBitmap0_today.getWidth();
            bounds.top = mTopY + DeviceUtils.dpToPx(1.5f);


            // 有角标时，图标以当天中心为轴翻到左侧
            if (mColorDayTypes[i] == 0) {
                // The "_today" bitmaps are used only when this column is today and the selected
                // day is also today, matching the filled frame.
                if(mHasToday&&i == mTodayOffset&&CalendarDateUtils.isSameDay(mSelectedDay , Calendar.getInstance())){
                    if(mBitmap0_today!=null) {
                        if (TextUtils.isEmpty(mAdcornerWords[i])) {
                            bounds.right = bounds.left + mBitmap0_today.getWidth();
                            bounds.bottom = bounds.top + mBitmap0_today.getHeight();
                        } else {
                            // When a corner word occupies the top-right, the badge is mirrored
                            // across the column centre c. With c 540, left 560 and width 20, 540 −
                            // (560 − 540) − 20 gives 500, so the badge spans 500 to 520 instead of
                            // 560 to 580.
                            bounds.left = dayWidthHalf+sidePadding-(bounds.left-dayWidthHalf-sidePadding)-mBitmap0_today.getWidth();
                            bounds.right = bounds.left + mBitmap0_today.getWidth();
                            bounds.bottom = bounds.top + mBitmap0_today.getHeight();
                        }
                        canvas.drawBitmap(mBitmap0_today, null, bounds, bitmapPaint);
                    }
                }else {
                    if(mBitmap0!=null) {
                        if (TextUtils.isEmpty(mAdcornerWords[i])) {
                            bounds.right = bounds.left + mBitmap0.getWidth();
                            bounds.bottom = bounds.top + mBitmap0.getHeight();
                        } else {
                            bounds.left = dayWidthHalf+sidePadding-(bounds.left-dayWidthHalf-sidePadding)-mBitmap0.getWidth();
                            bounds.right = bounds.left + mBitmap0.getWidth();
                            bounds.bottom = bounds.top + mBitmap0.getHeight();
                        }
                        canvas.drawBitmap(mBitmap0, null, bounds, bitmapPaint);
                    }
                }
            } else if (mColorDayTypes[i] == 1) {
                if(mHasToday&&i == mTodayOffset&&CalendarDateUtils.isSameDay(mSelectedDay , Calendar.getInstance())){
                    if(mBitmap1_today!=null) {
                        if (TextUtils.isEmpty(mAdcornerWords[i])) {
                            bounds.right = bounds.left + mBitmap1_today.getWidth();
                            bounds.bottom = bounds.top + mBitmap1_today.getHeight();
                        } else {
                            bounds.left = dayWidthHalf+sidePadding-(bounds.left-dayWidthHalf-sidePadding)-mBitmap1_today.getWidth();
                            bounds.right = bounds.left + mBitmap1_today.getWidth();
                            bounds.bottom = bounds.top + mBitmap1_today.getHeight();
                        }
                        canvas.drawBitmap(mBitmap1_today, null, bounds, bitmapPaint);
                    }
                }else{
                    if(mBitmap1!=null) {
                        if (TextUtils.isEmpty(mAdcornerWords[i])) {
                            bounds.right = bounds.left + mBitmap1.getWidth();
                            bounds.bottom = bounds.top + mBitmap1.getHeight();
                        } else {
                            bounds.left = dayWidthHalf+sidePadding-(bounds.left-dayWidthHalf-sidePadding)-mBitmap1.getWidth();
                            bounds.right = bounds.left + mBitmap1.getWidth();
                            bounds.bottom = bounds.top + mBitmap1.getHeight();
                        }
                        canvas.drawBitmap(mBitmap1, null, bounds, bitmapPaint);
                    }
                }
            }

            // Only the marker text gets this alpha: its background bitmaps are drawn with a null
            // paint and stay fully opaque.
            if(!mNumbersInMonth[i]){
                adcornerPaint.setAlpha(51);
            }else{
                adcornerPaint.setAlpha(255);
            }
            
            //角标
            if(!TextUtils.isEmpty(mAdcornerWords[i])) {

                String adcornerTxt = mAdcornerWords[i];


                if (!TextUtils.isEmpty(adcornerTxt)) {

                    // The rectangle is allocated on first use and then reused for every later
                    // marker.
                    if (adcornerRect == null) {
                        adcornerRect = new RectF();
                    }

                    // A one-character marker sits 1dp in from the frame's top-right corner. Its
                    // text is centred horizontally and placed fMidBaseline/2 below the box's
                    // middle. Markers of any length other than 1 or 2 draw nothing.
                    if (adcornerTxt.length() == 1) {
                        adcornerRect.left = mDayX - DeviceUtils.dpToPx(1) - adcornerBg1.getWidth();
                        adcornerRect.top = mTopY + DeviceUtils.dpToPx(1);
                        adcornerRect.right = adcornerRect.left + adcornerBg1.getWidth();
                        adcornerRect.bottom = adcornerRect.top + adcornerBitmapHeight1;
                        canvas.drawBitmap(adcornerBg1, null, adcornerRect, null);
                        canvas.drawText(adcornerTxt, adcornerRect.left + adcornerBitmapWidth1 / 2.f, adcornerRect.top + adcornerBitmapHeight1 / 2.f + fMidBaseline / 2.f, adcornerPaint);
                    } else if (adcornerTxt.length() == 2) {
                        // In both branches the box's right edge lands at the column centre plus
                        // half the frame width, because mDayX already carries the half-stroke
                        // inset for non-today columns. Non-today boxes are also raised by half a
                        // stroke.
                        if (i == mTodayOffset) {
                            adcornerRect.top = mTopY;
                            adcornerRect.left = mDayX - adcornerBitmapWidth2;
                        } else {
                            adcornerRect.top = mTopY - TODAY_STROKE / 2;
                            adcornerRect.left = mDayX - adcornerBitmapWidth2 + TODAY_STROKE / 2;
                        }
                        adcornerRect.right = adcornerRect.left + adcornerBitmapWidth2;
                        adcornerRect.bottom = adcornerRect.top + adcornerBitmapHeight2;
                        canvas.drawBitmap(adcornerBg2, null, adcornerRect, null);

                        // 两个字竖排，分别画在中线上下
                        char[] chars = adcornerTxt.toCharArray();
                        // The first character's baseline sits one descent above the middle, so it
                        // occupies the upper half. The second's baseline sits one ascent below the
                        // middle, so its top reaches the middle line.
                        canvas.drawText(String.valueOf(chars[0]), adcornerRect.left + adcornerBitmapWidth2 / 2.f, adcornerRect.top + adcornerBitmapHeight2 / 2.f - descent, adcornerPaint);
                        canvas.drawText(String.valueOf(chars[1]), adcornerRect.left + adcornerBitmapWidth2 / 2.f, adcornerRect.top + adcornerBitmapHeight2 / 2.f - ascent, adcornerPaint);
                    }

                }
            }

        }
    }

    /**
     * A press inside the today frame, and any release or cancel, triggers a redraw. The event is
     * always passed to the default View handling, which decides whether it is consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mTodayRect.contains((int) event.getX(), (int) event.getY())) {
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    invalidate();
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the parent's spec, but the height spec is ignored in favour of
        // mViewHeight.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, mViewHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the width is kept; all vertical layout in onDraw is derived from mViewHeight
        // instead.
        mWidth = w;

    }


}
