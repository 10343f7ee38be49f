/*
 * Wraps a stored quiz sequence record, built on the sequence base, and exposes its quiz settings
 * and ordered question list through getters and setters that read and write the underlying Realm
 * object directly. updateWithMap copies only the keys present in an incoming map, while
 * configureWithDefaultValues zeroes the numeric and boolean settings after the base defaults. The
 * questions relation is two-sided: each mutator here that links a question also calls into the
 * question so its sequence pointer matches, and the question side calls
 * setQuestionsInverseRelationship to add itself without duplicates. delete unlinks and deletes
 * every question before the base sequence delete runs.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceQuizQuestion;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceQuizQuestion;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSequenceQuiz extends Sequence
{
    public static final String ENTITY_NAME = "SequenceQuiz";

    public static final Class REALM_CLASS = RealmSequence.class;

    /**
     * Each setting has an ATTRIBUTE name and a KEY that updateWithMap reads from an input map; for
     * this entity the two strings are identical for every setting.
     */
    public static final String QUIZ_MODE_ATTRIBUTE = "quizMode";
    public static final String QUIZ_MODE_KEY = "quizMode";

    public static final String CORRECTION_ENABLED_ATTRIBUTE = "correctionEnabled";
    public static final String CORRECTION_ENABLED_KEY = "correctionEnabled";

    public static final String DRAW_METHOD_ATTRIBUTE = "drawMethod";
    public static final String DRAW_METHOD_KEY = "drawMethod";

    public static final String END_ATTRIBUTE = "end";
    public static final String END_KEY = "end";

    public static final String BACKGROUND_IMAGE_ATTRIBUTE = "backgroundImage";
    public static final String BACKGROUND_IMAGE_KEY = "backgroundImage";

    public static final String TARGET_IMAGE_ATTRIBUTE = "targetImage";
    public static final String TARGET_IMAGE_KEY = "targetImage";

    public static final String CURSOR_IMAGE_ATTRIBUTE = "cursorImage";
    public static final String CURSOR_IMAGE_KEY = "cursorImage";

    public static final String OPPONENT_CURSOR_IMAGE_ATTRIBUTE = "opponentCursorImage";
    public static final String OPPONENT_CURSOR_IMAGE_KEY = "opponentCursorImage";

    public static final String DURATION_ATTRIBUTE = "duration";
    public static final String DURATION_KEY = "duration";

    public static final String QUESTIONS_COUNT_ATTRIBUTE = "questionsCount";
    public static final String QUESTIONS_COUNT_KEY = "questionsCount";

    public static final String SUCCESS_THRESHOLD_ATTRIBUTE = "successThreshold";
    public static final String SUCCESS_THRESHOLD_KEY = "successThreshold";

    public static final String QUESTIONS_RELATIONSHIP = "questions";

    /**
     * Static lookup tables shared by all instances. Only the questions entry is registered, and
     * the key table stays empty, so relationshipsKeyMapping returns null for any key and
     * relationshipsMapping returns null for anything other than questions.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static
    {
        mapRelationshipsMapping.put(QUESTIONS_RELATIONSHIP, "questions");
    }

    public static String relationshipsKeyMapping(String key)
    {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key)
    {
        return mapRelationshipsMapping.get(key);
    }


    protected AbstractSequenceQuiz(RealmSequence realmObject)
    {
        super(realmObject);
    }

    @Override
    public void configureWithDefaultValues()
    {
        // Base defaults run first, then the quiz settings are zeroed; string settings such as
        // quizMode and the image names are not touched here.
        super.configureWithDefaultValues();
        setCorrectionEnabled(false);
        setDuration(0);
        setQuestionsCount(0);
        setSuccessThreshold(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        // Partial update: a setting changes only when its key is present with a non-null value, so
        // a map holding just duration 30 sets the duration to 30 and leaves every other setting as
        // it was.
        super.updateWithMap(map);

        Object object;

        object = map.get(QUIZ_MODE_KEY);
        if (object != null)
        {
            setQuizMode(ValuesUtils.stringFromObject(object));
        }

        object = map.get(CORRECTION_ENABLED_KEY);
        if (object != null)
        {
            setCorrectionEnabled(ValuesUtils.booleanFromObject(object));
        }

        object = map.get(DRAW_METHOD_KEY);
        if (object != null)
        {
            setDrawMethod(ValuesUtils.stringFromObject(object));
        }

        object = map.get(END_KEY);
        if (object != null)
        {
            setEnd(ValuesUtils.stringFromObject(object));
        }

        object = map.get(BACKGROUND_IMAGE_KEY);
        if (object != null)
        {
            setBackgroundImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(TARGET_IMAGE_KEY);
        if (object != null)
        {
            setTargetImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(CURSOR_IMAGE_KEY);
        if (object != null)
        {
            setCursorImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(OPPONENT_CURSOR_IMAGE_KEY);
        if (object != null)
        {
            setOpponentCursorImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(DURATION_KEY);
        if (object != null)
        {
            setDuration(ValuesUtils.integerFromObject(object));
        }

        object = map.get(QUESTIONS_COUNT_KEY);
        if (object != null)
        {
            setQuestionsCount(ValuesUtils.integerFromObject(object));
        }

        object = map.get(SUCCESS_THRESHOLD_KEY);
        if (object != null)
        {
            setSuccessThreshold(ValuesUtils.integerFromObject(object));
        }

    }

    @Override
    public void delete()
    {
        // getQuestions returns a fresh snapshot, so removing each question from the live relation
        // through setSequence(null) does not disturb this loop. Each question is unlinked before
        // its own delete, which then finds no sequence to detach from.
        for (SequenceQuizQuestion current : getQuestions())
        {
            current.setSequence(null);
            current.delete();
        }
        // The base delete runs last, after every question row is gone.
        super.delete();
    }

    // region Getters

    public String getQuizMode()
    {
        return realmObject.getQuizMode();
    }

    public boolean isCorrectionEnabled()
    {
        return realmObject.isCorrectionEnabled();
    }

    public String getDrawMethod()
    {
        return realmObject.getDrawMethod();
    }

    public String getEnd()
    {
        return realmObject.getEnd();
    }

    public String getBackgroundImage()
    {
        return realmObject.getBackgroundImage();
    }

    public String getTargetImage()
    {
        return realmObject.getTargetImage();
    }

    public String getCursorImage()
    {
        return realmObject.getCursorImage();
    }

    public String getOpponentCursorImage()
    {
        return realmObject.getOpponentCursorImage();
    }

    public int getDuration()
    {
        return realmObject.getDuration();
    }

    public int getQuestionsCount()
    {
        return realmObject.getQuestionsCount();
    }

    public int getSuccessThreshold()
    {
        return realmObject.getSuccessThreshold();
    }

    public ImmutableList<SequenceQuizQuestion> getQuestions()
    {
        // Builds a new list by wrapping each stored question through EntitiesFactory, in stored
        // order; because it is a copy, later changes to the relation are not reflected in it.
        List<SequenceQuizQuestion> list = new ArrayList<>();
        for (RealmSequenceQuizQuestion subObject : realmObject.getQuestions())
        {
            list.add((SequenceQuizQuestion) EntitiesFactory.entityForRealmObject(subObject));
        }
        return new ImmutableList<>(list);
    }

    // endregion

    // region Setters

    public void setQuizMode(String quizMode)
    {
        realmObject.setQuizMode(quizMode);
    }

    public void setCorrectionEnabled(boolean correctionEnabled)
    {
        realmObject.setCorrectionEnabled(correctionEnabled);
    }

    public void setDrawMethod(String drawMethod)
    {
        realmObject.setDrawMethod(drawMethod);
    }

    public void setEnd(String end)
    {
        realmObject.setEnd(end);
    }

    public void setBackgroundImage(String backgroundImage)
    {
        realmObject.setBackgroundImage(backgroundImage);
    }

    public void setTargetImage(String targetImage)
    {
        realmObject.setTargetImage(targetImage);
    }

    public void setCursorImage(String cursorImage)
    {
        realmObject.setCursorImage(cursorImage);
    }

    public void setOpponentCursorImage(String opponentCursorImage)
    {
        realmObject.setOpponentCursorImage(opponentCursorImage);
    }

    public void setDuration(int duration)
    {
        realmObject.setDuration(duration);
    }

    public void setQuestionsCount(int questionsCount)
    {
        realmObject.setQuestionsCount(questionsCount);
    }

    public void setSuccessThreshold(int successThreshold)
    {
        realmObject.setSuccessThreshold(successThreshold);
    }

    /**
     * Called from the question side after the question has set its own sequence pointer; the
     * contains check keeps a question from appearing twice when setSequence is called again with
     * the same quiz.
     */
    protected void setQuestionsInverseRelationship(AbstractSequenceQuizQuestion object)
    {
        if (!realmObject.getQuestions().contains(object.realmObject))
        {
            realmObject.getQuestions().add(object.realmObject);
        }
    }

    public void setQuestions(List<SequenceQuizQuestion> list)
    {
        // Replaces the whole relation: every current question first loses its sequence pointer,
        // then the list is emptied, so questions left out of the new list are not left pointing
        // here. A null list ends with no questions; otherwise each entry is appended in order and
        // told that this quiz is its sequence.
        RealmList<RealmSequenceQuizQuestion> subList = realmObject.getQuestions();
        for (RealmSequenceQuizQuestion subRealm : subList)
        {
            subRealm.setSequence(null);
        }
        subList.clear();
        if (list == null)
        {
            return;
        }
        for (SequenceQuizQuestion wrapper : list)
        {
            subList.add(wrapper.realmObject);
            wrapper.setSequenceInverseRelationship(this);
        }
    }

    public void addQuestionsObject(SequenceQuizQuestion object)
    {
        realmObject.getQuestions().add(object.realmObject);
        // Only the question's own sequence pointer is updated here; the question list of any quiz
        // it was linked to before is not touched.
        object.setSequenceInverseRelationship(this);
    }

    public void addQuestionsList(List<SequenceQuizQuestion> list)
    {
        for (SequenceQuizQuestion wrapper : list)
        {
            // Same as addQuestionsObject for each entry in order; a null list throws when the loop
            // starts.
            realmObject.getQuestions().add(wrapper.realmObject);
            wrapper.setSequenceInverseRelationship(this);
        }
    }

    public void removeQuestionsObject(SequenceQuizQuestion object)
    {
        // The back-reference is cleared only when the question was actually in this list, so
        // passing a question from another quiz leaves its link as it is.
        if (realmObject.getQuestions().remove(object.realmObject))
        {
            object.setSequenceInverseRelationship(null);
        }
    }

    public void removeQuestionsList(List<SequenceQuizQuestion> list)
    {
        for (SequenceQuizQuestion wrapper : list)
        {
            if (realmObject.getQuestions().remove(wrapper.realmObject))
            {
                wrapper.setSequenceInverseRelationship(null);
            }
        }
    }

    public void insertQuestionsObject(int index, SequenceQuizQuestion object)
    {
        // The index follows List.add(int, E): 0 inserts at the front, the current size appends,
        // and anything outside that range throws IndexOutOfBoundsException before the question's
        // pointer is set.
        realmObject.getQuestions().add(index, object.realmObject);
        object.setSequenceInverseRelationship(this);
    }

    // endregion
}
