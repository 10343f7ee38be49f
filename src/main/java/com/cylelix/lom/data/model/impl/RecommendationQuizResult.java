package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractRecommendationQuizResult;
import com.cylelix.lom.data.model.realm.RealmRecommendationQuizResult;

import java.util.HashMap;
import java.util.Map;

public class RecommendationQuizResult extends AbstractRecommendationQuizResult {

    /* Life cycle --------------------------------------------------------------------------------*/

    public RecommendationQuizResult(RealmRecommendationQuizResult realmObject) {
        super(realmObject);
    }

    /* Conversion --------------------------------------------------------------------------------*/

    /**
     * @return the global evaluation as stored in the previous result of the quiz (with its texts)
     */
    @Override
    public Map<String, Object> convertToMap() {
        // Defaults to the full form, with title and text.
        return convertToMap(false);
    }

    /**
     * @param forSession true for the data of a session: the evaluation is identified, without its texts
     */
    public Map<String, Object> convertToMap(boolean forSession) {
        Map<String, Object> map = new HashMap<>();
        map.put(UID_KEY, getUid());
        map.put(FROM_KEY, getFrom());
        map.put(TO_KEY, getTo());
        // Title and text are left out for a session, so only uid, from and to identify the
        // evaluation.
        if (!forSession) {
            map.put(TITLE_KEY, getTitle());
            map.put(TEXT_KEY, getText());
        }
        didConvertObjectToMap(map);
        return map;
    }
}
