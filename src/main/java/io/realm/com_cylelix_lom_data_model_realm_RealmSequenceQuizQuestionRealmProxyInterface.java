/*
 * Gives Realm one get and set pair for each stored field of a sequence quiz question, through
 * which reads and writes of the model reach the stored object. A question holds a RealmList of
 * answer objects and also a single rightAnswer link of the same answer type, next to a link to its
 * RealmSequence. Its texts, images and tag are Strings; position and presentedCount are ints, and
 * rightAnswered is a boolean.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceQuizAnswer;

public interface com_cylelix_lom_data_model_realm_RealmSequenceQuizQuestionRealmProxyInterface {
    /**
     * On a managed object this RealmList is Realm's live list, so changes made through it are
     * changes to the stored question.
     */
    public RealmList<RealmSequenceQuizAnswer> realmGet$answers();
    public String realmGet$comment();
    public String realmGet$commentImage();
    public String realmGet$commentLink();
    public String realmGet$image();
    public int realmGet$position();
    public int realmGet$presentedCount();
    public String realmGet$question();
    /**
     * rightAnswer is a field of its own, kept apart from the answers list.
     */
    public RealmSequenceQuizAnswer realmGet$rightAnswer();
    public boolean realmGet$rightAnswered();
    public RealmSequence realmGet$sequence();
    public String realmGet$tag();
    public String realmGet$uid();
    public void realmSet$answers(RealmList<RealmSequenceQuizAnswer> answers);
    public void realmSet$comment(String comment);
    public void realmSet$commentImage(String commentImage);
    public void realmSet$commentLink(String commentLink);
    public void realmSet$image(String image);
    public void realmSet$position(int position);
    public void realmSet$presentedCount(int presentedCount);
    public void realmSet$question(String question);
    public void realmSet$rightAnswer(RealmSequenceQuizAnswer rightAnswer);
    public void realmSet$rightAnswered(boolean rightAnswered);
    public void realmSet$sequence(RealmSequence sequence);
    public void realmSet$tag(String tag);
    public void realmSet$uid(String uid);
}
