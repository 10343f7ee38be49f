/*
 * Renders one suggested word as a pill, whose ViewSwitcher flips between a default face (avatar,
 * word, action icon, likes count) and a deletion face with a localized delete button. configure is
 * called for each SequenceTagCloudWordData: it first returns to the default face, then chooses
 * style keys, icon and visibility from the flags isResults, isLiked, isOwnWord and isFromTrainer.
 * showDeletion flips to the deletion face. onDeleteClick posts a
 * SequenceTagCloudSuggestionDeletedEvent with the stored data on the default EventBus, then flips
 * back. The stored data field links the click handler to the item last configured.
 */
package com.cylelix.lom.sequences.tagCloud.suggestions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.utils.DrawableUtils;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.views.AvatarLettersView;
import com.cylelix.tom5.acquadiparma.R;

import org.greenrobot.eventbus.EventBus;

public class SequenceTagCloudWordItemView extends LinearLayout
{
    @BindView(com.cylelix.lom.R.id.avatar)
    AvatarLettersView avatarImageView;
    @BindView(com.cylelix.lom.R.id.default_root)
    LinearLayout rootLayout;
    @BindView(com.cylelix.lom.R.id.delete_root)
    LinearLayout deleteLayout;
    @BindView(butterknife.R.id.title)
    TextView titletextView;
    @BindView(R.id.picto)
    ImageView actionImageView;
    @BindView(com.cylelix.lom.R.id.back_button)
    ImageView backButton;
    @BindView(com.cylelix.lom.R.id.delete_button)
    Button deleteButton;
    @BindView(com.cylelix.lom.R.id.likesNumber)
    TextView likesTextView;
    @BindView(com.cylelix.lom.R.id.view_switcher)
    ViewSwitcher viewSwitcher;
    /**
     * Set by configure and read by onDeleteClick, so the posted event carries the item this view
     * was last configured with.
     */
    private SequenceTagCloudWordData data;

    public SequenceTagCloudWordItemView(Context context)
    {
        super(context);
        init();
    }

    public SequenceTagCloudWordItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SequenceTagCloudWordItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        inflate(getContext(), com.cylelix.lom.R.layout.view_tag_cloud_word_item, this);
        ButterKnife.bind(this);
    }

    private Drawable createBackgroundDrawable(StyleManager styleManager, String styleKey)
    {
        int length = getResources().getDimensionPixelSize(com.cylelix.lom.R.dimen.sequence_tag_cloud_word_item_height);
        return DrawableUtils.getRoundedRectangleDrawable(length / 2, styleManager.colorForKey(styleKey));
    }

    public void configure(StyleManager styleManager, AssetsManager assetsManager, SequenceTagCloudWordData data, String trainingLanguage)
    {
        // Go back to the default child if the deletion view is still shown
        if (viewSwitcher.getDisplayedChild() == 1)
        {
            viewSwitcher.showNext();
        }
        this.data = data;
        if (data.showAvatar)
        {
            avatarImageView.bind(Learner.getAvatarRankingImageDownloadUrl(data.avatar), "", assetsManager);
            avatarImageView.setVisibility(View.VISIBLE);
        }
        else
        {
            // When the avatar is hidden it is still bound, with empty values.
            avatarImageView.bind("", "", assetsManager);
            avatarImageView.setVisibility(View.GONE);
        }
        Drawable drawable = DrawableUtils.cachedDrawableForFile(assetsManager, "ui/buttons/back.png");
        DrawableUtils.tintDrawable(drawable, styleManager.colorForKey("sequence.tagCloud.suggestions.items.deletion.picto"));
        backButton.setImageDrawable(drawable);

        configureText(styleManager, data, trainingLanguage);
        configureAction(styleManager, assetsManager, data);
    }

    /**
     * Style keys are chosen by precedence: isResults beats isLiked, so an item that has both flags
     * gets the result text and background.
     */
    private void configureText(StyleManager styleManager, SequenceTagCloudWordData data, String trainingLanguage)
    {
        String textStyleKey;
        String backgroundStyleKey;
        if (data.isResults)
        {
            textStyleKey = "sequence.tagCloud.suggestions.items.result.text";
            backgroundStyleKey = "sequence.tagCloud.suggestions.items.result.background";
        }
        else if (data.isLiked)
        {
            textStyleKey = "sequence.tagCloud.suggestions.items.selected.text";
            backgroundStyleKey = "sequence.tagCloud.suggestions.items.selected.background";
        }
        else
        {
            textStyleKey = "sequence.tagCloud.suggestions.items.default.text";
            backgroundStyleKey = "sequence.tagCloud.suggestions.items.default.background";
        }
        styleManager.configureTextView(titletextView, textStyleKey, "mediumText");
        styleManager.configureTextView(deleteButton, "sequence.tagCloud.suggestions.items.deletion.text", "mediumText");

        titletextView.setText(data.word);
        rootLayout.setBackground(createBackgroundDrawable(styleManager, backgroundStyleKey));
        deleteLayout.setBackground(createBackgroundDrawable(styleManager, "sequence.tagCloud.suggestions.items.deletion.background"));
        deleteButton.setBackground(null);
        deleteButton.setText(LocalizationManager.localizedString("SequenceTagCloudViewController.delete", trainingLanguage));
        // With no transformation method the label is shown exactly as localized, without the
        // all-caps transform that a button style may apply.
        deleteButton.setTransformationMethod(null);
        // Removing the state list animator removes the button's press and elevation animation; the
        // call is made only on versions that have it.
        if (android.os.Build.VERSION.SDK_INT > 21)
        {
            deleteButton.setStateListAnimator(null);
        }
    }

    /**
     * The icon precedence is isResults, then isOwnWord, then isLiked, then default, and the image
     * starts as the not-liked icon. For example, an own word that is also liked shows the delete
     * icon in the default color.
     */
    private void configureAction(StyleManager styleManager, AssetsManager assetsManager, SequenceTagCloudWordData data)
    {
        int color;
        String imageFile = "ui/tagCloud/tag_cloud_not_liked.png";
        if (data.isResults)
        {
            color = styleManager.colorForKey("sequence.tagCloud.suggestions.items.result.picto");
            // The likes count is written only for results, and the likes view is shown only in
            // that case.
            likesTextView.setText(String.valueOf(data.likesCount));
        }
        else if (data.isOwnWord)
        {
            color = styleManager.colorForKey("sequence.tagCloud.suggestions.items.default.picto");
            imageFile = "ui/tagCloud/tag_cloud_delete.png";
        }
        else if (data.isLiked)
        {
            color = styleManager.colorForKey("sequence.tagCloud.suggestions.items.selected.picto");
            imageFile = "ui/tagCloud/tag_cloud_liked.png";
        }
        else
        {
            color = styleManager.colorForKey("sequence.tagCloud.suggestions.items.default.picto");
        }
        // Trainer words never show the action icon, but it is still loaded and tinted.
        actionImageView.setVisibility(data.isFromTrainer ? View.GONE : View.VISIBLE);
        actionImageView.setImageDrawable(assetsManager.imageForFile(imageFile));
        DrawableUtils.tintImageDrawable(actionImageView, color);
        // For example, a result from a trainer hides both the icon and the likes, while a result
        // from anyone else shows the likes count.
        likesTextView.setVisibility(!data.isResults || data.isFromTrainer ? View.GONE : View.VISIBLE);
        styleManager.configureTextView(likesTextView, "sequence.tagCloud.suggestions.items.result.likes", "body");
    }

    /**
     * showNext wraps around across the two children, so calling this while the deletion face is
     * shown returns to the default face.
     */
    public void showDeletion()
    {
        viewSwitcher.showNext();
    }

    /**
     * The event is posted before flipping back, so subscribers run while the deletion face is
     * still displayed.
     */
    @OnClick(com.cylelix.lom.R.id.delete_button)
    public void onDeleteClick()
    {
        EventBus.getDefault().post(new SequenceTagCloudSuggestionDeletedEvent(data));
        viewSwitcher.showNext();
    }

    public static class SequenceTagCloudSuggestionDeletedEvent
    {
        /**
         * Package-private, so only subscribers in this package can read the deleted item.
         */
        SequenceTagCloudWordData data;

        public SequenceTagCloudSuggestionDeletedEvent(SequenceTagCloudWordData data)
        {
            this.data = data;
        }
    }
}
