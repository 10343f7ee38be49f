package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.R;
import com.cylelix.lom.data.model.definition.AbstractTrainingGameResult;
import com.cylelix.lom.data.model.realm.RealmTrainingGameResult;

public class TrainingGameResult extends AbstractTrainingGameResult {

    /* Life cycle --------------------------------------------------------------------------------*/

    public TrainingGameResult(RealmTrainingGameResult realmObject) {
        super(realmObject);
    }

    /* Score range -------------------------------------------------------------------------------*/

    /**
     * @return the width of the score interval of the result: to - from for a bounded interval. An interval with no lower
     * bound starts at 0, an interval with no upper bound ends at the maximum points of the game.
     */
    public int range() {
        // Integer.MIN_VALUE marks a missing lower bound, which counts as 0.
        int from = getFrom() == Integer.MIN_VALUE ? 0 : getFrom();
        if (getTo() != Integer.MAX_VALUE) {
            // Bounded interval: from 10 and to 25 give 15.
            return getTo() - from;
        }
        SequenceTrainingGame sequence = getSequenceTrainingGame();
        // With no sequence game, the upper end equals from, and the width falls back to 1 below.
        int to = sequence == null ? from : sequence.getMaxPoints();
        // An open interval never gets a width under 1. For example, from 80 with 70 max points
        // gives 1.
        return Math.max(1, to - from);
    }

    /**
     * @return the picto of the end of the game: succeeded when the result is reached with the success threshold of the game
     */
    public int getResultPicto() {
        SequenceTrainingGame sequence = getSequenceTrainingGame();
        // A result with no lower bound never counts as succeeded. With a threshold of 50, a result
        // starting at 50 succeeds.
        boolean succeeded = sequence != null && getFrom() != Integer.MIN_VALUE && getFrom() >= sequence.getSuccessThreshold();
        return succeeded ? R.drawable.ic_activity_succeeded : R.drawable.ic_activity_failed;
    }
}
