package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractTrainingWebContent;
import com.cylelix.lom.data.model.realm.RealmTraining;
import com.cylelix.lom.data.types.TrainingType;

/**
 * A training stored as web content.
 */
public class TrainingWebContent extends AbstractTrainingWebContent {

    /* Life cycle --------------------------------------------------------------------------------*/

    public TrainingWebContent(final RealmTraining realmObject) {
        super(realmObject);
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void configureWithDefaultValues() {
        // The base defaults run first. Setting the type after them keeps WEB_CONTENT from being
        // replaced.
        super.configureWithDefaultValues();
        // All the trainings share one realm class: the type stored tells which entity wraps the object
        setType(TrainingType.WEB_CONTENT.getIntValue());
    }
}
