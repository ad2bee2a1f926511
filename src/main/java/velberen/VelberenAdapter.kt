/*
 * Shows hour rows. Each row has its name stacked one character per line, a lucky or unlucky icon,
 * clash text prefixed by the ganZhi hour, god directions, and yi and ji texts. The row at
 * selectedPosition gets bold, accent-coloured clash text and a selected background. Every other
 * row is reset to the normal style, which matters because rows are recycled. Only the last row
 * shows its bottom divider. selectedPosition is read only in getView, so a new value appears only
 * when rows are drawn again.
 */
package velberen

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.device.DeviceUtils
import app.base.AppGlobals
import app.common.util.DrawableUtils
import com.shzf.calendar.R
import app.calendar.velberen.model.VelberenItem

/**
 * Lists the velberen rows and highlights the one at selectedPosition.
 */
open class VelberenAdapter(@JvmField val context: Context) : BaseAdapter() {

    /**
     * Null entries still count as rows, but they bind nothing, so a recycled row keeps its old
     * content.
     */
    @JvmField
    var items: MutableList<VelberenItem?> = ArrayList()
    /**
     * -1 matches no position, since positions start at 0, so no row is highlighted.
     */
    @JvmField
    var selectedPosition: Int = -1

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: VelberenViewHolder?
        val itemView: View

        if (convertView == null) {
            holder = VelberenViewHolder()
            itemView = View.inflate(context, R.layout.item_shi_chen, null)
            holder.itemView = itemView.findViewById(R.id.fl_item)!!
            holder.timeText = itemView.findViewById(R.id.tv_velberen)!!

            // Each new row gets its own background drawable from the resources, styled by
            // DrawableUtils before it is assigned. This happens only at inflation.
            val bgDrawable = ContextCompat.getDrawable(AppGlobals.application, R.drawable.velberen_time_bg)
            DrawableUtils.applyDrawableStyle(bgDrawable)
            holder.timeText.background = bgDrawable

            holder.auspiciousIcon = itemView.findViewById(R.id.iv_jixiong)!!
            holder.clashText = itemView.findViewById(R.id.tv_chongsha)!!
            holder.godText = itemView.findViewById(R.id.tv_god)!!
            holder.yiText = itemView.findViewById(R.id.tv_yi)!!
            holder.jiText = itemView.findViewById(R.id.tv_ji)!!
            holder.bottomDivider = itemView.findViewById(R.id.view_bottom_divider)!!
            itemView.tag = holder
        } else {
            holder = convertView.tag as VelberenViewHolder?
            itemView = convertView
        }

        // This indexes the list directly rather than through getItem, so position must be below
        // items.size.
        val item = items[position]
        if (holder != null && item != null) {
            // Stack the characters of the name vertically
            val nameStr = item.hourName
            // For example, a three-character name "ABC" becomes "A\nB\nC". A null or blank name
            // gives empty text.
            val nameSplit = if (nameStr.isNullOrBlank()) "" else nameStr.toCharArray().joinToString("\n")
            holder.timeText.text = nameSplit

            holder.auspiciousIcon.setImageResource(
                if (item.lucky) R.drawable.velberen_ji else R.drawable.velberen_xiong
            )

            val prefix = item.ganZhiHour
            // An em dash is replaced by a hyphen and two spaces are appended, so "X—Y" becomes
            // "X-Y  " followed by chongSha. A null or empty prefix leaves only chongSha.
            val prefixText = if (prefix.isNullOrEmpty()) "" else "${prefix.replace("—", "-")}  "
            holder.clashText.text = prefixText + item.chongSha
            holder.godText.text = item.godDirections
            holder.yiText.text = item.yi
            holder.jiText.text = item.ji

            val bgRes: Int
            // Both branches set the colour, typeface and background, so a recycled row never
            // carries over a previous highlight.
            if (selectedPosition == position) {
                holder.clashText.setTextColor(context.resources.getColor(R.color.belnetor_tab_main))
                holder.clashText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                bgRes = R.drawable.velberen_item_bg_selected
            } else {
                holder.clashText.setTextColor(context.resources.getColor(R.color.text_gray1))
                holder.clashText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                bgRes = R.drawable.velberen_item_bg_normal
            }

            holder.itemView.setBackgroundResource(bgRes)

            // count - 1 is the last position. For example, with 12 rows only position 11 shows the
            // divider.
            holder.bottomDivider.visibility = if (position == count - 1) View.VISIBLE else View.GONE
        }

        return itemView
    }

    override fun getCount(): Int {
        return DeviceUtils.sizeOf(items)
    }

    override fun getItem(position: Int): Any? {
        return DeviceUtils.getItem(items, position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The fields are assigned only when a row is inflated. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    open class VelberenViewHolder {
        lateinit var auspiciousIcon: ImageView
        lateinit var bottomDivider: View
        lateinit var clashText: TextView
        lateinit var godText: TextView
        lateinit var itemView: View
        lateinit var jiText: TextView
        lateinit var timeText: TextView
        lateinit var yiText: TextView
    }
}
