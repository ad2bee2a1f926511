/*
 * Shows one row per fortune sub-grade. The grade's tag picks a category title, icon and colour,
 * and that colour tints the donut ring, its text and its bottom text. The ring's progress is the
 * grade's index, and the analysis text goes below it. Views are looked up once into a holder that
 * is kept in the view tag. Any exception during binding is swallowed, so the row keeps whatever it
 * showed before.
 */
package fortune.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.device.DeviceUtils
import com.ralrazo.home.fortune.view.DonutProgress
import com.ralrazo.http.entity.tab.fortune.SubGrade
import com.shzf.calendar.R
import app.base.AppGlobals

class FortuneGradeAdapter(@JvmField val context: Context) : BaseAdapter() {

    @JvmField
    var grades: List<SubGrade?> = ArrayList()

    override fun getCount(): Int {
        return DeviceUtils.sizeOf(grades)
    }

    override fun getItem(position: Int): SubGrade? {
        return DeviceUtils.getItem(grades, position)
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: CategoryFortuneViewHolder
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_fortune_grade, null)
            // The holder looks up its views with !!, so a layout missing one of the ids throws
            // here, outside the try below.
            holder = CategoryFortuneViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as CategoryFortuneViewHolder
        }
        // A null grade skips binding entirely, leaving a recycled row with its previous category,
        // colours and text.
        DeviceUtils.getItem(grades, position)?.run {
            try {
                val colorRes: Int
                // Only money, health and work have their own branches. Every other tag, including
                // an unknown one, is shown as the love category.
                when (tag) {
                    SubGrade.TAG_SUB_INDEX_MONEY -> {
                        holder.title.text = holder.title.context.getString(R.string.fortune_category_wealth)
                        holder.icon.setImageResource(R.drawable.fortune_grade_wealth)
                        colorRes = R.color.fortune_wealth
                    }
                    SubGrade.TAG_SUB_INDEX_HEALTH -> {
                        holder.title.text = holder.title.context.getString(R.string.fortune_category_health)
                        holder.icon.setImageResource(R.drawable.fortune_grade_health)
                        colorRes = R.color.fortune_health
                    }
                    SubGrade.TAG_SUB_INDEX_WORK -> {
                        holder.title.text = holder.title.context.getString(R.string.fortune_category_cause)
                        holder.icon.setImageResource(R.drawable.fortune_grade_cause)
                        colorRes = R.color.fortune_cause
                    }
                    else -> {
                        holder.title.text = holder.title.context.getString(R.string.fortune_category_love)
                        holder.icon.setImageResource(R.drawable.fortune_grade_love)
                        colorRes = R.color.fortune_love
                    }
                }
                // The colour is resolved through the application context rather than the row's
                // context.
                val color = ContextCompat.getColor(AppGlobals.application, colorRes)
                holder.donutProgress.setFinishedStrokeColor(color)
                holder.donutProgress.setTextColor(color)
                holder.donutProgress.setInnerBottomTextColor(color)
                holder.donutProgress.setProgress(index)
                holder.desc.text = analysis
            } catch (e: Exception) {
            }
        }
        return view
    }

    /**
     * The four views are found once when the holder is built and never change, so getView only
     * writes their contents.
     */
    class CategoryFortuneViewHolder(itemView: View) {
        @JvmField
        val icon: ImageView
        @JvmField
        val title: TextView
        @JvmField
        val donutProgress: DonutProgress
        @JvmField
        val desc: TextView

        init {
            icon = itemView.findViewById<ImageView>(R.id.iv_icon)!!
            title = itemView.findViewById<TextView>(R.id.tv_title)!!
            donutProgress = itemView.findViewById<DonutProgress>(R.id.donut_progress)!!
            desc = itemView.findViewById<TextView>(R.id.tv_desc)!!
        }
    }
}
