/*
 * Holds a quiz question's answers and its right answer, both rebuilt on every configuration from a
 * map. willConfigureWithMap clears the right answer and deletes the old answers.
 * didConfigureWithMap then creates the answers in list order and picks the right one. The right
 * answer defaults to the first answer and is replaced when the data names one by index, uid or
 * caption. isRightAnswer compares answers by uid, so two instances of the same stored answer
 * match.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.definition.AbstractSequenceQuizQuestion;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmSequenceQuizQuestion;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SequenceQuizQuestion extends AbstractSequenceQuizQuestion
{
    /**
     * Key under which a plain, non-dictionary answer is stored as its caption.
     */
    private static final String ANSWER_CAPTION_KEY = "caption";

    public SequenceQuizQuestion(RealmSequenceQuizQuestion realmObject)
    {
        super(realmObject);
    }

    @Override
    public Map<String, Object> willConfigureWithMap(Map<String, Object> map, Realm realm)
    {
        // The answers are inserted again from the dictionary
        setRightAnswer(null);
        for (SequenceQuizAnswer answer : getAnswers())
        {
            answer.setQuestion(null);
            answer.delete();
        }
        // Returns a copy, so anything later done to the returned map leaves the caller's map
        // untouched.
        return new HashMap<>(map);
    }

    /**
     * The answers come as a list of dictionaries (or of captions); the right answer is given by its id,
     * its caption or its index, and is the first answer when the question doesn't tell.
     */
    @Override
    public void didConfigureWithMap(Map<String, Object> map, Realm realm)
    {
        Object answersObject = map.get(relationshipsMapping(ANSWERS_RELATIONSHIP));
        List<SequenceQuizAnswer> answers = new ArrayList<>();
        if (answersObject instanceof List)
        {
            // An answer's position is its index in the incoming list. Every entry yields an
            // answer, since non-dictionary entries are turned into caption dictionaries.
            short position = 0;
            for (Object answerObject : (List) answersObject)
            {
                Map<String, Object> answerData;
                if (answerObject instanceof Map)
                {
                    answerData = (Map<String, Object>) answerObject;
                }
                else
                {
                    // A plain value becomes {"caption": value}, so "Paris" is configured as an
                    // answer captioned Paris.
                    answerData = new HashMap<>();
                    answerData.put(ANSWER_CAPTION_KEY, ValuesUtils.stringFromObject(answerObject));
                }
                SequenceQuizAnswer answer = (SequenceQuizAnswer) EntitiesFactory.insertNewEntity(SequenceQuizAnswer.ENTITY_NAME, realm);
                answer.configureWithMap(answerData, realm);
                // An answer without an id gets the question uid, a hyphen and its index, so q1 and
                // the third answer give q1-2.
                if (answer.getUid() == null)
                {
                    answer.setUid(getUid() + "-" + position);
                }
                answer.setPosition(position);
                answer.setQuestion(this);
                answers.add(answer);
                position++;
            }
        }

        // Default right answer: the first answer, or null when there are none.
        SequenceQuizAnswer rightAnswer = answers.isEmpty() ? null : answers.get(0);
        Object rightAnswerObject = map.get(relationshipsKeyMapping(RIGHT_ANSWER_RELATIONSHIP));
        if (rightAnswerObject instanceof Number)
        {
            // A number is an index into the answers. An index out of range, such as 3 with three
            // answers, keeps the default. intValue truncates, so 1.9 picks index 1.
            int index = ((Number) rightAnswerObject).intValue();
            if (index >= 0 && index < answers.size())
            {
                rightAnswer = answers.get(index);
            }
        }
        else if (rightAnswerObject != null)
        {
            // Any other value is compared on each answer in turn with its uid and then its
            // caption. The first answer matching either one wins, and no match keeps the default.
            // Example: value "B" with answers (uid q-0, caption A) and (uid q-1, caption B) picks
            // the second.
            String value = ValuesUtils.stringFromObject(rightAnswerObject);
            for (SequenceQuizAnswer answer : answers)
            {
                if (value.equals(answer.getUid()) || value.equals(answer.getCaption()))
                {
                    rightAnswer = answer;
                    break;
                }
            }
        }
        setRightAnswer(rightAnswer);
    }

    /**
     * Orders the answers by position, lowest first; equal positions keep their list order because
     * the sort is stable.
     */
    public List<SequenceQuizAnswer> sortedAnswers()
    {
        List<SequenceQuizAnswer> answers = getAnswers().list();
        Collections.sort(answers, new Comparator<SequenceQuizAnswer>()
        {
            @Override
            public int compare(SequenceQuizAnswer answer1, SequenceQuizAnswer answer2)
            {
                return Integer.compare(answer1.getPosition(), answer2.getPosition());
            }
        });
        return answers;
    }

    public boolean isRightAnswer(SequenceQuizAnswer answer)
    {
        SequenceQuizAnswer rightAnswer = getRightAnswer();
        // True only when both answers exist, the right answer has a uid, and the two uids are
        // equal; a null argument or an unset right answer gives false.
        return answer != null && rightAnswer != null && rightAnswer.getUid() != null && rightAnswer.getUid().equals(answer.getUid());
    }

    /**
     * Adds one to the presented count each time it is called, with no upper bound.
     */
    public void incrementPresentedCount()
    {
        setPresentedCount(getPresentedCount() + 1);
    }

    @Override
    public void didConvertObjectToMap(Map<String, Object> convertedObject)
    {
        // Nothing to do
    }
}
