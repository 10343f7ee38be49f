/*
 * The first card of a memo sequence. It shows a title, an optional caption, an optional image and
 * a button, all read from a tutorial data map, and hides the block list of the special memo
 * layout. Every value in the map is optional. A missing title or button label falls back to a
 * localized default, while a missing caption or image hides its view. The button only reports to
 * the listener that the learner continued.
 */
package com.cylelix.lom.cards.memo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.extensions.TextViewExtensionsKt;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

import java.util.Map;

/**
 * The first card of a memo sequence the learner never played: how memo cards work (the tutorial file of the
 * sequence: "title", "text", "image", "button"). Its button continues to the memo cards.
 */
public class CardMemoTutorialView extends CardMemoView
{
    private static final String TITLE_KEY = "title";
    private static final String TEXT_KEY = "text";
    private static final String CAPTION_KEY = "caption";
    private static final String IMAGE_KEY = "image";
    private static final String BUTTON_KEY = "button";

    /**
     * Set in onViewsInflated, which runs inside the parent constructor. These fields must keep no
     * initializer, or they would be cleared after it.
     */
    private ImageView imageView;
    private TextView titleTextView;
    private TextView captionTextView;
    private MaterialButton continueButton;

    public CardMemoTutorialView(Context context)
    {
        super(context);
    }

    public CardMemoTutorialView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CardMemoTutorialView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.view_card_memo_special;
    }

    @Override
    protected void onViewsInflated()
    {
        imageView = findViewById(R.id.memo_special_image);
        titleTextView = findViewById(R.id.memo_special_title);
        captionTextView = findViewById(R.id.memo_special_caption);
        continueButton = findViewById(R.id.memo_special_button);
        findViewById(R.id.memo_special_blocks).setVisibility(GONE);

        continueButton.setOnClickListener(v -> {
            if (listener != null)
            {
                listener.cardMemoDidContinue(this);
            }
        });
    }

    public void configureWithTutorialData(Map<String, Object> data, AssetsManager assetsManager, StyleManager styleManager)
    {
        this.styleManager = styleManager;
        applyCardBackground(styleManager, "sequence.memoCards.special");

        // A null map leaves every value null, so the card then shows the default title and button
        // and hides the caption and image.
        String title = data == null ? null : ValuesUtils.stringFromObject(data.get(TITLE_KEY));
        // "text" is preferred whenever that key exists, even with a null value; "caption" is read
        // only when "text" is absent. For {"caption": "Tap to flip"}, the caption is that string.
        String caption = data == null ? null : ValuesUtils.stringFromObject(data.containsKey(TEXT_KEY) ? data.get(TEXT_KEY) : data.get(CAPTION_KEY));
        String image = data == null ? null : ValuesUtils.stringFromObject(data.get(IMAGE_KEY));
        String button = data == null ? null : ValuesUtils.stringFromObject(data.get(BUTTON_KEY));

        TextViewExtensionsKt.styleWithParser(titleTextView, TextUtils.isEmpty(title) ? LocalizationManager.localizedString("SequenceMemoViewController.tutorial.title") : title, "sequence.memoCards.special.title.text", styleManager);
        TextViewExtensionsKt.styleWithParser(captionTextView, caption, "sequence.memoCards.special.caption.text", styleManager);
        captionTextView.setVisibility(TextUtils.isEmpty(caption) ? GONE : VISIBLE);

        // The image is hidden when its name is empty, when no assets manager is given, or when the
        // file yields no drawable.
        Drawable drawable = TextUtils.isEmpty(image) || assetsManager == null ? null : assetsManager.imageForFile(image);
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(drawable == null ? GONE : VISIBLE);

        // Without a label in the data, the button shows the localized start text.
        styleManager.configureMaterialButton(continueButton, TextUtils.isEmpty(button) ? LocalizationManager.localizedString("globals.start") : button, "button");
    }
}
