/*
 * Shows DayItem rows in a RecyclerView and forwards taps to an optional listener. The selected day
 * is drawn in white and the rest in a dimmed grey. The selection lives in a companion-object
 * field, so it is shared by every DaysAdapter instance and survives setDays. setSelected stores
 * the item at a position and rebinds all rows. bind compares each day to the stored item by
 * data-class equality, so two DayItems with the same number and name both appear selected.
 */
package pt.vodafone.tvnetvoz.helpers.tvguide

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pt.vodafone.tvnetvoz.R
import pt.vodafone.tvnetvoz.helpers.model.DayItem
import pt.vodafone.tvnetvoz.ui.components.VodafoneLightTextView
import pt.vodafone.tvnetvoz.ui.components.VodafoneRegularTextView

class DaysAdapter(
        val context: Context,
        var items: MutableList<DayItem>,
        val cellClickListener: DaysCellClickListener?)
    : RecyclerView.Adapter<DaysAdapter.ViewHolder>() {

    companion object {
        /**
         * Null until setSelected runs; until then no row is highlighted.
         */
        var selectedItem: DayItem? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = LayoutInflater.from(context).inflate(R.layout.cell_day, parent, false)
        return ViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], cellClickListener, position, context)
    }

    fun setDays(items: MutableList<DayItem>) {
        this.items = items
        // Rebinds every row, and the old selectedItem still highlights any equal day in the new
        // list.
        notifyDataSetChanged()
    }

    fun setSelected(position: Int) {
        // A position outside items throws IndexOutOfBoundsException.
        selectedItem = items[position]
        notifyDataSetChanged()
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(day: DayItem, listener: DaysCellClickListener?, position: Int, context: Context) {
            itemView.findViewById<VodafoneLightTextView>(R.id.dayName).text = day.name
            itemView.findViewById<VodafoneRegularTextView>(R.id.dayNumber).text = day.number

            if (day == selectedItem) {
                setTextColors(ContextCompat.getColor(context, R.color.white))
            } else {
                setTextColors(ContextCompat.getColor(context, R.color.greyout40alpha))
            }

            // The position is captured at bind time. With a null listener, a tap does nothing.
            itemView.setOnClickListener { listener?.onDaysCellItemClick(day, position) }
        }

        private fun setTextColors(color: Int) {
            itemView.findViewById<VodafoneLightTextView>(R.id.dayName).setTextColor(color)
            itemView.findViewById<VodafoneRegularTextView>(R.id.dayNumber).setTextColor(color)
        }
    }


    interface DaysCellClickListener {
        fun onDaysCellItemClick(item: DayItem, position: Int)
    }
}
