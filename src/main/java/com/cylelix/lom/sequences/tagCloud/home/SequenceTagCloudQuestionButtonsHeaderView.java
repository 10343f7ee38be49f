/*
 * Header row with a title, a description and a start button, inflated from its layout and bound
 * with ButterKnife. configureWithSequence applies the sequence's styles and then fills the texts.
 * The button caption is localized and upper-cased. The title and description come from the
 * sequence introduction or fall back to localized defaults. Pressing the button posts a
 * StartTagCloudClickEvent on the default EventBus, which the fragment's onEvent subscribes to.
 */
package com.cylelix.lom.sequences.tagCloud.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylelix.lom.R;
import com.cylelix.lom.data.model.impl.SequenceTagCloud;
import com.cylelix.lom.extensions.TextViewExtensionsKt;
import com.cylelix.lom.utils.StringUtils;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

import org.greenrobot.eventbus.EventBus;

public class SequenceTagCloudQuestionButtonsHeaderView extends LinearLayout {

    // region Properties

    @BindView(R.id.tag_cloud_start_button)
    Button startButton;

    @BindView(R.id.tag_cloud_header_title)
    TextView titleTextView;

    @BindView(R.id.tag_cloud_header_description)
    TextView descriptionTextView;


    // endregion

    //region constructors

    public SequenceTagCloudQuestionButtonsHeaderView(Context context) {
        super(context);
        init(context);
    }

    public SequenceTagCloudQuestionButtonsHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SequenceTagCloudQuestionButtonsHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout must be inflated into this view before binding, because binding looks up the ids
     * among the inflated children; each of the three constructors comes here.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_tag_cloud_buttons_header, this);
        ButterKnife.bind(this);
    }

    //endregion

    // region UI

    private void configureStyle(StyleManager styleManager) {
        styleManager.configureTextView(this.titleTextView, "sequence.tagCloud.sessions.header.title.text", "bigTitle");
        styleManager.configureTextView(this.descriptionTextView, "sequence.tagCloud.sessions.header.description.text", "mediumText");
        styleManager.configureButton(this.startButton, "sequence.tagCloud.sessions.header.button");
        setBackgroundColor(styleManager.colorForKey("sequence.tagCloud.sessions.header.background"));
    }

    public void configureWithSequence(SequenceTagCloud sequenceTagCloud) {
        StyleManager styleManager = StyleManager.styleManagerForSequence(sequenceTagCloud);

        configureStyle(styleManager);

        // The button caption uses the sequence's training language, while the title and
        // description fallbacks below use the training's current language code.
        this.startButton.setText(StringUtils.toUpperCase(LocalizationManager.localizedString("SequenceTagCloudViewController.joinSession.button", sequenceTagCloud.getTrainingLanguage())));
        String language = sequenceTagCloud.getTraining().getCurrentLanguageCode();
        // TextUtils.isEmpty treats null and "" alike, so a missing introduction title or text
        // falls back to the localized default.
        String title = TextUtils.isEmpty(sequenceTagCloud.getSequenceIntroductionTitle()) ? LocalizationManager.localizedString("SequenceTagCloudViewController.title", language) : sequenceTagCloud.getSequenceIntroductionTitle();
        String description = TextUtils.isEmpty(sequenceTagCloud.getSequenceIntroduction()) ? LocalizationManager.localizedString("SequenceTagCloudViewController.caption", language) : sequenceTagCloud.getSequenceIntroduction();
        TextViewExtensionsKt.styleWithParser(this.titleTextView, title, "sequence.tagCloud.sessions.header.title.text", styleManager, "bigTitle");
        TextViewExtensionsKt.styleWithParser(this.descriptionTextView, description, "sequence.tagCloud.sessions.header.description.text", styleManager, "mediumText");
    }

    /**
     * Posts rather than calling the fragment directly, so the header needs no reference to its
     * host.
     */
    @OnClick(R.id.tag_cloud_start_button)
    public void onStartClick(){
        EventBus.getDefault().post(new StartTagCloudClickEvent());
    }

    /**
     * An inner, non-static class, so an instance needs an enclosing header view; it carries no
     * data, and subscribers react to its type alone.
     */
    public class StartTagCloudClickEvent{

        public StartTagCloudClickEvent() {}
    }
    //endregion
}
