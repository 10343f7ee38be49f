package com.cylelix.lom.sequences.tagCloud.suggestions;

/**
 * A word of a tag cloud session, as the list of words shows it.
 */
public class SequenceTagCloudWordData
{
    public String id;

    public String word;

    /**
     * In results this is the answer's votes count.
     */
    public int likesCount;

    /** When it was proposed */
    public long created;

    /** Avatar of the learner who proposed it (null for the trainer) */
    public String avatar;

    /** Whether the avatar shows (not in an anonymous session) */
    public boolean showAvatar;

    /** The ranking phase: the word shows its likes and can no longer be liked */
    public boolean isResults;

    /** The current learner likes it */
    public boolean isLiked;

    /** The current learner proposed it (he may delete it) */
    public boolean isOwnWord;

    /** The trainer proposed it */
    public boolean isFromTrainer;
}
