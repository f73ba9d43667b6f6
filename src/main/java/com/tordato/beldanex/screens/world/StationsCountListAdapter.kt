/*
 * A generic list adapter: the caller passes functions that read an item's id, name and count and
 * one that handles clicks, so one adapter serves both countries and genres. DiffUtil matches rows
 * by id and redraws a row when the old and new items are not equal.
 */
package com.tordato.beldanex.screens.world

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.databinding.CrRegionsItemBinding
import com.tordato.radios.nz.R

/**
 * Rows of names with their station counts (the world's countries or genres); a click hands the
 * row's item to onClicked.
 */
class StationsCountListAdapter<T : Any>(
    private val id: (T) -> Long,
    private val name: (T) -> String,
    private val stationsCount: (T) -> Long,
    private val onClicked: (T) -> Unit
) : ListAdapter<T, StationsCountListAdapter.RowViewHolder>(object : DiffUtil.ItemCallback<T>() {
    /**
     * The same id means the same row, so a changed name or count shows as an update, not a removal
     * and an insertion.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T) = id(oldItem) == id(newItem)
    /**
     * Relies on T's equals; for a type without value equality, only the same instance counts as
     * unchanged.
     */
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}) {

    class RowViewHolder(val binding: CrRegionsItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val holder = RowViewHolder(CrRegionsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        holder.itemView.setOnClickListener {
            // The position is read at click time, so a click after a list update hands over the
            // current item; NO_POSITION, as for a row being removed, is ignored.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onClicked(getItem(position))
        }
        return holder
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.regionTitle.text = name(item)
        // The count is turned into text and passed as the string's format argument.
        holder.binding.regionStationsCount.text =
            holder.itemView.context.getString(R.string.TRANS_COUNT_LABEL_STATIONS, stationsCount(item).toString())
    }
}
