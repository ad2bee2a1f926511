/*
 * Draws a daily temperature chart: a horizontal row of per-day item views, with day and night
 * temperature curves, dots and labels painted over it. setWeatherData is the only entry point. It
 * syncs the item views to the list, parses temperatures into dailyTemps, maps them to pixel points
 * in dailyTempPoints, derives Bézier control points and then invalidates. dispatchDraw reads those
 * three lists, which must stay index-aligned, and rebuilds all four Paths on every pass. When the
 * first entry is yesterday, its segment and dot use separate yesterday paths, colours and stroke
 * width.
 */
package com.ralrazo.home.weather.view.daily

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.calendar.util.CalendarDateUtils
import app.device.DeviceUtils
import com.ralrazo.http.entity.weather.WeatherDetailEntity
import com.shzf.calendar.R
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min

/**
 * 每日天气气温区间
 */
class DailyWeatherTrendView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var dailyWeathers: List<WeatherDetailEntity.DailyWeather>? = null // 每日天气

    /**
     * Shared by curves and dots: dispatchDraw switches it to STROKE for the paths and to FILL for
     * the circles, and sets colour and width before each draw.
     */
    private val linePaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE //线空心
    } // 线
    private val textPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL //填充内部
    } // 文本

    // 温度曲线的 Path 对象
    private val dayPath = Path() // 绘制白天温度曲线的 Path 对象
    private val nightPath = Path() // 绘制夜晚温度曲线的 Path 对象
    /**
     * Always holds a moveTo at point 0, but gets the segment from point 0 to point 1 only when
     * firstIsYesterday; otherwise it is not drawn.
     */
    private val yesterdayDayPath =
        Path() // 绘制昨天白天温度曲线的 Path 对象（如果第一个Item是昨天的温度，需要单独绘制）
    private val yesterdayNightPath =
        Path() // 绘制昨天晚间温度曲线的 Path 对象（如果第一个Item是昨天的温度，需要单独绘制）

    // 白天和夜晚的温度列表
    private var dailyTemps = ArrayList<Pair<Float, Float>>() // 每日白天和夜晚温度的列表
    /**
     * Pixel coordinates of each day/night pair; index i matches dailyTemps[i] and item view i.
     */
    private var dailyTempPoints =
        ArrayList<Pair<PointF, PointF>>() // 每日白天和夜晚温度点的坐标列表
    /**
     * Flattened list of 2n-2 control pairs for n points: the outgoing pair of point 0, then the
     * incoming and outgoing pairs of each middle point, then the incoming pair of the last point.
     * Segment i uses entries 2i and 2i+1.
     */
    private var curveControlPoints = ArrayList<Pair<PointF, PointF>>() //画曲线的辅助点

    /**
     * Reused for measuring every label, so its contents are valid only right after getTextBounds.
     */
    private val textBounds = Rect() // 文本的边界矩形

    /**
     * True when the first entry's date is yesterday; it switches segment 0 and dot 0 to the
     * yesterday styling.
     */
    private var firstIsYesterday = false //第一个是否是昨天

    // 最高温度、最低温度、温度范围
    private var maxTemp = 0f
    /**
     * maxTemp is taken only from day temperatures and minTemp only from night ones;
     * getTempFromWeather rewrites both on each bind.
     */
    private var minTemp = 0f
    private var tempRange = 0f

    /**
     * The only child of this FrameLayout; setWeatherData reads it back through getChildAt(0) and
     * casts its children to DailyWeatherTrendItemView.
     */
    private val itemContainer = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        //分割线样式
        dividerDrawable =
            ContextCompat.getDrawable(context, R.drawable.weather_divider_vertical)
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    }

    // 绘制用的各种颜色
    private var dayLineColor: Int = ContextCompat.getColor(context, R.color.day_line_color) //白天曲线颜色
    private var nightLineColor: Int = ContextCompat.getColor(context, R.color.night_line_color) //夜间曲线颜色
    /**
     * Point colours use the same resources as the line colours, so dots and curves match unless
     * these fields are changed.
     */
    private var dayPointColor: Int = ContextCompat.getColor(context, R.color.day_line_color) //白天点颜色
    private var nightPointColor: Int = ContextCompat.getColor(context, R.color.night_line_color) //夜间点颜色
    private var yesterdayDayLineColor: Int =
        ContextCompat.getColor(context, R.color.yesterday_day_line_color)
    private var yesterdayNightLineColor: Int =
        ContextCompat.getColor(context, R.color.yesterday_night_line_color)
    private var yesterdayDayPointColor: Int =
        ContextCompat.getColor(context, R.color.yesterday_day_line_color)
    private var yesterdayNightPointColor: Int =
        ContextCompat.getColor(context, R.color.yesterday_night_line_color)
    private var tempTextColor: Int = ContextCompat.getColor(context, R.color.temp_text_color) //温度文本颜色
    private var yesterdayTempTextColor: Int =
        ContextCompat.getColor(context, R.color.yesterday_temp_text_color) //昨天温度文本颜色

    // 绘制用的各种尺寸
    private var tempTextSize: Int = resources.getDimensionPixelSize(R.dimen.temp_text_size) //温度文本大小
    private var tempLineWidth: Int = resources.getDimensionPixelSize(R.dimen.temp_line_width) //温度曲线宽度
    private var tempCircleRadius: Int = resources.getDimensionPixelSize(R.dimen.temp_circle_radius) //温度点半径
    private var yesterdayTempLineWidth: Int =
        resources.getDimensionPixelSize(R.dimen.yesterday_temp_line_width) //昨天温度曲线宽度
    /**
     * Each item is this wide, and point x positions are the centres of the items.
     */
    private var weatherItemWidth: Int =
        resources.getDimensionPixelSize(R.dimen.weather_item_width) //天气Item宽度
    private var weatherLineAreaHeight: Int =
        resources.getDimensionPixelSize(R.dimen.weather_line_area_height) //天气曲线区域高度
    /**
     * Extra horizontal step per item, added to weatherItemWidth when x positions are computed.
     */
    private var halfDp: Int = DeviceUtils.dpToPx(0.5f)

    init {
        //开启自身绘制
        setWillNotDraw(false)
        textPaint.textSize = tempTextSize.toFloat()
        addView(itemContainer)
    }

    /**
     * Parses each entry's day and night text into floats, fills dailyTemps in list order, and
     * recomputes maxTemp, minTemp, tempRange and firstIsYesterday. Empty or unparseable text
     * becomes 0f, so such a day plots as zero degrees.
     */
    private fun getTempFromWeather() {
        if (DeviceUtils.sizeOf(dailyWeathers) <= 0) {
            return
        }
        // 获取昨天的日期
        dailyTemps.clear()
        // Moved back one day so that the first entry can be matched against yesterday's date.
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -1)

        dailyWeathers?.forEachIndexed { index, weather ->
            val dayTempText = weather?.dayTemp
            val dayTemp = if (!TextUtils.isEmpty(dayTempText)) {
                try {
                    java.lang.Float.parseFloat(dayTempText)
                } catch (e: Exception) {
                    0f
                }
            } else {
                0f
            }
            val nightTempText = weather?.nightTemp
            // Same fallback as dayTemp: stays 0f when the text is empty or fails to parse.
            var nightTemp = 0f
            if (!TextUtils.isEmpty(nightTempText)) {
                try {
                    nightTemp = java.lang.Float.parseFloat(nightTempText)
                } catch (e: Exception) {
                }
            }
            dailyTemps.add(Pair(dayTemp, nightTemp))
            // The first entry seeds max and min, and only it is checked against yesterday.
            if (index == 0) {
                maxTemp = dayTemp
                minTemp = nightTemp
                val weatherCalendar = weather?.weatherCalendar
                firstIsYesterday = CalendarDateUtils.isSameDay(calendar, weatherCalendar)
            } else {
                maxTemp = max(maxTemp, dayTemp)
                minTemp = min(minTemp, nightTemp)
            }
        }
        // tempRange is the divisor when y positions are mapped into the line area; equal
        // temperatures get a range of 1, which puts them all at the top.
        tempRange = max(maxTemp - minTemp, 1f)
    }

    /**
     * 绑定数据
     * */
    fun setWeatherData(dailyWeathers: List<WeatherDetailEntity.DailyWeather>?) {
        this.dailyWeathers = dailyWeathers
        // 重新布局
        val count = DeviceUtils.sizeOf(dailyWeathers)
        // An empty or null list hides the view and leaves the existing item views in place.
        if (count <= 0) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            //不够？动态创建
            for (i in 0 until max(count, itemContainer.childCount)) {
                val weather = DeviceUtils.getItem(this.dailyWeathers, i)
                val view = itemContainer.getChildAt(i)
                if (weather != null && view is DailyWeatherTrendItemView) {
                    view.bindDailyWeather(weather)
                } else if (weather == null && view != null) {
                    itemContainer.removeViews(i, itemContainer.childCount - i)
                } else if (weather != null && view == null) {
                    // New items are appended in list order, so child i keeps lining up with entry
                    // i.
                    val itemView = DailyWeatherTrendItemView(context, null, 0)
                    itemView.bindDailyWeather(weather)
                    itemContainer.addView(itemView)
                }
            }
        }
        // 获取每日白天和夜晚温度
        getTempFromWeather()
        // Points are rebuilt from scratch on each bind. The cast below needs an item view for
        // every entry in dailyTemps, which the sync loop above provides.
        dailyTempPoints.clear()
        //计算温度点的位置
        val container = getChildAt(0) as LinearLayout
        for ((index, temp) in dailyTemps.withIndex()) {
            val itemView: DailyWeatherTrendItemView =
                container.getChildAt(index) as DailyWeatherTrendItemView
            // x is the centre of item i. Example: width 100, halfDp 1 and index 2 give 50 + 101*2
            // = 252.
            val x = weatherItemWidth / 2f + (halfDp + weatherItemWidth) * index
            val dayTemp = temp.first
            val nightTemp = temp.second

            // 计算y坐标
            val dayY = ((maxTemp - dayTemp) * 1.0f / tempRange * weatherLineAreaHeight) + itemView.getLineTopOffset()
            val nightY = ((maxTemp - nightTemp) * 1.0f / tempRange * weatherLineAreaHeight) + itemView.getLineTopOffset()
            dailyTempPoints.add(Pair(PointF(x, dayY), PointF(x, nightY)))

        }
        //计算画线的控制点
        curveControlPoints.clear()
        // Needs at least two points; with one point the control list stays empty.
        if (dailyTempPoints.size > 1) {
            for ((index, startEnd) in dailyTempPoints.withIndex()) {
                // End points get a single control pair, placed 40% of the way toward the
                // neighbour's x at the point's own y, which gives a flat tangent at both chart
                // edges.
                if (index == 0) {
                    //最前面一个点的控制点
                    val (startDayPointF, startNightPointF) = startEnd
                    val (endDayPointF, _) = dailyTempPoints[index + 1]
                    val cx = (endDayPointF.x - startDayPointF.x) * 0.4f + startDayPointF.x //偏向endX
                    val cy = startDayPointF.y
                    curveControlPoints.add(Pair(PointF(cx, cy), PointF(cx, startNightPointF.y)))
                } else if (index == dailyTempPoints.size - 1) {
                    val (endDayPointF, endNightPointF) = startEnd

                    // 计算最后一个点的控制点
                    val (startPointDayF, _) = dailyTempPoints[index - 1]
                    val cx = endDayPointF.x - (endDayPointF.x - startPointDayF.x) * 0.4f
                    val cy1 = endDayPointF.y
                    val cy2 = endNightPointF.y

                    // 保存最后一个点的控制点
                    curveControlPoints.add(Pair(PointF(cx, cy1), PointF(cx, cy2)))
                } else {
                    //其他点：控制点取在经过当前点、斜率为前后两点连线斜率的直线上
                    val (currentDayPointF, currentNightPointF) = startEnd
                    val (startDayPointF, startNightPointF) = dailyTempPoints[index - 1]
                    val (endDayPointF, endNightPointF) = dailyTempPoints[index + 1]

                    // A middle point's tangent is parallel to the chord from the previous to the
                    // next point. Example: previous (50,100), current (150,80) and next (250,140)
                    // give k 0.2 and b 50. The incoming control at x 110 then has y 72, and the
                    // outgoing one at x 190 has y 88.
                    val kDay =
                        ((endDayPointF.y - startDayPointF.y) * 1.0f) / (endDayPointF.x - startDayPointF.x)
                    val bDay = currentDayPointF.y - kDay * currentDayPointF.x
                    val cxBefore = currentDayPointF.x - (currentDayPointF.x - startDayPointF.x) * 0.4f
                    val kNight = ((endNightPointF.y - startNightPointF.y) * 1.0f) /
                        (endNightPointF.x - startNightPointF.x)
                    val bNight = currentNightPointF.y - kNight * currentNightPointF.x
                    val cxNightBefore = currentNightPointF.x - (currentNightPointF.x - startNightPointF.x) * 0.4f
                    //一个点再画两个控制点，构成两条贝塞尔曲线
                    curveControlPoints.add(
                        Pair(
                            PointF(cxBefore, kDay * cxBefore + bDay),
                            PointF(cxNightBefore, kNight * cxNightBefore + bNight)
                        )
                    )

                    // Outgoing control, added after the incoming one so that entries 2i and 2i+1
                    // remain the two controls of segment i.
                    val cx1 = (endDayPointF.x - currentDayPointF.x) * 0.4f + currentDayPointF.x
                    val cx2 = (endNightPointF.x - currentNightPointF.x) * 0.4f + currentNightPointF.x
                    val cy1 = kDay * cx1 + bDay
                    val cy2 = kNight * cx2 + bNight
                    curveControlPoints.add(Pair(PointF(cx1, cy1), PointF(cx2, cy2)))
                }
            }
        }
        // Only requests a redraw; the item views were already rebound above.
        invalidate()
    }

    /**
     * 先画containerView，再画线。
     */
    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first, so the curves, dots and labels appear over the item views; the
        // paths are reset each pass because they are rebuilt from the point lists.
        super.dispatchDraw(canvas)
        dayPath.reset()
        nightPath.reset()
        yesterdayDayPath.reset()
        yesterdayNightPath.reset()
        // With fewer than two points nothing is drawn over the children, not even dots or labels.
        if (dailyTempPoints.size <= 1) {
            return
        }
        // 绘制白天温度曲线和夜晚温度曲线的路径
        val (day, night) = dailyTempPoints[0]
        //记录一下起始点的位置
        yesterdayDayPath.moveTo(day.x, day.y)
        yesterdayNightPath.moveTo(night.x, night.y)
        val (startDay, startNight) = dailyTempPoints[1]
        // When point 0 is yesterday, the normal paths begin at point 1 and segment 0 goes to the
        // yesterday paths instead.
        if (firstIsYesterday) {
            //第一个是昨天，正常曲线从第二个点开始
            dayPath.moveTo(startDay.x, startDay.y)
            nightPath.moveTo(startNight.x, startNight.y)
        } else {
            dayPath.moveTo(day.x, day.y)
            nightPath.moveTo(night.x, night.y)
        }
        // 绘制贝塞尔曲线路径
        /*
        相邻两个温度点之间的一段曲线使用两个控制点，通过cubicTo绘制。
        控制点按每段两个依次保存在curveControlPoints中。
         */
        for (nowControlPointIndex in 0 until dailyTempPoints.size * 2 - 2 step 2) {
            val startPoint = DeviceUtils.getItem(curveControlPoints, nowControlPointIndex)
            val endPoint = DeviceUtils.getItem(curveControlPoints, nowControlPointIndex + 1)
            val currentNextPoint = dailyTempPoints[nowControlPointIndex / 2 + 1]
            // If a control pair is missing, the method returns here, so no line, dot or label is
            // drawn in that pass.
            if (startPoint == null || endPoint == null) {
                return
            }
            //画路径
            //先取出
            val (startDayCxCyF, startNightCxCyF) = startPoint
            val (endDayCxCyF, endNightCxCyF) = endPoint
            val currentNextDayPointF = currentNextPoint.first
            val currentNextNightPointF = currentNextPoint.second
            // 使用 cubicTo() 方法绘制相应的曲线,每一次绘制基于三个点，有两个控制点
            var currentDayPath = dayPath
            var currentNightPath = nightPath
            // Only the first segment can be routed to the yesterday paths.
            if (nowControlPointIndex == 0 && firstIsYesterday) {
                currentDayPath = yesterdayDayPath
                currentNightPath = yesterdayNightPath
            }
            currentDayPath.cubicTo(
                startDayCxCyF.x,
                startDayCxCyF.y,
                endDayCxCyF.x,
                endDayCxCyF.y,
                currentNextDayPointF.x,
                currentNextDayPointF.y
            )
            currentNightPath.cubicTo(
                startNightCxCyF.x,
                startNightCxCyF.y,
                endNightCxCyF.x,
                endNightCxCyF.y,
                currentNextNightPointF.x,
                currentNextNightPointF.y
            )
        }

        // 绘制白天温度曲线和夜晚温度曲线
        // 设置线条样式
        linePaint.style = Paint.Style.STROKE
        // 画昨天的曲线
        if (firstIsYesterday) {
            // Yesterday curves are stroked first with their own width, so the normal curves are
            // drawn over them where they meet at point 1.
            linePaint.strokeWidth = yesterdayTempLineWidth.toFloat()

            linePaint.color = yesterdayDayLineColor
            canvas?.drawPath(yesterdayDayPath, linePaint)

            linePaint.color = yesterdayNightLineColor
            canvas?.drawPath(yesterdayNightPath, linePaint)
        }
        //画正常的曲线
        linePaint.strokeWidth = tempLineWidth.toFloat()

        linePaint.color = dayLineColor
        canvas?.drawPath(dayPath, linePaint)

        linePaint.color = nightLineColor
        canvas?.drawPath(nightPath, linePaint)

        // 改为填充样式 画点
        linePaint.style = Paint.Style.FILL
        linePaint.strokeJoin

        // 绘制温度点和文本
        for ((index, dailyTempPoint) in dailyTempPoints.withIndex()) {
            // Dots are filled after all curves so they cover the segment joins; only index 0 uses
            // yesterday colours, and only when firstIsYesterday.
            val (dayPoint, nightPoint) = dailyTempPoint
            // 绘制白天和夜晚线条温度点
            val tempTextColorNow: Int
            if (index == 0 && firstIsYesterday) {
                linePaint.color = yesterdayDayPointColor
                canvas?.drawCircle(dayPoint.x, dayPoint.y, tempCircleRadius.toFloat(), linePaint)

                linePaint.color = yesterdayNightPointColor
                canvas?.drawCircle(nightPoint.x, nightPoint.y, tempCircleRadius.toFloat(), linePaint)

                tempTextColorNow = yesterdayTempTextColor
            } else {
                linePaint.color = dayPointColor
                canvas?.drawCircle(dayPoint.x, dayPoint.y, tempCircleRadius.toFloat(), linePaint)

                linePaint.color = nightPointColor
                canvas?.drawCircle(nightPoint.x, nightPoint.y, tempCircleRadius.toFloat(), linePaint)

                tempTextColorNow = tempTextColor
            }

            // 绘制白天温度文本
            textPaint.color = tempTextColorNow
            // Labels come from the parsed floats, so unparseable text shows as 0°. The x offset
            // uses integer halving of the text width. The day label's baseline sits half the text
            // height plus 6 px above the dot.
            val dayText = "${formatTemperature(dailyTemps[index].first.toString())}°"
            textPaint.getTextBounds(dayText, 0, dayText.length, textBounds)
            canvas?.drawText(
                dayText,
                0,
                dayText.length,
                dayPoint.x - textBounds.width() / 2,
                dayPoint.y - textBounds.height() / 2.0f - 6,
                textPaint
            )
            // 绘制夜晚温度文本
            val nightText = "${formatTemperature(dailyTemps[index].second.toString())}°"
            textPaint.getTextBounds(nightText, 0, nightText.length, textBounds)
            // The night label's baseline goes 1.5 text heights plus 6 px below the dot, so the
            // text hangs under it.
            canvas?.drawText(
                nightText,
                0,
                nightText.length,
                nightPoint.x - textBounds.width() / 2,
                nightPoint.y + textBounds.height() * 1.5f + 6,
                textPaint
            )
        }
    }

    // 除去字符串末尾的零
    fun formatTemperature(temp: String?): String {
        // Strips trailing zeros after a decimal point, then any dangling point: 25.0 becomes 25,
        // 25.50 becomes 25.5 and 100.0 becomes 100. The indexOf check keeps integer strings such
        // as 100 unchanged, and null or blank input gives an empty string.
        if (temp.isNullOrBlank()) return ""
        // 如果存在小数点
        val formatTemp = if (temp.indexOf(".") > 0) {
            // 去除多余的0
            temp.replace("0+?$".toRegex(), "")
                // 如果小数点是最后一位，则去掉小数点
                .replace("[.]$".toRegex(), "")
        } else {
            temp
        }
        return formatTemp
    }
}
