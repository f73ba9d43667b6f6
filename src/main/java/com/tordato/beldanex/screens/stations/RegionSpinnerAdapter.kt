/*
 * Shows RegionData items in a spinner by writing each item's name into the tv_text view. The
 * closed spinner inflates v_best_spinner and the drop-down rows inflate v_best_spinner_item,
 * reusing convertView when one is passed. Each item's id is the region's id, so a selected id
 * leads back to its region.
 */
package com.tordato.beldanex.screens.stations

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.garlano.ituner.repositories.model.RegionData
import com.tordato.radios.nz.R

import timber.log.Timber

class RegionSpinnerAdapter(context: Context) : ArrayAdapter<RegionData>(context, R.layout.v_best_spinner_item) {
    val resource: Int = R.layout.v_best_spinner
    val itemResource: Int = R.layout.v_best_spinner_item
    val textViewId: Int = R.id.tv_text

    init {
        setDropDownViewResource(R.layout.v_best_spinner_item)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(itemResource, parent, false)
        // Both getItem and the TextView are forced non-null, so a position outside the list or a
        // layout without tv_text throws.
        view.findViewById<TextView>(textViewId)!!.text = getItem(position)!!.name
        return view
    }

    override fun getItemId(position: Int): Long {
        val region: RegionData? = getItem(position)
        return if (region != null) {
            region.id
        } else {
            // Returns -1 instead of throwing for an out-of-range position, for example position 5
            // when count is 3.
            Timber.d("calling getItemId() with invalid position=$position (size=$count)")
            -1L
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        view.findViewById<TextView>(textViewId)!!.text = getItem(position)!!.name
        return view
    }
}
