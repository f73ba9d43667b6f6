/*
 * loadGenres looks up the current country from the stored country code on the IO dispatcher. It
 * lists the genres that have stations there and counts each genre's stations in that country. The
 * result is posted to mediaItemsLiveData, which the screen observes.
 */
package com.tordato.beldanex.screens.world.bygenre

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.model.GenreWithStationsCount
import app.prilemex.RadioApplication
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.preference.Preferences
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Genre
import com.garlano.mytuner.dataprovider.db.objects.Radio
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The genres that have stations in the current country, each with its number of stations.
 */
class WorldPlayablesByGenreViewModel : ViewModel() {

    private val mutableMediaItems = MutableLiveData<List<GenreWithStationsCount>>()
    val mediaItemsLiveData: LiveData<List<GenreWithStationsCount>> = mutableMediaItems.readOnly

    fun loadGenres() {
        viewModelScope.launch(Dispatchers.IO) {
            val session = RadioApplication.getInstance().daoSession
            // Without a country for the stored code there is nothing to list.
            val country = Country.getByCountryCode(session, Preferences.getDefaultCountryCode(false)) ?: return@launch
            // Only genres returned for the country are listed, and no zero-count filter is applied
            // here, unlike the country list.
            val genres = Genre.getAllWithRadiosForCountry(session, country.id).map { genre ->
                val count = Radio.getAllForGenreInCountry(session, country.id, genre.id).size.toLong()
                // For example, a genre with 3 stations in the country becomes
                // GenreWithStationsCount(id, name, 3).
                GenreWithStationsCount(genre.id, genre.name, count)
            }
            // When no country is found this line is not reached, so observers keep their previous
            // value, or none.
            mutableMediaItems.postValue(genres)
        }
    }

    object Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = WorldPlayablesByGenreViewModel() as T
    }
}
