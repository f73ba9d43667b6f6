package com.tordato.beldanex.screens.world.bygenre

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.GenreWithStationsCount
import com.tordato.beldanex.databinding.CrRegionsItemBinding
import com.tordato.radios.nz.R

/**
 * Rows of genres with their station counts; a click hands the genre to onGenreClicked.
 */
class GenreListAdapter(
    private val onGenreClicked: (GenreWithStationsCount) -> Unit
) : ListAdapter<GenreWithStationsCount, GenreListAdapter.GenreViewHolder>(DIFF) {

    class GenreViewHolder(val binding: CrRegionsItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder {
        val holder = GenreViewHolder(CrRegionsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onGenreClicked(getItem(position))
        }
        return holder
    }

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
        val genre = getItem(position)
        holder.binding.regionTitle.text = genre.name
        holder.binding.regionStationsCount.text =
            holder.itemView.context.getString(R.string.TRANS_COUNT_LABEL_STATIONS, genre.stationsCount.toString())
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<GenreWithStationsCount>() {
            override fun areItemsTheSame(oldItem: GenreWithStationsCount, newItem: GenreWithStationsCount) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: GenreWithStationsCount, newItem: GenreWithStationsCount) = oldItem == newItem
        }
    }
}
