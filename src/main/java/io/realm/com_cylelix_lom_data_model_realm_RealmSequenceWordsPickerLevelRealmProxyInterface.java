/*
 * Holds the Realm get and set pairs of a words picker level, which links to one RealmSequence and
 * carries a position. The correct and wrong words are each one String field rather than a
 * RealmList, so any splitting into single words happens outside these accessors. The level also
 * has title and image Strings, an int duration, a double speed and a long timestamp.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmSequence;

public interface com_cylelix_lom_data_model_realm_RealmSequenceWordsPickerLevelRealmProxyInterface {
    public String realmGet$backgroundImage();
    public String realmGet$correctWords();
    public int realmGet$duration();
    public String realmGet$fallingImage();
    public int realmGet$position();
    public RealmSequence realmGet$sequence();
    public double realmGet$speed();
    public long realmGet$timestamp();
    public String realmGet$title();
    public String realmGet$uid();
    public String realmGet$wrongWords();
    public void realmSet$backgroundImage(String backgroundImage);
    public void realmSet$correctWords(String correctWords);
    public void realmSet$duration(int duration);
    public void realmSet$fallingImage(String fallingImage);
    public void realmSet$position(int position);
    public void realmSet$sequence(RealmSequence sequence);
    public void realmSet$speed(double speed);
    public void realmSet$timestamp(long timestamp);
    public void realmSet$title(String title);
    public void realmSet$uid(String uid);
    public void realmSet$wrongWords(String wrongWords);
}
