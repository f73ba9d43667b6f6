/*
 * loadCountries reads every country on the IO dispatcher and counts each one's stations. It drops
 * the countries with none and posts the rest to stations. Until the first load posts, stations
 * holds no value.
 */
package com.tordato.beldanex.screens.world.bycountry

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.model.CountryWithStationsCount
import app.prilemex.RadioApplication
import com.garlano.android.lifecycle.readOnly
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Radio
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The countries shown in the world list that have visible stations, each with its number of
 * stations.
 */
class WorldPlayablesByCountryViewModel : ViewModel() {

    private val mutableStations = MutableLiveData<List<CountryWithStationsCount>>()
    val stations: LiveData<List<CountryWithStationsCount>> = mutableStations.readOnly

    fun loadCountries() {
        // Runs in viewModelScope, so the load is cancelled when the view model is cleared;
        // repeated calls each post, and the last post wins.
        viewModelScope.launch(Dispatchers.IO) {
            val session = RadioApplication.getInstance().daoSession
            val countries = Country.getAll(session).mapNotNull { country ->
                val count = Radio.getAllForCountry(session, country.id).size.toLong()
                if (count > 0) CountryWithStationsCount(country.id, country.name, count) else null
            }
            // postValue is needed because this runs off the main thread.
            mutableStations.postValue(countries)
        }
    }

    object Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = WorldPlayablesByCountryViewModel() as T
    }
}
