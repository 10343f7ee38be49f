/*
 * Quiz sequence model that turns its stored mode string into a mode type, rebuilds its questions
 * from a list of question dictionaries, and lists the questions by position.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.SequenceCorrection;
import com.cylelix.lom.data.model.definition.AbstractSequenceQuiz;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.types.QuizModeType;

import io.realm.Realm;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SequenceQuiz extends AbstractSequenceQuiz implements SequenceCorrection
{
    public SequenceQuiz(RealmSequence realmObject)
    {
        super(realmObject);
    }

    public QuizModeType quizModeType()
    {
        return QuizModeType.fromString(getQuizMode());
    }

    /**
     * Replaces the questions of the quiz with the ones of its questions file.
     */
    public void configureQuestions(List<Map<String, Object>> questionsData, Realm realm)
    {
        // Old questions are always removed first, so a null list leaves the quiz with no
        // questions.
        for (SequenceQuizQuestion question : getQuestions())
        {
            question.setSequence(null);
            question.delete();
        }

        if (questionsData == null)
        {
            return;
        }

        int position = 0;
        for (Map<String, Object> questionData : questionsData)
        {
            // Each question is inserted and configured from its own dictionary, which also
            // rebuilds its answers.
            SequenceQuizQuestion question = (SequenceQuizQuestion) EntitiesFactory.insertNewEntity(SequenceQuizQuestion.ENTITY_NAME, realm);
            question.configureWithMap(questionData, realm);
            // The running index is used as the position only when the dictionary gives none, but
            // it still advances for every question. Questions [no position, position 7, no
            // position] get 0, 7 and 2.
            if (questionData.get(SequenceQuizQuestion.POSITION_KEY) == null)
            {
                question.setPosition(position);
            }
            question.setSequence(this);
            position++;
        }
        // A count already set is kept; only zero is replaced by the number of questions read, so 0
        // becomes 4 when four questions are read.
        if (getQuestionsCount() == 0)
        {
            setQuestionsCount(position);
        }
    }

    /**
     * Orders the questions by position, lowest first; equal positions keep their list order
     * because the sort is stable.
     */
    public List<SequenceQuizQuestion> getSortedQuestions()
    {
        List<SequenceQuizQuestion> questions = getQuestions().list();
        Collections.sort(questions, new Comparator<SequenceQuizQuestion>()
        {
            @Override
            public int compare(SequenceQuizQuestion question1, SequenceQuizQuestion question2)
            {
                return Integer.compare(question1.getPosition(), question2.getPosition());
            }
        });
        return questions;
    }
}
