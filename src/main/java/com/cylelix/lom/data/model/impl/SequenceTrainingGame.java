/*
 * Stores a training game's results and best possible score, and picks the result that matches a
 * player's score. Configuration replaces the results when the map holds them, numbering each one
 * by position. finalizeConfiguration adds the start points to the best points of each situation
 * card that has answers. resultForScore walks the results in position order and falls back to the
 * lowest or highest range when no range holds the score.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSequenceTrainingGame;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmSequence;

import io.realm.Realm;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SequenceTrainingGame extends AbstractSequenceTrainingGame
{
    public SequenceTrainingGame(RealmSequence realmObject)
    {
        super(realmObject);
    }

    /**
     * The results (score ranges with their message and picture) come with the sequence.
     */
    @Override
    public void didConfigureWithMap(Map<String, Object> dictionary, Realm realm)
    {
        super.didConfigureWithMap(dictionary, realm);
        // Because this tests containsKey, a key present with a null value still deletes the
        // current results.
        if (!dictionary.containsKey(relationshipsMapping(RESULTS_RELATIONSHIP)))
        {
            return;
        }

        for (TrainingGameResult result : getResults())
        {
            result.setSequenceTrainingGame(null);
            result.delete();
        }
        int position = 0;
        for (Map<String, Object> resultData : dictionariesFromObject(dictionary.get(relationshipsMapping(RESULTS_RELATIONSHIP))))
        {
            TrainingGameResult result = (TrainingGameResult) EntitiesFactory.insertNewEntity("TrainingGameResult", realm);
            // The position is set before configureWithMap so the fallback uid below can use it;
            // for example, the first result of game "g1" gets "g1-0".
            result.setPosition(position++);
            result.configureWithMap(resultData, realm);
            if (result.getUid() == null)
            {
                result.setUid(getUid() + "-" + result.getPosition());
            }
            addResultsObject(result);
        }
    }

    /**
     * The best score of the game, once its cards are in: the start points and the best answer of each situation.
     */
    @Override
    public void finalizeConfiguration(Realm realm)
    {
        super.finalizeConfiguration(realm);
        int maxPoints = getStartPoints();
        for (Card card : getCards())
        {
            // Situation cards without answer blocks add nothing. For example, 10 start points with
            // situations worth 3 and 5 give 18.
            if (card instanceof CardSituation && !((CardSituation) card).getBlocksAnswers().isEmpty())
            {
                maxPoints += ((CardSituation) card).maxPoints();
            }
        }
        setMaxPoints(maxPoints);
    }

    public List<TrainingGameResult> getSortedResults()
    {
        List<TrainingGameResult> results = getResults().list();
        Collections.sort(results, new Comparator<TrainingGameResult>()
        {
            @Override
            public int compare(TrainingGameResult result1, TrainingGameResult result2)
            {
                return Integer.compare(result1.getPosition(), result2.getPosition());
            }
        });
        return results;
    }

    /**
     * The result whose range holds the score; below (above) every range, the lowest (highest) one.
     */
    public TrainingGameResult resultForScore(int score)
    {
        List<TrainingGameResult> results = getSortedResults();
        TrainingGameResult lowest = null;
        TrainingGameResult highest = null;
        for (TrainingGameResult result : results)
        {
            // Both bounds are inclusive, and when ranges overlap the first match in position order
            // wins.
            if (score >= result.getFrom() && score <= result.getTo())
            {
                return result;
            }
            if (lowest == null || result.getFrom() < lowest.getFrom())
            {
                lowest = result;
            }
            if (highest == null || result.getTo() > highest.getTo())
            {
                highest = result;
            }
        }
        // A score below the lowest start gets that result. Otherwise the result with the highest
        // end is returned, or null when there are no results. For example, with ranges 0-5 and
        // 10-20, a score of 7 falls in the gap and gets 10-20, and a score of 30 also gets 10-20.
        if (lowest != null && score < lowest.getFrom())
        {
            return lowest;
        }
        return highest;
    }
}
