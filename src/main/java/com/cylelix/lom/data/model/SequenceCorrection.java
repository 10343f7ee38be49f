package com.cylelix.lom.data.model;

/**
 * A sequence whose answers can be reviewed in a correction screen once it is over.
 */
public interface SequenceCorrection
{
    /**
     * Whether the correction screen is offered for this sequence.
     */
    boolean isCorrectionEnabled();
}
