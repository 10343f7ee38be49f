/*
 * Declares accessors for a multiple-choice answer: a correct flag, an int position, a uid, a link
 * to the question's RealmCard and a RealmList of blocks.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmBlock;
import com.cylelix.lom.data.model.realm.RealmCard;

public interface com_cylelix_lom_data_model_realm_RealmSequenceMultipleChoiceAnswerRealmProxyInterface {
    public boolean realmGet$correct();
    /**
     * The answer's content is a list of RealmBlock objects, not a string.
     */
    public RealmList<RealmBlock> realmGet$data();
    public int realmGet$position();
    public RealmCard realmGet$question();
    public String realmGet$uid();
    public void realmSet$correct(boolean correct);
    public void realmSet$data(RealmList<RealmBlock> data);
    public void realmSet$position(int position);
    public void realmSet$question(RealmCard question);
    public void realmSet$uid(String uid);
}
