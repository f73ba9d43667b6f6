/*
 * Passes user actions from the main screen to its observers as one-shot events. Clicks are posted
 * through a LiveEvent, so each action is delivered once, and outside code only sees the read-only
 * userActions.
 */
package com.tordato.beldanex.screens.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.garlano.android.lifecycle.readOnly
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.hadilq.liveevent.LiveEvent

class MainActivityViewModel : ViewModel() {

    var mutableUserActions = LiveEvent<UserAction>()
    val userActions: LiveData<UserAction> = mutableUserActions.readOnly

    /**
     * postValue lets this be called from any thread, and the event reaches observers on the main
     * thread.
     */
    fun userClickedItem(item: NavigationEntityItem, statisticsOpenSource: String?) {
        mutableUserActions.postValue(UserAction.ClickedItem(item, statisticsOpenSource))
    }

    sealed class UserAction {
        data class ClickedItem(val item: NavigationEntityItem, val statisticsOpenSource: String?) : UserAction()
        object ClickedSearchBar : UserAction()
    }

}
