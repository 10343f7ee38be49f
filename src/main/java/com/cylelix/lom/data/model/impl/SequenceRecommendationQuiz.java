/*
 * Rebuilds a recommendation quiz's themes and score-range results from its dictionary, deleting
 * the old ones first, and finds the result that matches a score. Configuration runs after the
 * parent's and replaces both lists completely. resultForScore reads the from and to bounds of the
 * results set there.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSequenceRecommendationQuiz;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmSequence;

import io.realm.Realm;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SequenceRecommendationQuiz extends AbstractSequenceRecommendationQuiz
{
    public SequenceRecommendationQuiz(RealmSequence realmObject)
    {
        super(realmObject);
    }

    /**
     * The themes and the global evaluation (score ranges) come with the sequence.
     */
    @Override
    public void didConfigureWithMap(Map<String, Object> dictionary, Realm realm)
    {
        super.didConfigureWithMap(dictionary, realm);

        // Old themes are detached and deleted before the new ones are inserted, so each
        // configuration leaves only the themes listed this time.
        for (RecommendationQuizTheme theme : getSequencesThemes())
        {
            theme.setSequenceRecommendationQuiz(null);
            theme.delete();
        }
        for (Map<String, Object> themeData : dictionariesFromObject(dictionary.get(relationshipsMapping(SEQUENCES_THEMES_RELATIONSHIP))))
        {
            // Each theme dictionary becomes a new theme, configured from its data and appended in
            // list order.
            RecommendationQuizTheme theme = (RecommendationQuizTheme) EntitiesFactory.insertNewEntity("RecommendationQuizTheme", realm);
            theme.configureWithMap(themeData, realm);
            addSequencesThemesObject(theme);
        }

        // The results are replaced the same way: old ones deleted, then one new result per
        // dictionary.
        for (RecommendationQuizResult result : getGlobalEvaluation())
        {
            result.setSequenceRecommendationQuiz(null);
            result.delete();
        }
        for (Map<String, Object> resultData : dictionariesFromObject(dictionary.get(relationshipsMapping(GLOBAL_EVALUATION_RELATIONSHIP))))
        {
            RecommendationQuizResult result = (RecommendationQuizResult) EntitiesFactory.insertNewEntity("RecommendationQuizResult", realm);
            result.configureWithMap(resultData, realm);
            addGlobalEvaluationObject(result);
        }
    }

    /**
     * The global evaluation whose range holds the score (in percent), or null when there is none.
     */
    public RecommendationQuizResult resultForScore(double score)
    {
        // Results are tried in ascending order of their from value, with both bounds inclusive. On
        // a shared edge, as with 0–50 and 50–100 at score 50, the range with the lower from wins.
        List<RecommendationQuizResult> results = getGlobalEvaluation().list();
        Collections.sort(results, new Comparator<RecommendationQuizResult>()
        {
            @Override
            public int compare(RecommendationQuizResult result1, RecommendationQuizResult result2)
            {
                return Integer.compare(result1.getFrom(), result2.getFrom());
            }
        });
        RecommendationQuizResult found = null;
        for (RecommendationQuizResult result : results)
        {
            if (score >= result.getFrom() && score <= result.getTo())
            {
                return result;
            }
            // When no range holds the score, the answer is the last range whose from is at or
            // below it, or the first range. Example: ranges 0–40 and 50–100 give 0–40 for score
            // 45, 0–40 for score -5, and 50–100 for score 120.
            if (found == null || score >= result.getFrom())
            {
                found = result;
            }
        }
        // Null only when the quiz has no results at all.
        return found;
    }
}
