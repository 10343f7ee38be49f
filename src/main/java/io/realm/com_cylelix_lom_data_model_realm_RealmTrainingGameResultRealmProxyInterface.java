/*
 * Holds the Realm get and set pairs of one result band of a training game, linked to its
 * RealmSequence through sequenceTrainingGame and carrying a position, an image and a message.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmSequence;

public interface com_cylelix_lom_data_model_realm_RealmTrainingGameResultRealmProxyInterface {
    /**
     * from and to are the int bounds of the band.
     */
    public int realmGet$from();
    public String realmGet$image();
    public String realmGet$message();
    public int realmGet$position();
    public RealmSequence realmGet$sequenceTrainingGame();
    public int realmGet$to();
    public String realmGet$uid();
    public void realmSet$from(int from);
    public void realmSet$image(String image);
    public void realmSet$message(String message);
    public void realmSet$position(int position);
    public void realmSet$sequenceTrainingGame(RealmSequence sequenceTrainingGame);
    public void realmSet$to(int to);
    public void realmSet$uid(String uid);
}
