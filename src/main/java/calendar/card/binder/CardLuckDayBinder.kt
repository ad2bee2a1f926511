/*
 * Binds a card that holds a title bar and a grid of CardItems inside a RecyclerView.
 * createViewHolder inflates the card, and LuckDayViewHolder builds one LuckDayGridAdapter per card
 * and attaches it to the grid. bindViewHolder then either hides the card when there are no valid
 * items, or sets the title, the more text, the click listeners and the grid's items. When the card
 * is attached to the window, the grid is refreshed and a show event is logged if the card is
 * shown.
 */
package calendar.card.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrazo.http.entity.card.CardCommon
import com.ralrazo.view.CardTitleView
import com.ralrazo.view.MaskImageView
import com.shzf.calendar.R
import app.calendar.page.base.binder.BaseCardBinder
import app.widget.card.holder.CardCommonHolder
import app.device.DeviceUtils

class CardLuckDayBinder : BaseCardBinder() {

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, value: Any?) {
        var holder: LuckDayViewHolder = viewHolder as LuckDayViewHolder
        var data: CardCommon = value as CardCommon

        var items = data.validItems
        // When there are no valid items, the card is hidden and the method returns early; the
        // listeners, title and grid items from any earlier bind are left in place.
        if (DeviceUtils.sizeOf(items) <= 0) {
            holder.showCard(false);
            return;
        }
        holder.showCard(true);
        // A new listener is made on each bind, holding this binder and the holder that is being
        // bound.
        holder.gridView.onItemClickListener = LuckDayItemClickListener(this, holder)
        holder.titleView.setTitleText(data.cardTitle)
        holder.titleView.setMoreText(data.moreText, LuckDayMoreClickListener(this))
        // Swapping the list alone does not redraw the grid, so notifyDataSetChanged must follow.
        holder.adapter.items = items
        holder.adapter.notifyDataSetChanged()
    }

    override fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder) {
        var vh: LuckDayViewHolder = viewHolder as LuckDayViewHolder;
        // The grid is refreshed on every attach, even when the data has not changed since the last
        // bind.
        vh.adapter.notifyDataSetChanged()
        // The event is logged only while the holder's cardShown flag is set, so a card hidden for
        // having no items is not counted.
        if (vh.cardShown) {
            DeviceUtils.statEvent("tabcalendar_cardluckday_show")
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the item view itself; parent only
        // supplies the layout params.
        val itemView = inflater.inflate(R.layout.card_luckday, parent, false)
        return LuckDayViewHolder(itemView)
    }

    class LuckDayViewHolder(itemView: View) : CardCommonHolder(itemView) {

        val titleView: CardTitleView = itemView.findViewById(R.id.view_card_title)!!
        val gridView: GridView = itemView.findViewById(R.id.gv_card)!!
        /**
         * Made once per holder and attached to the grid in init, so a bind only changes its items
         * and notifies it.
         */
        val adapter: LuckDayGridAdapter = LuckDayGridAdapter(itemView.context)

        init {
            gridView.adapter = adapter;
        }

    }

    class LuckDayGridAdapter(context: Context) : BaseAdapter() {

        private val context = context
        /**
         * Starts as null before the first bind; count and item lookups go through DeviceUtils.
         */
        var items: List<CardCommon.CardItem>? = null

        override fun getItem(position: Int): Any? {
            return DeviceUtils.getItem(items, position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return DeviceUtils.sizeOf(items)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            lateinit var view: View
            var holder: LuckDayItemViewHolder
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_card_luckday, null)
                holder = LuckDayItemViewHolder()
                var iconView = view.findViewById<MaskImageView>(R.id.iv_icon)!!
                iconView.setColorMaskEnable(true)
                iconView.setColorStateList(MaskImageView.createColorStateList())
                holder.icon = iconView
                holder.title = view.findViewById(R.id.tv_title)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as LuckDayItemViewHolder
            }
            var item = DeviceUtils.getItem(items, position)
            // A null item skips all binding, so a reused cell keeps the icon and title it last
            // showed.
            if (item != null) {
                DeviceUtils.loadImageRes(holder.icon?.context, item.imgUrl, holder.icon, R.drawable.ic_circle_placeholder)
                holder.title?.text = item.title
            }

            return view
        }
    }

    class LuckDayItemViewHolder {
        var icon: MaskImageView? = null
        var title: TextView? = null
    }

}
