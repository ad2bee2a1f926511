/*
 * Shows each CardItem in items as a grid or list cell with a masked icon and a title. Callers
 * replace items and call notifyDataSetChanged; getCount and getItem read that list through
 * DeviceUtils. A cell's views are found once at inflation and kept in a CardToolItemHolder in the
 * view tag. getView then rebinds only the icon image and the title for the current position.
 */
package calendar.card.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.ralrazo.http.entity.card.CardCommon
import com.ralrazo.view.MaskImageView
import com.shzf.calendar.R
import app.device.DeviceUtils

class CardToolAdapter(context: Context) : BaseAdapter() {

    private val context = context
    var items: MutableList<CardCommon.CardItem?> = ArrayList()

    override fun getItem(position: Int): Any? {
        return DeviceUtils.getItem(items, position);
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return DeviceUtils.sizeOf(items)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        lateinit var view: View;
        var holder: CardToolItemHolder;
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_card_tool, null);
            holder = CardToolItemHolder();
            // The layout must have iv_icon, or the non-null assertion throws on first inflation.
            var iconView = view.findViewById<MaskImageView>(R.id.iv_icon)!!
            iconView.setColorMaskEnable(true)
            iconView.setColorStateList(MaskImageView.createColorStateList())

            holder.icon = iconView;
            holder.title = view.findViewById(R.id.tv_title)
            view.tag = holder
        } else {
            view = convertView;
            // Works only with cells this adapter created, since only those carry a
            // CardToolItemHolder tag.
            holder = view.tag as CardToolItemHolder;
        }

        var item = DeviceUtils.getItem(items, position)

        holder.icon?.let {
            DeviceUtils.loadImageRes(it.context, item?.imgUrl, it, R.drawable.ic_circle_placeholder)
        }

        // The title is rewritten on every call, so a reused cell shows the current item's title,
        // or null if the item is null.
        holder.title?.setText(item?.title)

        return view;
    }


    class CardToolItemHolder {
        var icon: MaskImageView? = null
        var title: TextView? = null
    }
}
