package com.cylelix.lom.data

import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.data.model.impl.CardFlash
import com.cylelix.lom.data.model.impl.CardInfo
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.utils.databaseGeneration.DatabaseGeneration
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * A small training (src/test/assets: shared/applicationData/DatabaseGen/trainings.json and t1/database/en: coachings, sequences, cards,
 * listed out of order on purpose) goes in by DatabaseGeneration and comes back through the domain classes' queries.
 */
@RunWith(RobolectricTestRunner::class)
class DatabaseGenerationTest {

    private lateinit var realm: Realm
    private lateinit var training: Training

    @Before
    fun generate() {
        val app = RuntimeEnvironment.getApplication()
        // what LOMCoreApplication.generateDatabase does in the POPULATE build (the Realm configuration is static)
        RealmManager.deleteRealm()
        RealmManager.openRealm()
        // Must return true, or nothing was generated to export.
        assertTrue(DatabaseGeneration.generateDatabase(app))
        // As in the POPULATE build, the generated database was exported to the external files dir and the local one
        // deleted; a client build starts from that file as its prepopulated database (RealmManager.initialize, openRealm).
        File(app.getExternalFilesDir(null), "default.realm").copyTo(File(RealmManager.defaultRealmConfiguration().path), overwrite = true)
        // Realm is initialised again, then reopened, so the default realm reads the copied file
        // rather than the deleted one.
        Realm.init(app)
        RealmManager.openRealm()
        realm = RealmManager.getDefaultRealm()
        training = EntitiesFactory.entityForUID("Training", "t1")
    }

    @Test
    fun generatedTrainingComesBackInOrder() {
        assertEquals("Selling 101", training.title)
        // The source files list these out of order; the queries must give them back ordered.
        assertEquals(listOf("c1", "c2"), training.coachingStandard(realm).map { it.uid })
        assertEquals(listOf("s1", "s2", "s3"), training.orderedSequences.map { it.uid })
        assertEquals("s1", training.firstSequence.uid)

        // sequenceForTraining: (coaching.training.uid OR toolboxCategory.training.uid) AND uid, as a group
        val s2 = Sequence.sequenceForTraining("s2", "t1")!!
        assertEquals("Listen", s2.title)

        // Sorted by position here, since the relation's own order is not relied on.
        val cards = Sequence.sequenceForTraining("s1", "t1")!!.cards.sortedBy { it.position }
        assertEquals(listOf("k1", "k2"), cards.map { it.uid })
        assertTrue(cards[0] is CardInfo)
        assertEquals("Answer", (cards[1] as CardFlash).blocksVerso.first().text)
        assertEquals("t1", cards[1].training.uid)
        // cardsCount counts the sequence's two cards, k1 and k2.
        assertEquals(2, cards[1].sequence.cardsCount)
    }

    @Test
    fun cardDroppedByAnUpdateIsNoLongerTheLastDisplayedCard() {
        val s1 = Sequence.sequenceForTraining("s1", "t1")!!
        val k2Data = DatabaseGeneration.loadFileContent(RuntimeEnvironment.getApplication(), "cards.json", "t1/database/en")
            .filter { it["id"] == "k2" }
        realm.beginTransaction()
        // k1 is made the last displayed card before an update that keeps only k2. Realm writes
        // need the open transaction.
        s1.lastDisplayedCard = s1.cards.first { it.uid == "k1" }
        s1.updateSequenceCards(k2Data, realm)
        realm.commitTransaction()

        // The update deletes k1 itself, not just its link, and clears the reference to it.
        assertEquals(listOf("k2"), s1.cards.map { it.uid })
        assertNull(EntitiesFactory.entityForUID<Card>("Card", "k1"))
        assertNull(s1.lastDisplayedCard)
    }

    @Test
    fun startedTrainingLeavesTheLiveRecommendedList() {
        // The result is live: it is read before the change and shrinks with no new query.
        val recommended = Training.recommendedRealmTrainingsForLearner(realm)
        assertEquals(1, recommended.size)

        realm.beginTransaction()
        // Marking both cards of s1 displayed completes s1 before the progress is recomputed.
        Sequence.sequenceForTraining("s1", "t1")!!.cards.forEach { it.markAsDisplayed() }
        training.refreshProgress(realm)
        realm.commitTransaction()

        // s1 done (2/2), s2 (0/1) and s3 (no cards: one step, 0/1) not started
        assertEquals(1.0 / 3, training.progress, 1e-9)
        assertEquals(0, recommended.size)
    }
}
