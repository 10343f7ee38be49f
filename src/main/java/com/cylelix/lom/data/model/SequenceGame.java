package com.cylelix.lom.data.model;

/**
 * A sequence played as a game: its conclusion card shows a message that depends on the learner's result.
 */
public interface SequenceGame
{
    /**
     * Conclusion messages; the one shown depends on the learner's result.
     */
    String getSequenceConclusionSuccess();

    String getSequenceConclusionPerfect();

    String getSequenceConclusionFailure();
}
