/*
 * Exercises login and the training refresh through LoginManager and the Trainings API under
 * Robolectric, with LomServerRule applied around each test. Before each test the current instance
 * code is set to "local" and the test object registers on the default EventBus, so that onEvent
 * records the reason of any UserLoginFailedEvent; it unregisters after each test. Results arrive
 * asynchronously, so each test waits with idleUntil for the learner, the failure reason or a done
 * flag before asserting.
 */
package com.cylelix.lom.wsTom

import com.cylelix.lom.LomServerRule
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.events.login.UserLoginFailedEvent
import com.cylelix.lom.idleUntil
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.instances.InstancesManager
import com.cylelix.lom.wsTom.services.api.Trainings
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerTest {

    @get:Rule val server = LomServerRule()

    /**
     * Stays null until a login-failure event arrives, and each test object starts with null.
     */
    private var failure: String? = null

    @Subscribe fun onEvent(event: UserLoginFailedEvent) { failure = event.reason }

    @Before
    fun zone() {
        InstancesManager.sharedInstance().setCurrentInstanceCode("local")
        EventBus.getDefault().register(this)
    }

    @After
    fun leave() = EventBus.getDefault().unregister(this)

    @Test
    fun goodPasswordLogsTheLearnerIn() {
        LoginManager.sharedInstance().logUserWithLoginPassword("ada", "lovelace")
        // Because && stops at learnerCreated(), currentLearner() is read only once a learner
        // exists.
        assertTrue(idleUntil { Learner.learnerCreated() && Learner.currentLearner().uid == "u-ada" })
    }

    @Test
    fun wrongPasswordIsRefusedWithTheAppsMessage() {
        LoginManager.sharedInstance().logUserWithLoginPassword("ada", "babbage")
        assertTrue(idleUntil { failure != null })
        assertEquals("Wrong login or password.", failure)
    }

    @Test
    fun trainingListRefreshLandsInTheDatabase() {
        LoginManager.sharedInstance().logUserWithLoginPassword("ada", "lovelace")
        assertTrue(idleUntil { Learner.learnerCreated() && Learner.currentLearner().uid == "u-ada" })

        var done = false
        // done is set only by the success callback, and an error is rethrown from the error
        // callback.
        Trainings.refreshAllTrainings().subscribe({ done = true }, { throw it })
        assertTrue(idleUntil { done })
        // Reads every RealmTraining back from the default Realm and wraps each in Training to get
        // its title; exactly one, "Demo training", must be there.
        val titles = RealmManager.getDefaultRealm().where(com.cylelix.lom.data.model.realm.RealmTraining::class.java)
            .findAll().map { Training(it).title }
        assertEquals(listOf("Demo training"), titles)
    }
}
