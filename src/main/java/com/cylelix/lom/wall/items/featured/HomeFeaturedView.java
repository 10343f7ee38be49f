/*
 * Renders one featured communication as a carousel page: a cover image at a ratio read from
 * resources, a title on a fading band, and a play picto for videos. Every constructor inflates the
 * layout, looks up the child views and applies the style colours once. After that, bind fills the
 * views for a communication and keeps it for getCommunication. Trainings take their displayed
 * title from the default Realm and other types their plain title; either one is trimmed and has
 * its placeholders resolved before it is styled.
 */
package com.cylelix.lom.wall.items.featured;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelix.framework.utils.UIUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.Communication;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.data.types.WallItemType;
import com.cylelix.lom.extensions.TextViewExtensionsKt;
import com.cylelix.lom.utils.DrawableUtils;
import com.cylelix.lom.utils.StringUtils;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.views.RatioPlaceholderImageView;

/**
 * A page of the featured carousel of the wall: the cover of a featured communication with its title
 * over it. The carousel also holds an empty one, never shown, to size its pages.
 */
public class HomeFeaturedView extends FrameLayout {

    protected RatioPlaceholderImageView imageView;
    protected ImageView playLogoView;
    protected View titleLayout;
    protected TextView titleView;

    /**
     * The communication last passed to bind, returned by getCommunication; null until the first
     * bind.
     */
    private Communication communication;

    public HomeFeaturedView(Context context) {
        super(context);
        init(context);
    }

    public HomeFeaturedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeFeaturedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by the three constructors, so the child view fields are set before configureStyle or
     * bind read them.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_home_featured, this);

        imageView = findViewById(R.id.featuredImageView);
        playLogoView = findViewById(R.id.featuredPlayLogoView);
        titleLayout = findViewById(R.id.featuredTitleLayout);
        titleView = findViewById(R.id.featuredTitleView);

        configureStyle();
    }

    //region Configuration
    private void configureStyle() {
        StyleManager styleManager = StyleManager.sharedInstance();

        setBackgroundColor(styleManager.colorForKey("wall.featured.background"));

        TypedValue ratio = new TypedValue();
        // The ratio is stored as a float resource; passing true resolves a reference to its final
        // value before getFloat reads it.
        getResources().getValue(R.dimen.fresco_training_banner_ratio, ratio, true);
        imageView.configure(ratio.getFloat(), R.drawable.ic_no_image, styleManager.colorForKey("training.image.picto"), styleManager.colorForKey("training.image.background"));

        // the title is written on a gradient of its background colour, transparent at the top
        int titleBackground = styleManager.colorForKey("wall.featured.title.background");
        // BOTTOM_TOP puts the first colour at the bottom. The title background is opaque there and
        // fades to the same red, green and blue with alpha 0 at the top. For example, 0xFF202020
        // fades to 0x00202020, so the hue stays the same while the band fades out.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{titleBackground, Color.argb(0, Color.red(titleBackground), Color.green(titleBackground), Color.blue(titleBackground))});
        titleLayout.setBackground(gradient);
        TextViewExtensionsKt.style(titleView, "wall.featured.title.text", styleManager);

        playLogoView.setImageDrawable(DrawableUtils.getVideoPlayerDrawable(getContext(), R.drawable.ic_player_video));
    }
    //endregion

    //region Binding
    public void bind(Communication communication) {
        this.communication = communication;

        String title;
        // Only TRAINING communications read their title through the default Realm; every other
        // type uses getTitle.
        if (communication.communicationType() == WallItemType.TRAINING) {
            title = communication.getDisplayedTitle(RealmManager.getDefaultRealm());
        } else {
            title = communication.getTitle();
        }
        // A null title becomes empty, and trimming comes before placeholder resolution, so a title
        // of only spaces also ends up empty.
        title = title == null ? "" : StringUtils.resolvedStringPlaceholdersInContent(title.trim());
        TextViewExtensionsKt.styleWithParser(titleView, title, "wall.featured.title.text");
        // The title band's visibility follows the emptiness test on the final title, so "   "
        // (trimmed to "") counts the same as a missing title.
        UIUtils.hideViewsOnCondition(TextUtils.isEmpty(title), titleLayout);

        imageView.setImage(AssetsManager.Companion.sharedInstance(), Communication.getImageCoverForCommunication(communication));

        // The play picto depends only on the VIDEO type, not on the cover image.
        UIUtils.hideViewsOnCondition(communication.communicationType() != WallItemType.VIDEO, playLogoView);
    }

    public Communication getCommunication() {
        return communication;
    }
    //endregion
}
