/*
 * Concrete learner activity entity that wraps a RealmLearnerActivity and inherits all of its
 * behaviour from AbstractLearnerActivity without adding any.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractLearnerActivity;
import com.cylelix.lom.data.model.realm.RealmLearnerActivity;

public class LearnerActivity extends AbstractLearnerActivity {

    /* Life cycle --------------------------------------------------------------------------------*/

    public LearnerActivity(RealmLearnerActivity realmObject) {
        super(realmObject);
    }
}
