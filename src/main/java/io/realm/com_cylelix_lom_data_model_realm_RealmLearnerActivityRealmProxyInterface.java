/*
 * Declares accessors for the three stored fields of a learner activity: a java.util.Date, a link
 * to one RealmLearner and a string uid.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmLearner;

import java.util.Date;

public interface com_cylelix_lom_data_model_realm_RealmLearnerActivityRealmProxyInterface {
    public Date realmGet$date();
    public RealmLearner realmGet$learner();
    public String realmGet$uid();
    public void realmSet$date(Date date);
    public void realmSet$learner(RealmLearner learner);
    public void realmSet$uid(String uid);
}
