/*
 * Converts a skill assessment result into a map holding its uid, title, text, score range bounds
 * and position.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSkillAssessmentResult;
import com.cylelix.lom.data.model.realm.RealmSkillAssessmentResult;

import java.util.HashMap;
import java.util.Map;

public class SkillAssessmentResult extends AbstractSkillAssessmentResult {

    /* Life cycle --------------------------------------------------------------------------------*/

    public SkillAssessmentResult(RealmSkillAssessmentResult realmObject) {
        super(realmObject);
    }

    /* Conversion --------------------------------------------------------------------------------*/

    /**
     * @return the result as stored in the previous result of the skill assessment
     */
    @Override
    public Map<String, Object> convertToMap() {
        // Builds a new map with every key written, null values included, and passes it to
        // didConvertObjectToMap last so that hook can add or change entries.
        Map<String, Object> map = new HashMap<>();
        map.put(UID_KEY, getUid());
        map.put(TITLE_KEY, getTitle());
        map.put(TEXT_KEY, getText());
        map.put(FROM_KEY, getFrom());
        map.put(TO_KEY, getTo());
        map.put(POSITION_KEY, getPosition());
        didConvertObjectToMap(map);
        return map;
    }
}
