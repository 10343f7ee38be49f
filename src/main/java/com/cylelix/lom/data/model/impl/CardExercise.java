/*
 * Wraps a stored exercise card and keeps its block list and to-be-done flag in step with incoming
 * data and user actions. Configuration runs in two phases. willConfigureWithMap deletes the blocks
 * currently attached and then lets the parent apply the map. didConfigureWithMap rebuilds the
 * blocks from the map's blocks relationship, adding a banner through insertBlocksWithBanner.
 * Completing or cancelling the exercise clears the flag and asks TrainingPathUtils to refresh the
 * agenda for this card's training and sequence.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.ActivitiesTracker;
import com.cylelix.lom.data.model.definition.AbstractCardExercise;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.utils.trainingPath.TrainingPathUtils;

import io.realm.Realm;

import java.util.List;
import java.util.Map;

public class CardExercise extends AbstractCardExercise {

    /* Life cycle --------------------------------------------------------------------------------*/

    public CardExercise(final RealmCard realmObject) {
        super(realmObject);
    }

    /* Public methods ----------------------------------------------------------------------------*/

    @Override
    public Map<String, Object> willConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        // Old blocks are deleted before the parent reads the new map, so a reconfigure replaces
        // the block list instead of adding to it.
        for(Block block : getBlocks()) {
            block.delete();
        }

        return super.willConfigureWithMap(map, realm);
    }

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        super.didConfigureWithMap(map, realm);

        // The relationship entry is a map whose "data" key holds the list of block maps; if the
        // entry is missing, blocksData is null and the next line throws.
        Map<String, Object> blocksData = (Map<String, Object>) map.get(relationshipsMapping("blocks"));
        List<Map<String, Object>> blocksMap = (List<Map<String, Object>>) blocksData.get("data");
        setBlocks(insertBlocksWithBanner(blocksMap, map, realm));
    }

    public void cancelExercise() {
        // Only a card still marked to be done is cancelled, so repeated calls refresh the agenda
        // once. Unlike markExerciseAsDone, this method opens no transaction of its own.
        if(!isToBeDone()) {
            return;
        }

        setToBeDone(false);
        TrainingPathUtils.refreshTrainingAgendaByCompletingSequence(getTraining(), getSequence());
    }

    public void markExerciseAsToBeDone() {
        setToBeDone(true);
    }

    public void markExerciseAsDone() {
        if(!isToBeDone()) {
            return;
        }

        // The flag change and the agenda refresh share one transaction on the default realm, and
        // the tracker is notified only after the commit.
        Realm realm = RealmManager.getDefaultRealm();
        realm.beginTransaction();

        setToBeDone(false);
        TrainingPathUtils.refreshTrainingAgendaByCompletingSequence(getTraining(), getSequence()); // refresh
        // path
        realm.commitTransaction();

        ActivitiesTracker.INSTANCE.exerciseCompleted(this);
    }

    @Override
    public void reset() {
        super.reset();

        setToBeDone(false);
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
