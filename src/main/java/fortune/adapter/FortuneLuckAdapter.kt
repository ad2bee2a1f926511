/*
 * Binds lucky-tip rows by copying each item's icon, title, value and description into views held
 * in a tag-stored holder. The item's icon resource id also decides the value text's colour, so
 * icon and colour always match for the four known tips.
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
import com.ralrazo.http.entity.tab.fortune.FortuneLuck.FortuneTipsItem
import com.shzf.calendar.R
import app.base.AppGlobals

class FortuneLuckAdapter(@JvmField val context: Context) : BaseAdapter() {

    @JvmField
    var tips: List<FortuneTipsItem?> = ArrayList()

    override fun getCount(): Int {
        return DeviceUtils.sizeOf(tips)
    }

    override fun getItem(position: Int): FortuneTipsItem? {
        return DeviceUtils.getItem(tips, position)
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: TipsItemViewHolder
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_fortune_luck, null)
            holder = TipsItemViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as TipsItemViewHolder
        }
        // A null tip skips binding, so a recycled row keeps its previous content.
        DeviceUtils.getItem(tips, position)?.run {
            if (this is FortuneTipsItem) {
                holder.icon.setImageResource(iconResId)
                holder.title.text = title
                holder.value.text = value
                holder.desc.text = desc
                // The colour is chosen by matching the icon: for example, an item whose iconResId
                // is fortune_luck_food gets fortune_lucky_food. Any other icon returns from run
                // before setTextColor, so the value keeps the layout colour or a recycled row's
                // colour.
                val colorRes = when (iconResId) {
                    R.drawable.fortune_luck_num -> R.color.fortune_lucky_num
                    R.drawable.fortune_luck_color -> R.color.fortune_lucky_color
                    R.drawable.fortune_luck_direction -> R.color.fortune_lucky_direction
                    R.drawable.fortune_luck_food -> R.color.fortune_lucky_food
                    else -> return@run
                }
                holder.value.setTextColor(ContextCompat.getColor(AppGlobals.application, colorRes))
            }
        }
        return view
    }

    /**
     * Each lookup uses !!, so inflating a layout that lacks any of these ids throws when the
     * holder is built.
     */
    class TipsItemViewHolder(itemView: View) {
        @JvmField
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)!!
        @JvmField
        val title: TextView = itemView.findViewById(R.id.tv_title)!!
        @JvmField
        val value: TextView = itemView.findViewById(R.id.tv_value)!!
        @JvmField
        val desc: TextView = itemView.findViewById(R.id.tv_desc)!!
    }
}
