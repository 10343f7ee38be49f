/*
 * Renders one row of the quiz lists: an avatar with initials, a display name, an optional caption
 * and a tinted pictogram. Each constructor inflates the same layout and caches its four child
 * views. A duel row goes through configureWithMap, which extracts the opponent map and the duel
 * message and then delegates to configureWithLearner. configureWithLearner is the one place that
 * applies style and fills the views. Any missing learner field is read as null, so a row can be
 * built from partial or absent data.
 */
package com.cylelix.lom.sequences.quiz.duel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.utils.DrawableUtils;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.views.AvatarLettersView;

import java.util.Map;

/**
 * A row of the quiz lists: a duel (its opponent and his message) or an opponent.
 */
public class SequenceQuizDuelItemView extends LinearLayout
{
    /**
     * Keys of the duel map (the opponent, the data map, and the message nested in data) and of the
     * learner map.
     */
    private static final String OPPONENT_KEY = "opponent";
    private static final String DATA_KEY = "data";
    private static final String DUEL_MESSAGE_KEY = "duelMessage";
    private static final String FIRSTNAME_KEY = "firstname";
    private static final String LASTNAME_KEY = "lastname";
    private static final String LOGIN_KEY = "login";
    private static final String AVATAR_KEY = "avatar";

    private AvatarLettersView avatarImageView;
    private TextView nameTextView;
    private TextView captionTextView;
    private ImageView pictoImageView;

    public SequenceQuizDuelItemView(Context context)
    {
        super(context);
        init(context);
    }

    public SequenceQuizDuelItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SequenceQuizDuelItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        inflate(context, R.layout.view_quiz_duel_item, this);
        avatarImageView = findViewById(R.id.quiz_item_avatar);
        nameTextView = findViewById(R.id.quiz_item_name);
        captionTextView = findViewById(R.id.quiz_item_caption);
        pictoImageView = findViewById(R.id.quiz_item_picto);
    }

    /**
     * The caption is styled with the opponent-name message key, and the pictogram is tinted with
     * the separator color.
     */
    private void configureStyle(StyleManager styleManager)
    {
        setBackgroundColor(styleManager.colorForKey("sequence.quizGame.opponentView.background"));
        styleManager.configureTextView(nameTextView, "sequence.quizGame.opponentView.name.text", "cellTitle");
        styleManager.configureTextView(captionTextView, "sequence.quizGame.message.opponentName.text", "body");
        DrawableUtils.tintImageDrawable(pictoImageView, styleManager.colorForKey("sequence.quizGame.opponentView.separator"));
    }

    /**
     * A duel: its opponent, and the message left with it.
     */
    public void configureWithMap(Map<String, Object> duelData, Training training, StyleManager styleManager)
    {
        Map<String, Object> opponent = ValuesUtils.mapFromObject(duelData.get(OPPONENT_KEY));
        Map<String, Object> data = ValuesUtils.mapFromObject(duelData.get(DATA_KEY));
        // A duel without a data map has no message, which leaves the caption hidden.
        String message = data == null ? null : ValuesUtils.stringFromObject(data.get(DUEL_MESSAGE_KEY));
        configureWithLearner(opponent, message, training, styleManager);
    }

    /**
     * An opponent (learner data: firstname, lastname, login, avatar), with an optional caption.
     */
    public void configureWithLearner(Map<String, Object> learnerData, String caption, Training training, StyleManager styleManager)
    {
        // Style is reapplied on each bind, so a recycled row takes the colors of the style manager
        // passed this time.
        configureStyle(styleManager);

        String firstname = learnerData == null ? null : ValuesUtils.stringFromObject(learnerData.get(FIRSTNAME_KEY));
        String lastname = learnerData == null ? null : ValuesUtils.stringFromObject(learnerData.get(LASTNAME_KEY));
        String login = learnerData == null ? null : ValuesUtils.stringFromObject(learnerData.get(LOGIN_KEY));
        String avatar = learnerData == null ? null : ValuesUtils.stringFromObject(learnerData.get(AVATAR_KEY));

        // The first and last names are joined with a space and trimmed, so a missing half leaves
        // no stray space: a first name alone gives just that name. With both names missing, the
        // trimmed result is empty and the login is shown instead, or nothing if there is no login
        // either.
        String name = ((firstname == null ? "" : firstname) + " " + (lastname == null ? "" : lastname)).trim();
        if (TextUtils.isEmpty(name))
        {
            name = login == null ? "" : login;
        }
        nameTextView.setText(name);

        captionTextView.setText(caption);
        // The caption is hidden when null or empty; the friends list passes null, so its rows show
        // only the name.
        captionTextView.setVisibility(TextUtils.isEmpty(caption) ? GONE : VISIBLE);

        // Without an avatar the URL passed to the avatar view is null. The initials computed from
        // the names and login are passed in every case.
        String avatarUrl = TextUtils.isEmpty(avatar) ? null : Learner.getAvatarRankingImageDownloadUrl(avatar);
        avatarImageView.bind(avatarUrl, Learner.getInitials(firstname, lastname, login), AssetsManager.Companion.forTraining(training));
    }
}
