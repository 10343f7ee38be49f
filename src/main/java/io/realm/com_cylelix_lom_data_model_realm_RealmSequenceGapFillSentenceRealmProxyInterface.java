/*
 * Declares accessors for the stored fields of a gap-fill sentence: the sentence, answers and
 * distractors strings, an int position, a long timestamp, a uid and one RealmSequence link.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmSequence;

public interface com_cylelix_lom_data_model_realm_RealmSequenceGapFillSentenceRealmProxyInterface {
    /**
     * Answers and distractors are each stored as a single string rather than a list.
     */
    public String realmGet$answers();
    public String realmGet$distractors();
    public int realmGet$position();
    public String realmGet$sentence();
    /**
     * A link to the one sequence that holds this sentence.
     */
    public RealmSequence realmGet$sequence();
    public long realmGet$timestamp();
    public String realmGet$uid();
    public void realmSet$answers(String answers);
    public void realmSet$distractors(String distractors);
    public void realmSet$position(int position);
    public void realmSet$sentence(String sentence);
    public void realmSet$sequence(RealmSequence sequence);
    public void realmSet$timestamp(long timestamp);
    public void realmSet$uid(String uid);
}
