/*
 * LinearLayout base for settings rows. Every constructor calls init, which inflates the subclass's
 * getLayout() into this view, binds the annotated fields with ButterKnife and applies styling.
 * Subclass overrides of init, getLayout and configureStyle therefore run inside this constructor,
 * before any subclass field initializers. After the children are drawn, a thin separator is drawn
 * along the bottom unless drawBottomSeparator is false.
 */
package com.cylelix.lom.settings.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.tom5.acquadiparma.R;

public abstract class AbstractSettingsView extends LinearLayout {

    @BindView(butterknife.R.id.title)
    protected TextView titleTextView;

    @BindView(R.id.picto)
    protected ImageView pictoImageView;

    private static final float SEPARATOR_THICKNESS = 2f;
    private boolean drawBottomSeparator = true;
    /**
     * Its own field initializer runs before the constructor body, so the paint already exists when
     * init calls configureStyle.
     */
    private Paint separatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public AbstractSettingsView(Context context) {
        super(context);
        this.init(context);
    }

    public AbstractSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public AbstractSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }


    /**
     * The layout must be inflated before binding so the ids exist, and binding must come before
     * configureStyle, which reads the bound views.
     */
    protected void init(Context context) {
        inflate(context, getLayout(), this);
        ButterKnife.bind(this);
        configureStyle(StyleManager.sharedInstance());
    }

    protected void configureStyle(StyleManager styleManager) {
        styleManager.configureTextView(titleTextView, "settings.items.title.text");
        titleTextView.setLineSpacing(0, 1f);
        separatorPaint.setStrokeWidth(SEPARATOR_THICKNESS);
        separatorPaint.setColor(styleManager.colorForKey("settings.separator"));
    }

    /**
     * Called from the constructor, so an implementation must not rely on its own instance fields.
     */
    protected abstract int getLayout();

    public void setTitle(String title){
        titleTextView.setText(title);
    }

    /**
     * iconName is ignored, and the picto is always hidden.
     */
    public void setIcon(String iconName){
        pictoImageView.setVisibility(GONE);
    }

    public String getTitle() {
        return titleTextView.getText().toString();
    }

    // The icon is not shown (setIcon hides the picto): there is no icon name to give back
    public String getIcon() {
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The separator is drawn after the children so it lies on top of them.
        super.dispatchDraw(canvas);

        if (drawBottomSeparator) {
            drawSeparator(canvas);
        }
    }

    private void drawSeparator(Canvas canvas) {
        // THIS NUMBER MUST BE AN INT !!
        int top = (int) (this.getMeasuredHeight() - 1f);


        // The line sits on the last pixel row, e.g. height 100 gives top 99. Its ends add this
        // view's position in its parent to the first child's horizontal padding: getLeft 0,
        // getRight 1080 and paddings of 32 draw from 32 to 1048. getChildAt(0) needs the inflated
        // layout to supply at least one child.
        View container = this.getChildAt(0);
        int left = this.getLeft() + container.getPaddingLeft();
        int right = this.getRight() - container.getPaddingRight();

        canvas.drawLine(left, top, right, top, separatorPaint);
    }

    public boolean getDrawBottomSeparator() {
        return drawBottomSeparator;
    }

    /**
     * No invalidate is called here; the new value takes effect on the next draw.
     */
    public void setDrawBottomSeparator(boolean draw) {
        this.drawBottomSeparator = draw;
    }
}
