/*
 * Shows each CardItem in items as a row with a masked icon, a title and a description. Callers
 * replace items and call notifyDataSetChanged; the count and the per-position item come from that
 * list through DeviceUtils. A row's views are looked up once at inflation and kept in a
 * CardPrayItemHolder in the view tag. Every later getView call only pushes the current item's data
 * into those cached views.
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

class CardPrayAdapter(context: Context) : BaseAdapter() {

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
        lateinit var view: View
        var holder: CardPrayItemHolder;
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_card_pray, null)
            holder = CardPrayItemHolder()
            // The layout must contain iv_icon, or the non-null assertion throws when the row is
            // first inflated.
            var iconView = view.findViewById<MaskImageView>(R.id.iv_icon)!!
            iconView.setColorMaskEnable(true)
            iconView.setColorStateList(MaskImageView.createColorStateList())
            holder.icon = iconView
            holder.title = view.findViewById(R.id.tv_title)
            holder.desc = view.findViewById(R.id.tv_desc)
            view.tag = holder
        } else {
            view = convertView
            // The cast assumes convertView is a row this adapter inflated, since only those carry
            // a CardPrayItemHolder tag.
            holder = view.tag as CardPrayItemHolder
        }

        var item = DeviceUtils.getItem(items, position)

        holder.icon?.let {
            // The image load is called on every call, including for reused rows, so the icon
            // follows the current position.
            DeviceUtils.loadImageRes(it.context, item?.imgUrl, it, R.drawable.ic_circle_placeholder)
        }

        // Title and description are set on every call; when item is null, null is passed on to
        // both text views.
        holder.title?.setText(item?.title)

        holder.desc?.setText(item?.desc)

        return view
    }

    class CardPrayItemHolder {
        var icon: MaskImageView? = null
        var title: TextView? = null
        var desc: TextView? = null
    }
}
