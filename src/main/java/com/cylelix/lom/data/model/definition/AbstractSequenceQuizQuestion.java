/*
 * Wraps a stored quiz question: its text, images, comment fields, tag and position, plus two
 * progress values, rightAnswered and presentedCount, which have no map keys and so are set only by
 * the defaults and setters. It sits between a parent quiz sequence and a list of answers, and
 * keeps both relations two-sided by calling the partner's inverse-relationship method after
 * changing its own side. A separate rightAnswer link points at one answer with no inverse. delete
 * removes the answers first, then both links, then its own row.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.SequenceQuiz;
import com.cylelix.lom.data.model.impl.SequenceQuizAnswer;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceQuizAnswer;
import com.cylelix.lom.data.model.realm.RealmSequenceQuizQuestion;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSequenceQuizQuestion extends RootObject
{
    public static final String ENTITY_NAME = "SequenceQuizQuestion";

    public static final Class REALM_CLASS = RealmSequenceQuizQuestion.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String QUESTION_ATTRIBUTE = "question";
    public static final String QUESTION_KEY = "question";

    public static final String IMAGE_ATTRIBUTE = "image";
    public static final String IMAGE_KEY = "image";

    public static final String COMMENT_ATTRIBUTE = "comment";
    public static final String COMMENT_KEY = "comment";

    public static final String COMMENT_IMAGE_ATTRIBUTE = "commentImage";
    public static final String COMMENT_IMAGE_KEY = "commentImage";

    public static final String COMMENT_LINK_ATTRIBUTE = "commentLink";
    public static final String COMMENT_LINK_KEY = "commentLink";

    public static final String TAG_ATTRIBUTE = "tag";
    public static final String TAG_KEY = "tag";

    public static final String POSITION_ATTRIBUTE = "position";
    public static final String POSITION_KEY = "order";

    public static final String RIGHT_ANSWERED_ATTRIBUTE = "rightAnswered";

    public static final String PRESENTED_COUNT_ATTRIBUTE = "presentedCount";

    public static final String ANSWERS_RELATIONSHIP = "answers";
    public static final String RIGHT_ANSWER_RELATIONSHIP = "rightAnswer";
    public static final String SEQUENCE_RELATIONSHIP = "sequence";

    /**
     * relationshipsMapping knows only answers and relationshipsKeyMapping only rightAnswer; any
     * other name, including sequence, yields null.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static
    {
        mapRelationshipsMapping.put(ANSWERS_RELATIONSHIP, "answers");
        mapRelationshipsKeyMapping.put(RIGHT_ANSWER_RELATIONSHIP, "rightAnswer");
    }

    public static String relationshipsKeyMapping(String key)
    {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key)
    {
        return mapRelationshipsMapping.get(key);
    }

    protected RealmSequenceQuizQuestion realmObject;


    protected AbstractSequenceQuizQuestion(RealmSequenceQuizQuestion realmObject)
    {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues()
    {
        // Resets the position and both progress values; the text fields keep whatever the record
        // already holds.
        setPosition(0);
        setRightAnswered(false);
        setPresentedCount(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        // Partial update: only keys present with non-null values are applied, with the uid taken
        // from id and the position from order.
        Object object;

        object = map.get(UID_KEY);
        if (object != null)
        {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(QUESTION_KEY);
        if (object != null)
        {
            setQuestion(ValuesUtils.stringFromObject(object));
        }

        object = map.get(IMAGE_KEY);
        if (object != null)
        {
            setImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(COMMENT_KEY);
        if (object != null)
        {
            setComment(ValuesUtils.stringFromObject(object));
        }

        object = map.get(COMMENT_IMAGE_KEY);
        if (object != null)
        {
            setCommentImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(COMMENT_LINK_KEY);
        if (object != null)
        {
            setCommentLink(ValuesUtils.stringFromObject(object));
        }

        object = map.get(TAG_KEY);
        if (object != null)
        {
            setTag(ValuesUtils.stringFromObject(object));
        }

        object = map.get(POSITION_KEY);
        if (object != null)
        {
            setPosition(ValuesUtils.integerFromObject(object));
        }

    }

    @Override
    public Map<String, Object> convertToMap()
    {
        return null;
    }

    // region Getters

    @Override
    public String getUid()
    {
        return realmObject.getUid();
    }

    public String getQuestion()
    {
        return realmObject.getQuestion();
    }

    public String getImage()
    {
        return realmObject.getImage();
    }

    public String getComment()
    {
        return realmObject.getComment();
    }

    public String getCommentImage()
    {
        return realmObject.getCommentImage();
    }

    public String getCommentLink()
    {
        return realmObject.getCommentLink();
    }

    public String getTag()
    {
        return realmObject.getTag();
    }

    public int getPosition()
    {
        return realmObject.getPosition();
    }

    public boolean isRightAnswered()
    {
        return realmObject.isRightAnswered();
    }

    public int getPresentedCount()
    {
        return realmObject.getPresentedCount();
    }

    public ImmutableList<SequenceQuizAnswer> getAnswers()
    {
        // Fresh snapshot of the answers, each wrapped through EntitiesFactory in stored order;
        // delete relies on this copy because it removes answers from the live list while looping.
        List<SequenceQuizAnswer> list = new ArrayList<>();
        for (RealmSequenceQuizAnswer subObject : realmObject.getAnswers())
        {
            list.add((SequenceQuizAnswer) EntitiesFactory.entityForRealmObject(subObject));
        }
        return new ImmutableList<>(list);
    }

    public SequenceQuizAnswer getRightAnswer()
    {
        // Returns null when no right answer is linked, without calling EntitiesFactory.
        if (realmObject.getRightAnswer() == null)
        {
            return null;
        }
        return (SequenceQuizAnswer) EntitiesFactory.entityForRealmObject(realmObject.getRightAnswer());
    }

    public SequenceQuiz getSequence()
    {
        // Same null guard for the parent sequence; a linked sequence is cast to SequenceQuiz.
        if (realmObject.getSequence() == null)
        {
            return null;
        }
        return (SequenceQuiz) EntitiesFactory.entityForRealmObject(realmObject.getSequence());
    }

    // endregion

    // region Delete

    @Override
    public void delete()
    {
        // Each answer's setQuestion(null) removes it from this question's list before it deletes
        // itself; looping over the snapshot keeps the iteration valid.
        for (SequenceQuizAnswer current : getAnswers())
        {
            current.setQuestion(null);
            current.delete();
        }
        // The right-answer pointer is cleared, and setSequence(null) removes this question from
        // its quiz's list, before the row itself is deleted, so no remaining list refers to it.
        setRightAnswer(null);
        setSequence(null);
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid()
    {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation)
    {
        // Ignores the timestamp and always reports that no update is needed.
        return false;
    }

    // region Setters

    public void setUid(String uid)
    {
        realmObject.setUid(uid);
    }

    public void setQuestion(String question)
    {
        realmObject.setQuestion(question);
    }

    public void setImage(String image)
    {
        realmObject.setImage(image);
    }

    public void setComment(String comment)
    {
        realmObject.setComment(comment);
    }

    public void setCommentImage(String commentImage)
    {
        realmObject.setCommentImage(commentImage);
    }

    public void setCommentLink(String commentLink)
    {
        realmObject.setCommentLink(commentLink);
    }

    public void setTag(String tag)
    {
        realmObject.setTag(tag);
    }

    public void setPosition(int position)
    {
        realmObject.setPosition(position);
    }

    public void setRightAnswered(boolean rightAnswered)
    {
        realmObject.setRightAnswered(rightAnswered);
    }

    public void setPresentedCount(int presentedCount)
    {
        realmObject.setPresentedCount(presentedCount);
    }

    /**
     * Called by an answer's setQuestion after the answer points here; the contains check stops a
     * repeated call for the same answer from adding it twice.
     */
    protected void setAnswersInverseRelationship(AbstractSequenceQuizAnswer object)
    {
        if (!realmObject.getAnswers().contains(object.realmObject))
        {
            realmObject.getAnswers().add(object.realmObject);
        }
    }

    public void setAnswers(List<SequenceQuizAnswer> list)
    {
        // Every existing answer loses its question pointer before the list is cleared. A null list
        // leaves the question with no answers; otherwise answers are appended in order and each is
        // pointed back here.
        RealmList<RealmSequenceQuizAnswer> subList = realmObject.getAnswers();
        for (RealmSequenceQuizAnswer subRealm : subList)
        {
            subRealm.setQuestion(null);
        }
        subList.clear();
        if (list == null)
        {
            return;
        }
        for (SequenceQuizAnswer wrapper : list)
        {
            subList.add(wrapper.realmObject);
            wrapper.setQuestionInverseRelationship(this);
        }
    }

    public void addAnswersObject(SequenceQuizAnswer object)
    {
        realmObject.getAnswers().add(object.realmObject);
        // Only the answer's own pointer is updated, not through setQuestion, so the answer list of
        // any earlier question is not touched.
        object.setQuestionInverseRelationship(this);
    }

    public void addAnswersList(List<SequenceQuizAnswer> list)
    {
        // Appends each entry in order, as addAnswersObject does; a null list throws when the loop
        // starts.
        for (SequenceQuizAnswer wrapper : list)
        {
            realmObject.getAnswers().add(wrapper.realmObject);
            wrapper.setQuestionInverseRelationship(this);
        }
    }

    public void removeAnswersObject(SequenceQuizAnswer object)
    {
        // The back-reference is cleared only if the answer was actually in this list.
        if (realmObject.getAnswers().remove(object.realmObject))
        {
            object.setQuestionInverseRelationship(null);
        }
    }

    public void removeAnswersList(List<SequenceQuizAnswer> list)
    {
        for (SequenceQuizAnswer wrapper : list)
        {
            if (realmObject.getAnswers().remove(wrapper.realmObject))
            {
                wrapper.setQuestionInverseRelationship(null);
            }
        }
    }

    public void insertAnswersObject(int index, SequenceQuizAnswer object)
    {
        // The index must lie from 0 to the current size, as in List.add(int, E); out of range
        // throws before the answer's pointer changes.
        realmObject.getAnswers().add(index, object.realmObject);
        object.setQuestionInverseRelationship(this);
    }

    public void setRightAnswer(SequenceQuizAnswer rightAnswer)
    {
        // Only this side is written; the answer holds no inverse link for being the right answer.
        if (rightAnswer == null)
        {
            realmObject.setRightAnswer(null);
        }
        else
        {
            realmObject.setRightAnswer(rightAnswer.realmObject);
        }
    }

    protected void setSequenceInverseRelationship(AbstractSequenceQuiz sequence)
    {
        // Sets only this question's pointer; the quiz-side callers have already placed the
        // question in, or removed it from, their list.
        if (sequence == null)
        {
            realmObject.setSequence(null);
        }
        else
        {
            realmObject.setSequence(sequence.realmObject);
        }
    }

    public void setSequence(SequenceQuiz sequence)
    {
        // Removes this question from its current quiz's list first, then points at the new quiz
        // and lets it add this question if absent; null leaves the question attached to no quiz.
        if (realmObject.getSequence() != null)
        {
            realmObject.getSequence().getQuestions().remove(realmObject);
        }
        if (sequence == null)
        {
            realmObject.setSequence(null);
        }
        else
        {
            realmObject.setSequence(sequence.realmObject);
            sequence.setQuestionsInverseRelationship(this);
        }
    }

    // endregion

}
