/*
 * Turns a received push event into an in-app alert. processPushMessage parses the event's JSON
 * with PushData.extract and then chooses one of three alerts: a quiz duel alert whose button opens
 * a duel dialog, an alert whose button launches a deeplink, or a plain alert with only a title.
 * Every branch ends in create, which posts a MessageDescriptionAlerter to MessageQueue. The button
 * listeners run later, on click, and read the PushData captured when the alert was built.
 */
package com.cylelix.lom.utils.push;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.types.EventDuelType;
import com.cylelix.lom.dialogs.quiz.duel.QuizDuelDialogFragment;
import com.cylelix.lom.events.LaunchIntentEvent;
import com.cylelix.lom.events.PushReceivedEvent;
import com.cylelix.lom.utils.BackstackCode;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.deeplink.DeeplinkManager;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.utils.messages.MessageDescriptionAlerter;
import com.cylelix.lom.utils.messages.MessageQueue;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PushManager {

    private PushManager () {

    }

    /**
     * The type check comes before the deeplink check, so a duel or result push that also carries a
     * deeplink still gets the duel alert.
     */
    public static void processPushMessage(Context context, PushReceivedEvent pushEvent) {
        String title = pushEvent.getTitle();
        PushData pushData = PushData.extract(pushEvent.getPushData());

        if(pushData.hasCustomData) {
            // Only these two type values get the duel alert; any other type, including the empty
            // string optString gives when type is absent, moves on to the deeplink check.
            if ("duel".equals(pushData.type) || "result".equals(pushData.type)) {
                createQuizDuel(title, pushData);
            } else if(pushData.deeplink != null) {
                createWithAction(context, title, pushData);
            } else {
                createDefault(title);
            }
        } else{
            createDefault(title);
        }
    }

    /**
     * The small image is the raw opponentAvatar value, which stays null unless userdata held an
     * opponent object; the button label is the localized "globals.open" string.
     */
    private static void createWithAction(Context context, String title, PushData pushData) {
        create(title, pushData.opponentAvatar, LocalizationManager.localizedString("globals.open"), view -> {
            if (pushData.deeplink != null){
                // DeeplinkManager turns the stored string into a Uri, and posting
                // LaunchIntentEvent leaves the actual launch to whichever EventBus subscriber
                // handles it.
                Uri uri = DeeplinkManager.INSTANCE.deeplinkURI(pushData.deeplink);
                EventBus.getDefault().post(new LaunchIntentEvent(uri));
            }
        });
    }

    private static void createQuizDuel(String title, PushData pushData) {
        String imagePath;
        // An empty or missing avatar falls back to a bundled default image path; otherwise the
        // avatar value is turned into a download URL.
        if(TextUtils.isEmpty(pushData.opponentAvatar)) {
            imagePath = "ui/picto/default_avatar_light.png";
        } else {
            imagePath = Learner.getAvatarRankingImageDownloadUrl(pushData.opponentAvatar);
        }
        // When a sequence is found for the activity and training IDs, a second line is added, e.g.
        // "Duel!" becomes "Duel!\nSafety / Module 2"; when the lookup returns null, the title is
        // left unchanged.
        Sequence sequence = Sequence.sequenceForTraining(pushData.activityID, pushData.trainingID);
        if(sequence != null) {
            title = title + "\n" + sequence.getTraining().getTitle() + " / " + sequence.getTitle();
        }
        create(title, imagePath, LocalizationManager.localizedString("globals.open"), action(pushData));
    }

    /**
     * The plain alert has no image, no button label and no click action.
     */
    private static void createDefault(String title) {
        PushManager.create(title, null, null, null);
    }

    /**
     * Every alert kind passes through here, always with null as the alerter's first argument.
     */
    private static void create(String title, String smallImage, String buttonTitle, View.OnClickListener action) {
        MessageQueue.postMessage(new MessageDescriptionAlerter(null, smallImage, title, buttonTitle, action));
    }

    /**
     * The listener parses the type only on click; RESULT opens the revenge dialog, DUEL opens the
     * duel dialog with the duel message and ID, and any other enum value does nothing. Both
     * dialogs use the COMMUNICATION_LIST back stack code.
     */
    private static View.OnClickListener action(PushData pushData) {
        return new View.OnClickListener() {
             @Override
             public  void onClick(View v) {
                 QuizDuelDialogFragment dialogFragment;
                 switch(EventDuelType.fromString(pushData.type)){
                     case RESULT:
                         dialogFragment = QuizDuelDialogFragment.newInstanceForRevenge(pushData.opponentJSON, pushData.activityID, pushData.trainingID, null, pushData.title, BackstackCode.COMMUNICATION_LIST);
                         NavigationUtils.INSTANCE.showDialogFragment(dialogFragment);
                         break;
                     case DUEL:
                         dialogFragment = QuizDuelDialogFragment.newInstance(null, pushData.opponentJSON, null, pushData.duelMessage, pushData.duelID, pushData.activityID, pushData.trainingID, BackstackCode.COMMUNICATION_LIST, true);
                         NavigationUtils.INSTANCE.showDialogFragment(dialogFragment);
                         break;
                 }
             }
        };
    }

    /**
     * Flat holder for the values read from one push payload; it can only be built through extract.
     */
    public static class PushData{
        public String title;
        /**
         * Set when the payload has a userdata object, or has no userdata but a non-empty top-level
         * "l" deeplink.
         */
        public boolean hasCustomData = false;
        public String type;
        public String trainingID;
        public String activityID;
        public String duelID;
        public String duelMessage;
        public String communicationId;
        public String deeplink;
        public String opponentAvatar;
        /**
         * Raw opponent object passed to the duel dialogs; null when userdata has no opponent.
         */
        public JSONObject opponentJSON;

        private PushData() {

        }

        /**
         * Reads the top-level "title", then the "userdata" object. optString returns an empty
         * string for missing keys, so the string fields filled in the userdata branch are never
         * null there, while fields that branch does not set stay null.
         */
        public static PushData extract(JSONObject pushMessage){
            PushData pushData = new PushData();
            pushData.title = pushMessage.optString("title");
            JSONObject jsonData = pushMessage.optJSONObject("userdata");
            if(jsonData != null) {
                pushData.hasCustomData = true;
                pushData.type = jsonData.optString("type");
                pushData.trainingID = jsonData.optString("trainingId");
                pushData.activityID = jsonData.optString("activityId");
                pushData.duelID = jsonData.optString("duelId");
                pushData.duelMessage = jsonData.optString("duelMessage");
                pushData.communicationId = jsonData.optString("communicationId");

                JSONObject opponentJSON = jsonData.optJSONObject("opponent");
                pushData.opponentJSON = opponentJSON;
                if(opponentJSON != null) {
                    pushData.opponentAvatar = opponentJSON.optString("avatar");
                }

                // The deeplink is still read from the top-level "l" key, not from userdata.
                pushData.deeplink = pushMessage.optString("l");
            } else {
                // Without userdata, only a non-empty deeplink marks custom data:
                // {"title":"Hi","l":"x"} gives hasCustomData true and deeplink "x", while
                // {"title":"Hi"} leaves hasCustomData false and deeplink null.
                String deeplink = pushMessage.optString("l");
                if(!TextUtils.isEmpty(deeplink)) {
                    pushData.hasCustomData = true;
                    pushData.deeplink = deeplink;
                }
            }
            return pushData;
        }
    }
}
