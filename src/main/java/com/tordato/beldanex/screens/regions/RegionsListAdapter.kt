/*
 * Shows each region's name and a station-count label in a list, and turns a tap on a row back into
 * that row's RegionData for itemClickListener. Each view holder keeps a weak reference to its
 * adapter, and its click listener uses it at tap time to look up the current regions list by the
 * holder's adapter position. Assigning regions does not notify the RecyclerView, so the caller
 * must trigger a refresh after replacing the list.
 */
package com.tordato.beldanex.screens.regions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.getWeak
import com.garlano.ituner.repositories.model.RegionData
import com.tordato.beldanex.databinding.CrRegionsItemBinding
import com.tordato.radios.nz.R
import java.lang.ref.WeakReference

class RegionsListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var regions: List<RegionData> = listOf()
    var itemClickListener: ItemClickedListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = CrRegionsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RegionsListViewHolder(binding, getWeak())
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position : Int
    ) {
        // The cast holds because onCreateViewHolder only ever creates RegionsListViewHolder.
        viewHolder as RegionsListViewHolder
        val itemData = regions[position]
        viewHolder.binding.regionTitle.text = itemData.name
        // The count is converted to a String before it is passed as the format argument of the
        // label resource.
        viewHolder.binding.regionStationsCount.text =
            viewHolder.itemView.context.getString(
                R.string.TRANS_COUNT_LABEL_STATIONS,
                itemData.stationsCount.toString()
            )
    }

    override fun getItemCount(): Int {
        return regions.size
    }

    interface ItemClickedListener {
        fun onItemClicked(data: RegionData)
    }

    class RegionsListViewHolder(
        val binding: CrRegionsItemBinding,
        val owner: WeakReference<RegionsListAdapter>
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener(RegionsListClickListener(this))
        }
    }

    private class RegionsListClickListener(private val viewHolder: RegionsListViewHolder) : View.OnClickListener {
        override fun onClick(view: View) {
            // getOrNull covers a tap that arrives while the holder has no position (-1) or after
            // the list shrank, and a cleared adapter gives null; in each case the tap is ignored.
            val itemData = viewHolder.owner.get()?.regions?.getOrNull(viewHolder.bindingAdapterPosition) ?: return
            viewHolder.owner.get()?.itemClickListener?.onItemClicked(itemData)
        }
    }
}
