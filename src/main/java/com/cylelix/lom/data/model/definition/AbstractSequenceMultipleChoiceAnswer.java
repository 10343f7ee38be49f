/*
 * Wraps a RealmSequenceMultipleChoiceAnswer record; the uid, correct flag and position are
 * forwarded field by field and can be filled from an incoming map. The answer's content is a list
 * of Block records. The answer belongs to one CardMultipleChoiceQuestion, and setQuestion keeps
 * that question's answers list in step by working on the Realm records directly. delete removes
 * the content blocks as well as the answer itself.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Block;
import com.cylelix.lom.data.model.impl.CardMultipleChoiceQuestion;
import com.cylelix.lom.data.model.realm.RealmBlock;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.model.realm.RealmSequenceMultipleChoiceAnswer;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSequenceMultipleChoiceAnswer extends RootObject
{
    public static final String ENTITY_NAME = "SequenceMultipleChoiceAnswer";

    public static final Class REALM_CLASS = RealmSequenceMultipleChoiceAnswer.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String CORRECT_ATTRIBUTE = "correct";
    public static final String CORRECT_KEY = "correct";

    public static final String POSITION_ATTRIBUTE = "position";
    /**
     * Incoming data gives the position under the map key "order".
     */
    public static final String POSITION_KEY = "order";

    public static final String DATA_RELATIONSHIP = "data";
    public static final String QUESTION_RELATIONSHIP = "question";

    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static
    {
        // The data relationship keeps the same name in mapRelationshipsMapping.
        // mapRelationshipsKeyMapping stays empty, so relationshipsKeyMapping returns null for
        // every key.
        mapRelationshipsMapping.put(DATA_RELATIONSHIP, "data");
    }

    public static String relationshipsKeyMapping(String key)
    {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key)
    {
        return mapRelationshipsMapping.get(key);
    }

    protected RealmSequenceMultipleChoiceAnswer realmObject;


    protected AbstractSequenceMultipleChoiceAnswer(RealmSequenceMultipleChoiceAnswer realmObject)
    {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues()
    {
        setCorrect(false);
        setPosition(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        Object object;

        // A missing key and a null value both leave the field as it was.
        object = map.get(UID_KEY);
        if (object != null)
        {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(CORRECT_KEY);
        if (object != null)
        {
            setCorrect(ValuesUtils.booleanFromObject(object));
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

    public boolean isCorrect()
    {
        return realmObject.isCorrect();
    }

    public int getPosition()
    {
        return realmObject.getPosition();
    }

    public ImmutableList<Block> getData()
    {
        // Builds a new list on every call, wrapping each RealmBlock through EntitiesFactory in the
        // record's list order; an empty data list gives an empty result.
        List<Block> list = new ArrayList<>();
        for (RealmBlock subObject : realmObject.getData())
        {
            list.add((Block) EntitiesFactory.entityForRealmObject(subObject));
        }
        return new ImmutableList<>(list);
    }

    public CardMultipleChoiceQuestion getQuestion()
    {
        if (realmObject.getQuestion() == null)
        {
            return null;
        }
        return (CardMultipleChoiceQuestion) EntitiesFactory.entityForRealmObject(realmObject.getQuestion());
    }

    // endregion

    // region Delete

    @Override
    public void delete()
    {
        // Each content block is deleted along with the answer. The loop runs over the list that
        // getData builds, not over the record's RealmList.
        for (Block current : getData())
        {
            current.delete();
        }
        // The question link is cleared before deletion so this record leaves that question's
        // answers list.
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
        // Always returns false, whatever the last synchronisation time.
        return false;
    }

    // region Setters

    public void setUid(String uid)
    {
        realmObject.setUid(uid);
    }

    public void setCorrect(boolean correct)
    {
        realmObject.setCorrect(correct);
    }

    public void setPosition(int position)
    {
        realmObject.setPosition(position);
    }

    public void setData(List<Block> list)
    {
        RealmList<RealmBlock> subList = realmObject.getData();
        // Clears the list before adding, so this replaces the content; a null list leaves it
        // empty, and blocks are added in the given order.
        subList.clear();
        if (list == null)
        {
            return;
        }
        for (Block wrapper : list)
        {
            subList.add(wrapper.realmObject);
        }
    }

    public void addDataObject(Block object)
    {
        // Appends without checking whether the block is already in the list, unlike the contains
        // check in setQuestion.
        realmObject.getData().add(object.realmObject);
    }

    public void removeDataObject(Block object)
    {
        // Removes only the first matching entry; the block record itself is not deleted.
        realmObject.getData().remove(object.realmObject);
    }

    public void setQuestion(CardMultipleChoiceQuestion question)
    {
        if (realmObject.getQuestion() != null)
        {
            // The answer leaves the old question's list even when the new question is the same
            // one; the contains check below then adds it back once.
            realmObject.getQuestion().getAnswers().remove(realmObject);
        }
        if (question == null)
        {
            realmObject.setQuestion(null);
        }
        else
        {
            realmObject.setQuestion(question.realmObject);
            // The contains check keeps a single entry for this answer in the question's answers
            // list.
            if (!question.realmObject.getAnswers().contains(realmObject))
            {
                question.realmObject.getAnswers().add(realmObject);
            }
        }
    }

    // endregion

}
