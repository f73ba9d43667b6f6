/*
 * load picks one database query from the two optional ids and posts the resulting stations to
 * ordered from the IO dispatcher. Factory hands the application to the constructor.
 */
package com.tordato.beldanex.screens.world.filterlist

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.prilemex.RadioApplication
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.preference.Preferences
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Radio
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The stations of a genre and/or a country, in the stations' own order. A genre without a country
 * lists the genre's stations of the current country.
 */
class FilterRecyclerViewModel(private val application: Application) : ViewModel() {

    private val mutableOrdered = MutableLiveData<List<Radio>>()
    val ordered: LiveData<List<Radio>> = mutableOrdered.readOnly

    fun load(genreId: Long?, countryId: Long?) {
        viewModelScope.launch(Dispatchers.IO) {
            val session = RadioApplication.getInstance().daoSession
            // With both ids, the genre's stations in that country are loaded. With only a genre,
            // the country comes from the stored code, and all the genre's stations are loaded when
            // that code matches no country. For example, genreId 5 with no countryId and no
            // matching country gives getAllForGenre(session, 5). With only a country, all its
            // stations are loaded; with neither, the list is empty.
            val radios = when {
                genreId != null -> {
                    val country = countryId
                        ?: Country.getByCountryCode(session, Preferences.getDefaultCountryCode(false))?.id
                    if (country != null) Radio.getAllForGenreInCountry(session, country, genreId)
                    else Radio.getAllForGenre(session, genreId)
                }
                // Reached only when genreId is null.
                countryId != null -> Radio.getAllForCountry(session, countryId)
                else -> emptyList()
            }
            // Posted even when empty, so the observers of a load with no ids see an empty list.
            mutableOrdered.postValue(radios)
        }
    }

    /**
     * The cast is unchecked: a FilterRecyclerViewModel is returned for any class asked.
     */
    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = FilterRecyclerViewModel(application) as T
    }
}
