/*
 * Entity for a toolbox-type coaching, with the sort order used to list a training's toolboxes and
 * a lookup of one toolbox by its uid within a training.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.SortDescriptor;
import com.cylelix.lom.data.model.definition.AbstractCoachingToolbox;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmCoaching;
import com.cylelix.lom.data.types.CoachingType;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoachingToolbox extends AbstractCoachingToolbox {

    /* Life cycle --------------------------------------------------------------------------------*/

    public CoachingToolbox(final RealmCoaching realmObject) {
        super(realmObject);
    }

    /* Public methods ----------------------------------------------------------------------------*/

    /**
     * Order of the toolboxes of a training.
     */
    public static List<SortDescriptor> sortDescriptors() {
        List<SortDescriptor> sortDescriptors = new ArrayList<>();
        // Position decides the order and the title only breaks ties; a fresh list is built on each
        // call, so callers may change it.
        sortDescriptors.add(new SortDescriptor(POSITION_ATTRIBUTE, true));
        sortDescriptors.add(new SortDescriptor(TITLE_ATTRIBUTE, true));
        return sortDescriptors;
    }

    public static CoachingToolbox coachingToolboxForTraining(final String uid, final String trainingUid) {
        return (CoachingToolbox) EntitiesFactory.entityForCondition(ENTITY_NAME, new EntitiesFactory.ConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                // All three conditions must hold: the type filter keeps a coaching of another kind
                // sharing the uid from being returned, and the training uid keeps other trainings'
                // toolboxes out.
                return query.equalTo("uid", uid)
                        .equalTo("training.uid", trainingUid)
                        .equalTo("type", CoachingType.TOOLBOX.getIntValue());
            }
        });
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
