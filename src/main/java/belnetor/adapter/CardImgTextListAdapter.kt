/*
 * Binds card items to list rows, each showing an image loaded from imgUrl with a circle
 * placeholder, the item's title, and its desc as the button label. A row is inflated once, and its
 * views are kept in a holder stored in the view's tag. Recycled rows skip the lookups and only
 * have their image and texts bound again.
 */
package belnetor.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.device.DeviceUtils
import com.ralrazo.http.entity.card.CardCommon.CardItem
import com.ralrazo.view.MaskImageView
import com.shzf.calendar.R

class CardImgTextListAdapter(@JvmField val context: Context) : BaseAdapter() {

    @JvmField
    var items: List<CardItem?> = ArrayList()

    override fun getCount(): Int {
        return DeviceUtils.sizeOf(items)
    }

    override fun getItem(position: Int): CardItem? {
        return DeviceUtils.getItem(items, position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: CardImgTextItemHolder
        // Every row must come from this branch first, because the else branch assumes the tag
        // already holds a holder.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_card_imgtext, null)
            holder = CardImgTextItemHolder()

            val icon = view.findViewById<MaskImageView>(R.id.iv_icon)!!
            // The colour mask is set up only when the row is created, so reused rows keep the mask
            // setup they were built with.
            icon.setColorMaskEnable(true)
            icon.setColorStateList(MaskImageView.createColorStateList())
            holder.image = icon
            holder.title = view.findViewById(R.id.tv_title)
            holder.button = view.findViewById(R.id.tv_btn)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as CardImgTextItemHolder
        }

        val item = DeviceUtils.getItem(items, position)
        val image: ImageView? = holder.image
        image?.let {
            DeviceUtils.loadImageRes(it.context, item?.imgUrl, it, R.drawable.ic_circle_placeholder)
        }

        // A null item, title or desc sets null text, which clears what a recycled row showed
        // before.
        holder.title?.text = item?.title
        holder.button?.text = item?.desc
        return view
    }

    class CardImgTextItemHolder {
        @JvmField
        var button: TextView? = null
        @JvmField
        var image: MaskImageView? = null
        @JvmField
        var title: TextView? = null
    }
}
