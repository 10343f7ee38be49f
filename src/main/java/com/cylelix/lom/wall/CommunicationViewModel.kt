/*
 * Holds the wall's list of communications as LiveData, starting empty. updateCommunications
 * replaces the whole list with either the bookmarked or the non-featured communications read from
 * the default Realm.
 */
package com.cylelix.lom.wall

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.realm.RealmManager

class CommunicationViewModel: ViewModel() {
    val communications = MutableLiveData<ArrayList<Communication>>(arrayListOf())

    fun updateCommunications(showBookmarks: Boolean) {
        if(showBookmarks) {
            // Assigning value must happen on the main thread, where observers are notified.
            communications.value = Communication.bookmarkedCommunicationsUnmanaged(RealmManager.getDefaultRealm()) as ArrayList<Communication>
        } else {
            communications.value = Communication.nonFeaturedCommunicationsUnmanaged(RealmManager.getDefaultRealm()) as ArrayList<Communication>
        }
    }
}
