/*
 * Shows each CardItem in items as a single masked icon whose height is fixed from the screen
 * width. Callers replace items and call notifyDataSetChanged; getCount, getItem and getView all
 * read that list through DeviceUtils. A row is inflated once, its icon is kept in a
 * MallItemViewHolder in the view tag, and later calls only reload the image.
 */
package calendar.card.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ralrazo.http.entity.card.CardCommon
import com.ralrazo.view.MaskImageView
import com.shzf.calendar.R
import app.device.DeviceUtils

class CardMallAdapter(context: Context) : BaseAdapter() {

    private val context = context
    var items: MutableList<CardCommon.CardItem?> = ArrayList()
    /**
     * Half the screen width left after a 40.5dp inset, scaled by 150/172 with integer division at
     * each step; e.g. width 1080 with a 120px inset gives 960 / 2 = 480, then 480 * 150 / 172 =
     * 418.
     */
    var itemHeight: Int = (DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(40.5f)) / 2 * 150 / 172

    override fun getItem(position: Int): Any? {
        return DeviceUtils.getItem(items, position);
    }

    override fun getItemId(position: Int): Long {
        return position.toLong();
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        lateinit var view: View;
        var holder: MallItemViewHolder;
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_card_mall, null);
            holder = MallItemViewHolder();
            var iconView = view.findViewById<MaskImageView>(R.id.iv_icon)!!
            iconView.setColorMaskEnable(true);
            iconView.setColorStateList(MaskImageView.createColorStateList());

            var layoutParams = iconView.layoutParams
            // Only newly inflated rows take itemHeight, so recycled rows keep the height they were
            // created with.
            layoutParams.height = itemHeight
            iconView.layoutParams = layoutParams

            holder.icon = iconView
            view.tag = holder
        } else {
            view = convertView;
            // The tag must hold a MallItemViewHolder, so convertView has to be a row this adapter
            // inflated.
            holder = view.tag as MallItemViewHolder;
        }

        var item = DeviceUtils.getItem(items, position)

        holder.icon?.let {
            // Runs on every call, so a reused row gets the image for its new position, with the
            // circle placeholder passed in for loading.
            DeviceUtils.loadImageRes(it.context, item?.imgUrl, it, R.drawable.ic_circle_placeholder)
        }

        return view;
    }

    override fun getCount(): Int {
        return DeviceUtils.sizeOf(items)
    }

    class MallItemViewHolder {
        var icon: MaskImageView? = null
    }


}
