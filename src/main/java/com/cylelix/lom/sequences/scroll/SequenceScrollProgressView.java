/*
 * Bottom navigation bar for a scrolling card sequence: a "current/total" counter, a progress bar,
 * and previous and next image buttons. Callers push state through the setters, and most of them
 * call refreshValues, which rebuilds every child view from the fields, so the fields are the only
 * source of truth for what is displayed. Clicks on the two buttons go to the Listener, which must
 * be set before the user can tap them.
 */
package com.cylelix.lom.sequences.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.utils.DrawableUtils;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.views.AppCompatProgressBar;

public class SequenceScrollProgressView extends LinearLayout {

    /**
     * Receives navigation requests from the bar; the bar never changes its own position, so the
     * listener is expected to move the pager and call setPosition back.
     */
    public interface Listener {

        void nextCard();

        void previousCard();

    }

    @BindView(R.id.progress_bar) protected AppCompatProgressBar progressBar;

    @BindView(R.id.previous_button) protected ImageButton previousButton;

    @BindView(R.id.next_button) protected ImageButton nextButton;

    @BindView(R.id.card_number_text_view) protected TextView cardNumberTextView;

    /**
     * Total number of cards; position is zero-based and is expected to stay within 0 to itemsCount
     * - 1.
     */
    private int itemsCount;

    private int position;

    /**
     * Only read inside refreshValues, so a change takes effect at the next setPosition,
     * setItemsCount or setHideNavigationButtons call.
     */
    private boolean showProgression = true;

    private Listener listener;

    /**
     * When false, the next button stays invisible and nextCard ignores clicks, whatever the
     * position.
     */
    private boolean nextButtonActivated = true;

    private boolean hideNavigationButtons;

    /**
     * When true, the last card shows an exit button instead of hiding the next button; like
     * showProgression, it is applied at the next refresh.
     */
    private boolean hasEndCard;

    public SequenceScrollProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become direct children of this
        // LinearLayout, and ButterKnife can then find them by id on this view.
        inflater.inflate(R.layout.sequence_scroll_progress_view, this, true);

        // Binding must happen before any styling below, because every field is null until then.
        ButterKnife.bind(this);

        progressBar.setProgressColor(StyleManager.sharedInstance().colorForKey("sequence.progress.progression.progress"));
        progressBar.setProgressBackgroundColor(StyleManager.sharedInstance().colorForKey("sequence.progress.progression.track"));
        previousButton.setImageDrawable(AssetsManager.Companion.sharedInstance().imageForFile("ui/buttons/previous.png"));
        nextButton.setImageDrawable(AssetsManager.Companion.sharedInstance().imageForFile("ui/buttons/next.png"));
        cardNumberTextView.setTextColor(StyleManager.sharedInstance().colorForKey("sequence.progress.progression.text"));

        position = 0;
        hideNavigationButtons = false;
        hasEndCard = false;

        refreshValues();
    }

    public void resetProgress() {
        setPosition(0);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        refreshValues();
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
        refreshValues();
    }

    public boolean isShowProgression() {
        return showProgression;
    }

    /**
     * Does not refresh by itself; the new visibility appears with the next refresh.
     */
    public void showProgression(boolean showProgression) {
        this.showProgression = showProgression;
    }

    public boolean isHideNavigationButtons() {
        return hideNavigationButtons;
    }

    public void setHideNavigationButtons(boolean hideNavigationButtons) {
        this.hideNavigationButtons = hideNavigationButtons;
        // Any call here also deactivates the next button, so showNextButton(true) is needed
        // afterwards to bring it back.
        this.nextButtonActivated = false;
        refreshValues();
    }

    public boolean hasEndCard() {
        return hasEndCard;
    }

    public void setHasEndCard(boolean hasEndCard) {
        this.hasEndCard = hasEndCard;
    }

    /**
     * Recomputes every child view from the fields. Example: position 2 and itemsCount 5 give the
     * text "3/5", a progress max of 4 and progress 2, a visible previous button, and a next button
     * that is visible because 2 is not the last index (4).
     */
    private void refreshValues() {
        cardNumberTextView.setText((position + 1) + "/" + itemsCount);

        // The maximum is the last index rather than the count, so the bar is full exactly on the
        // last card.
        progressBar.setMax(itemsCount - 1);
        progressBar.setProgress(position);

        cardNumberTextView.setVisibility(showProgression ? VISIBLE : INVISIBLE);
        progressBar.setVisibility(showProgression ? VISIBLE : INVISIBLE);

        // The previous button is hidden on the first card, since there is nothing before it.
        if(hideNavigationButtons) {
            previousButton.setVisibility(INVISIBLE);
        } else {
            previousButton.setVisibility(position == 0 ? INVISIBLE : VISIBLE);
        }

        if(nextButtonActivated) {
            if(hasEndCard) {
                nextButton.setVisibility(VISIBLE);
                // With an end card, the button stays visible on the last card (position itemsCount
                // - 1) and switches to the exit image, so tapping it leads to the end card.
                nextButton.setImageDrawable(AssetsManager.Companion.sharedInstance().imageForFile(position == (itemsCount - 1) ? "ui/buttons/exit.png" : "ui/buttons/next.png"));
            } else {
                // Without an end card there is nothing after the last card, so the button is
                // hidden there.
                nextButton.setVisibility(position == (itemsCount - 1) ? INVISIBLE : VISIBLE);
            }
        } else {
            nextButton.setVisibility(INVISIBLE);
        }

        // The tint is applied on every refresh because the next button's drawable may just have
        // been replaced.
        DrawableUtils.tintImageDrawable(previousButton, StyleManager.sharedInstance().colorForKey("sequence.progress.button"));
        DrawableUtils.tintImageDrawable(nextButton, StyleManager.sharedInstance().colorForKey("sequence.progress.button"));
    }

    /**
     * Sets visibility directly without a full refresh; later refreshes keep honouring the stored
     * flag.
     */
    public void showNextButton(boolean show) {
        nextButtonActivated = show;
        nextButton.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.next_button)
    public void nextCard() {
        // The flag is checked again here, so the listener is not called while the button is
        // deactivated.
        if(this.nextButtonActivated == true) {
            listener.nextCard();
        }
    }

    /**
     * Unlike nextCard, this forwards unconditionally; the button's visibility is the only guard.
     */
    @OnClick(R.id.previous_button)
    public void previousCard() {
        listener.previousCard();
    }

}
