/*
 * A web content sequence whose progress is counted on a percent scale.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSequenceWebContent;
import com.cylelix.lom.data.model.realm.RealmSequence;

public class SequenceWebContent extends AbstractSequenceWebContent
{
    /** Web contents report their progress in percent (see DataWebInterface) */
    public static final int PROGRESS_STEPS_COUNT = 100;

    public SequenceWebContent(RealmSequence realmObject)
    {
        super(realmObject);
    }

    /**
     * Replaces the base class's step count with the percent scale, so progress runs over 100
     * steps.
     */
    @Override
    protected int progressStepsCount()
    {
        return PROGRESS_STEPS_COUNT;
    }
}
