package com.tordato.beldanex.screens.world.bycountry

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.CountryWithStationsCount
import com.tordato.beldanex.databinding.CrRegionsItemBinding
import com.tordato.radios.nz.R

/**
 * Rows of countries with their station counts; a click hands the country to onCountryClicked.
 */
class CountryListAdapter(
    private val onCountryClicked: (CountryWithStationsCount) -> Unit
) : ListAdapter<CountryWithStationsCount, CountryListAdapter.CountryViewHolder>(DIFF) {

    class CountryViewHolder(val binding: CrRegionsItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val holder = CountryViewHolder(CrRegionsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onCountryClicked(getItem(position))
        }
        return holder
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = getItem(position)
        holder.binding.regionTitle.text = country.name
        holder.binding.regionStationsCount.text =
            holder.itemView.context.getString(R.string.TRANS_COUNT_LABEL_STATIONS, country.stationsCount.toString())
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<CountryWithStationsCount>() {
            override fun areItemsTheSame(oldItem: CountryWithStationsCount, newItem: CountryWithStationsCount) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: CountryWithStationsCount, newItem: CountryWithStationsCount) = oldItem == newItem
        }
    }
}
