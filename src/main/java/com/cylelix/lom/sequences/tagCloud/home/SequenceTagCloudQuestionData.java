package com.cylelix.lom.sequences.tagCloud.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A previous session of a tag cloud: its question, when it took place, and the words (answers) proposed with their votes.
 */
public class SequenceTagCloudQuestionData implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** When the session took place (seconds or milliseconds since 1970, as the server gives it) */
    public long date;

    public String question;

    public List<TagCloudAnswer> answers;

    public SequenceTagCloudQuestionData()
    {
        // Never null when built here; sortedAnswers() still accepts null from deserialization.
        this.answers = new ArrayList<>();
    }

    /**
     * The date of the session in milliseconds.
     */
    public long dateInMillis()
    {
        // Dates before 2001-09-09 in milliseconds are dates in seconds
        return date < 1_000_000_000_000L ? date * 1000L : date;
    }

    /**
     * The answers, most voted first (then the oldest first).
     */
    public List<TagCloudAnswer> sortedAnswers()
    {
        // A copy, so the order of answers itself is left unchanged, and an empty list when answers
        // is null.
        List<TagCloudAnswer> sorted = new ArrayList<>();
        if (answers != null)
        {
            sorted.addAll(answers);
        }
        Collections.sort(sorted, (answer1, answer2) -> {
            // Arguments swapped for descending votes; ties go to the earlier creation time.
            int result = Integer.compare(answer2.votesCount, answer1.votesCount);
            if (result == 0)
            {
                result = Long.compare(answer1.created, answer2.created);
            }
            return result;
        });
        return sorted;
    }

    /**
     * A word proposed in the session.
     */
    public static class TagCloudAnswer implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String id;

        /** The word */
        public String item;

        public int votesCount;

        public boolean hasVoted;

        public long created;

        /** Who proposed it, null for the trainer */
        public TagCloudLearner learner;
    }

    /**
     * The learner who proposed a word.
     */
    public static class TagCloudLearner implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String avatar;
    }
}
