package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractRecommendationQuizTheme;
import com.cylelix.lom.data.model.realm.RealmRecommendationQuizTheme;

import java.util.HashMap;
import java.util.Map;

public class RecommendationQuizTheme extends AbstractRecommendationQuizTheme {

    /* Life cycle --------------------------------------------------------------------------------*/

    public RecommendationQuizTheme(RealmRecommendationQuizTheme realmObject) {
        super(realmObject);
    }

    /**
     * @param scorePercentage score of the learner on the theme, from 0 to 100
     * @return true when the score reaches the threshold (a percentage) of the theme
     */
    public boolean themeMastered(double scorePercentage) {
        // A score equal to the threshold counts as mastered, e.g. 70 against a threshold of 70.
        return scorePercentage >= getThreshold();
    }

    /* Conversion --------------------------------------------------------------------------------*/

    /**
     * @return the theme as stored in the previous result of the quiz (completed there with the score and texts)
     */
    @Override
    public Map<String, Object> convertToMap() {
        // Score and texts are not part of this map; the previous result completes them.
        Map<String, Object> map = new HashMap<>();
        map.put(UID_KEY, getUid());
        map.put(TITLE_KEY, getTitle());
        map.put(MAX_POINTS_KEY, getMaxPoints());
        map.put(THRESHOLD_KEY, getThreshold());
        didConvertObjectToMap(map);
        return map;
    }
}
