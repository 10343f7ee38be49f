/*
 * Provides the input row where a learner types a word for a tag cloud sequence and sends it. Each
 * constructor calls init, which inflates the layout and fills the bound fields, and configure must
 * run before use because it styles the row, shows or hides the avatar by the anonymity flag, caps
 * input length and installs the listeners. The keyboard's send action posts a
 * SequenceTagCloudWordSentEvent with the trimmed word on the default EventBus and empties the
 * field. A text watcher keeps the character counter and the clear button in step with the current
 * length, and callers use handleError to shake the row.
 */
package com.cylelix.lom.sequences.tagCloud.suggestions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylelix.framework.utils.UIUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceTagCloud;
import com.cylelix.lom.utils.DrawableUtils;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.views.AvatarLettersView;

import org.greenrobot.eventbus.EventBus;

public class SequenceTagCloudWordEntryView extends LinearLayout
{
    /**
     * Used by both the length filter and the counter label, so the counter turns red exactly when
     * the field can accept no more characters.
     */
    private static final int CHARACTER_LIMIT = 40;

    @BindView(R.id.avatar)
    AvatarLettersView avatarImageView;
    @BindView(R.id.root)
    LinearLayout rootLayout;
    @BindView(butterknife.R.id.title)
    TextView entryTextView;
    @BindView(R.id.characters)
    TextView charactersTextView;
    @BindView(R.id.clear_button)
    ImageButton clearButton;

    public SequenceTagCloudWordEntryView(Context context)
    {
        super(context);
        init();
    }

    public SequenceTagCloudWordEntryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SequenceTagCloudWordEntryView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        inflate(getContext(), R.layout.view_tag_cloud_word_entry, this);
        ButterKnife.bind(this);
    }

    /**
     * A corner radius of half the item height gives a pill shape; for example, a 48 px height
     * gives a 24 px radius.
     */
    private Drawable createBackgroundDrawable(StyleManager styleManager)
    {
        int length = getResources().getDimensionPixelSize(R.dimen.sequence_tag_cloud_word_item_height);
        return DrawableUtils.getRoundedRectangleDrawable(length / 2, styleManager.colorForKey("sequence.tagCloud.wordEntry.background"));
    }

    /**
     * The outer view gets a left-to-right gradient and the inner root gets the pill, and the text
     * view's own background is removed so the pill shows through behind the typed text.
     */
    private void configureStyle(StyleManager styleManager, AssetsManager assetsManager)
    {

        int startColor = styleManager.colorForKey("sequence.tagCloud.wordEntry.footer.background.start");
        int endColor = styleManager.colorForKey("sequence.tagCloud.wordEntry.footer.background.end");

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});

        setBackground(gradientDrawable);

        styleManager.configureTextView(entryTextView, "sequence.tagCloud.wordEntry.text", "mediumText");
        entryTextView.setHintTextColor(styleManager.colorForKey("sequence.tagCloud.wordEntry.placeholder"));
        entryTextView.setBackground(null);
        rootLayout.setBackground(createBackgroundDrawable(styleManager));
    }

    public void configure(Sequence sequence, StyleManager styleManager, AssetsManager assetsManager, Learner currentLearner)
    {
        configureStyle(styleManager, assetsManager);

        // The cast requires a SequenceTagCloud; any other Sequence subtype throws
        // ClassCastException here.
        SequenceTagCloud sequenceTagCloud = (SequenceTagCloud) sequence;
        final boolean anonymous = sequenceTagCloud.isAnonymousEnabled();
        if (anonymous)
        {
            avatarImageView.setVisibility(View.GONE);
        }
        else
        {
            // currentLearner is read only in this branch, so anonymous sequences never touch it.
            avatarImageView.bind(Learner.getAvatarRankingImageDownloadUrl(currentLearner.getAvatarImage()), Learner.getInitials(currentLearner), assetsManager);
            avatarImageView.setVisibility(View.VISIBLE);
        }

        String placeholder = LocalizationManager.localizedString("TagCloudViewController.addWord.placeholder", sequence.getTrainingLanguage());
        entryTextView.setHint(placeholder);

        // This replaces any filters already set with a single length filter, so typed or pasted
        // text beyond 40 characters is cut off.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(CHARACTER_LIMIT);
        entryTextView.setFilters(FilterArray);

        entryTextView.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the send action is consumed. It returns true even when the word is empty,
                // which hides the keyboard without posting; other actions return false and get
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND)
                {
                    UIUtils.hideSoftKeyboard(entryTextView);
                    // Trimming means whitespace-only input becomes empty, so nothing is posted and
                    // the spaces stay in the field.
                    String word = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(word))
                    {
                        EventBus.getDefault().post(new SequenceTagCloudWordSentEvent(word));
                        // The field is cleared only after posting, and this setText triggers the
                        // text watcher, which hides the counter and the clear button.
                        v.setText("");
                    }
                    return true;
                }
                return false;
            }
        });

        entryTextView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // For example, 12 characters show "12/40" in light gray, 40 show "40/40" in red,
                // and 0 hides both the counter and the clear button.
                int length = s == null ? 0 : s.length();
                charactersTextView.setText(length + "/" + CHARACTER_LIMIT);
                if (length == 0)
                {
                    charactersTextView.setVisibility(GONE);
                    clearButton.setVisibility(GONE);
                }
                else
                {
                    charactersTextView.setVisibility(VISIBLE);
                    clearButton.setVisibility(VISIBLE);
                    charactersTextView.setTextColor(length == CHARACTER_LIMIT ? Color.RED : Color.LTGRAY);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // This is the starting hidden state, because the watcher only runs when the text changes.
        charactersTextView.setVisibility(GONE);
        clearButton.setVisibility(GONE);

        // White delete icon drawn over a light gray circle
        Drawable drawable = DrawableCompat.wrap(assetsManager.imageForFile("ui/tagCloud/tag_cloud_delete.png"));
        DrawableCompat.setTint(drawable, Color.WHITE);

        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(Color.LTGRAY);
        circle.getPaint().setStyle(Paint.Style.FILL);
        circle.getPaint().setAntiAlias(true);

        // LayerDrawable draws in array order, so the circle goes first to sit beneath the tinted
        // icon.
        Drawable[] layers = {circle, drawable};
        LayerDrawable layerDrawable = new LayerDrawable(layers);

        clearButton.setImageDrawable(layerDrawable);
    }

    /**
     * The root layout is shaken but the typed text is left unchanged.
     */
    public void handleError()
    {
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        rootLayout.startAnimation(shake);
    }

    /**
     * Clearing the text fires the watcher, which hides the counter and this button.
     */
    @OnClick(R.id.clear_button)
    public void onClearClick()
    {
        entryTextView.setText("");
    }

    /**
     * Subscribers read word, which the send handler only fills with trimmed, non-empty text of at
     * most 40 characters.
     */
    public class SequenceTagCloudWordSentEvent
    {
        public String word;

        public SequenceTagCloudWordSentEvent(String word)
        {
            this.word = word;
        }
    }
}
