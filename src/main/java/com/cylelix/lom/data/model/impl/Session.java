/*
 * Models a session recorded on the device. It gets a random UUID when it is created with default
 * values, and it is turned into the map sent to the server.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.model.definition.AbstractSession;
import com.cylelix.lom.data.model.realm.RealmSession;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Session extends AbstractSession {

    /* Life cycle --------------------------------------------------------------------------------*/

    public Session(RealmSession realmObject) {
        super(realmObject);
    }

    /**
     * A session is created on the device: it gets its own identifier
     */
    @Override
    public void configureWithDefaultValues() {
        super.configureWithDefaultValues();
        // Set after the base defaults, so the base defaults can't overwrite this uid.
        setUid(UUID.randomUUID().toString());
    }

    /* Conversion --------------------------------------------------------------------------------*/

    /**
     * @return the session as sent to the server
     */
    @Override
    public Map<String, Object> convertToMap() {
        // Every key except DATA_KEY is written even when its value is null; the data key is added
        // only when the session has data.
        Map<String, Object> map = new HashMap<>();
        map.put(UID_KEY, getUid());
        map.put(ACTIVITY_ID_KEY, getActivityId());
        map.put(COMMUNICATION_ID_KEY, getCommunicationId());
        map.put(TRAINING_ID_KEY, getTrainingId());
        map.put(TRAINING_VERSION_KEY, getTrainingVersion());
        map.put(TRAINING_LANGUAGE_CODE_KEY, getTrainingLanguageCode());
        map.put(LIVE_SESSION_ID_KEY, getLiveSessionId());
        map.put(OPPONENT_ID_KEY, getOpponentId());
        map.put(HOST_SESSION_ID_KEY, getHostSessionId());
        map.put(CREATED_KEY, getCreated());
        map.put(TIME_KEY, getTime());
        map.put(POINTS_KEY, getPoints());
        map.put(SCORE_KEY, getScore());
        map.put(PROGRESS_KEY, getProgress());
        ArchivableObject data = getData();
        if (data != null) {
            map.put(DATA_KEY, data);
        }
        // Called last, so the hook sees the complete map.
        didConvertObjectToMap(map);
        return map;
    }
}
