/*
 * Wraps a stored quiz answer, exposing its uid, caption, short position and its link to a parent
 * question. updateWithMap reads the external keys id, caption and order, and setQuestion keeps the
 * question's answer list in step with the answer's own pointer.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.SequenceQuizQuestion;
import com.cylelix.lom.data.model.realm.RealmSequenceQuizAnswer;
import com.cylelix.lom.data.model.realm.RealmSequenceQuizQuestion;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSequenceQuizAnswer extends RootObject
{
    public static final String ENTITY_NAME = "SequenceQuizAnswer";

    public static final Class REALM_CLASS = RealmSequenceQuizAnswer.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String CAPTION_ATTRIBUTE = "caption";
    public static final String CAPTION_KEY = "caption";

    public static final String POSITION_ATTRIBUTE = "position";
    public static final String POSITION_KEY = "order";

    public static final String QUESTION_RELATIONSHIP = "question";

    /**
     * Both tables stay empty because the static block registers nothing, so both lookups return
     * null for every key.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static
    {
    }

    public static String relationshipsKeyMapping(String key)
    {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key)
    {
        return mapRelationshipsMapping.get(key);
    }

    protected RealmSequenceQuizAnswer realmObject;


    protected AbstractSequenceQuizAnswer(RealmSequenceQuizAnswer realmObject)
    {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues()
    {
        setPosition((short) 0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        Object object;

        // Only keys present with non-null values are applied; the uid arrives under id and the
        // position under order, converted to a short.
        object = map.get(UID_KEY);
        if (object != null)
        {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(CAPTION_KEY);
        if (object != null)
        {
            setCaption(ValuesUtils.stringFromObject(object));
        }

        object = map.get(POSITION_KEY);
        if (object != null)
        {
            setPosition(ValuesUtils.shortFromObject(object));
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

    public String getCaption()
    {
        return realmObject.getCaption();
    }

    public short getPosition()
    {
        return realmObject.getPosition();
    }

    public SequenceQuizQuestion getQuestion()
    {
        // Returns null directly when no question is linked, instead of passing null to
        // EntitiesFactory.
        if (realmObject.getQuestion() == null)
        {
            return null;
        }
        return (SequenceQuizQuestion) EntitiesFactory.entityForRealmObject(realmObject.getQuestion());
    }

    // endregion

    // region Delete

    @Override
    public void delete()
    {
        // Unlinking first removes this answer from its question's answer list, so the parent keeps
        // no entry for the row deleted next.
        setQuestion(null);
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
        // The timestamp is ignored; this entity always reports that no update is needed.
        return false;
    }

    // region Setters

    public void setUid(String uid)
    {
        realmObject.setUid(uid);
    }

    public void setCaption(String caption)
    {
        realmObject.setCaption(caption);
    }

    public void setPosition(short position)
    {
        realmObject.setPosition(position);
    }

    /**
     * Sets only this answer's pointer; the question-side callers have already put the answer into,
     * or taken it out of, their own list.
     */
    protected void setQuestionInverseRelationship(AbstractSequenceQuizQuestion question)
    {
        if (question == null)
        {
            realmObject.setQuestion(null);
        }
        else
        {
            realmObject.setQuestion(question.realmObject);
        }
    }

    public void setQuestion(SequenceQuizQuestion question)
    {
        // Moving an answer from question A to question B: it is first removed from A's answers,
        // then pointed at B, then B adds it to its answers if it is not already there. With null
        // the answer ends up attached to no question.
        if (realmObject.getQuestion() != null)
        {
            realmObject.getQuestion().getAnswers().remove(realmObject);
        }
        if (question == null)
        {
            realmObject.setQuestion(null);
        }
        else
        {
            realmObject.setQuestion(question.realmObject);
            question.setAnswersInverseRelationship(this);
        }
    }

    // endregion

}
