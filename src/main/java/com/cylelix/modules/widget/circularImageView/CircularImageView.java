/*
 * Draws the image clipped to the largest circle that fits inside the padded bounds, over a filled
 * circle, with an optional stroked ring on top. The constructor reads the border width and colour
 * from XML into the border paint, falling back to a density-scaled 2 dp and white. setBorderColor
 * and setBackgroundColor only change a paint and invalidate. onDraw paints the background circle,
 * clips to the same circle while the image view draws, then restores the canvas and strokes the
 * ring.
 */
package com.cylelix.modules.widget.circularImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cylelix.lom.R;

/**
 * An image view drawn inside a circle (the largest one its bounds hold), on a round background,
 * with an optional border.
 * XML attributes: {@code civ_border_width} (dimension), {@code civ_border_color} (color).
 */
public class CircularImageView extends AppCompatImageView {

    private static final int DEFAULT_BORDER_WIDTH_DP = 2;

    /**
     * Both paints are built once and only reconfigured later, so onDraw reuses them; anti-aliasing
     * smooths the circle edges.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw: reset, then refilled with the current circle before clipping.
     */
    private final Path clipPath = new Path();

    /**
     * Ring width in pixels; onDraw also uses it to pull the ring inward, and 0 means no ring is
     * drawn.
     */
    private float borderWidth;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Scales the dp default to pixels, so at density 3 the default border is 6 px.
        float defaultBorderWidth = DEFAULT_BORDER_WIDTH_DP * context.getResources().getDisplayMetrics().density;
        int borderColor = Color.WHITE;
        if (attrs != null) {
            // Passing defStyleAttr lets a theme style supply values the layout omits; recycle must
            // come after both reads.
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView, defStyleAttr, 0);
            borderWidth = attributes.getDimension(R.styleable.CircularImageView_civ_border_width, defaultBorderWidth);
            borderColor = attributes.getColor(R.styleable.CircularImageView_civ_border_color, borderColor);
            attributes.recycle();
        } else {
            // Views built in code get the density-scaled default width and a white border.
            borderWidth = defaultBorderWidth;
        }

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);

        backgroundPaint.setStyle(Paint.Style.FILL);
        // Transparent until setBackgroundColor is called, so by default nothing shows behind the
        // image.
        backgroundPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * Fills the circle (not the whole rectangle of the view) with the given color
     */
    @Override
    public void setBackgroundColor(int color) {
        // Only this paint changes; super is not called, so the view's own background drawable is
        // left as it was.
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centre and radius use the padded area: 100 by 80 px with no padding gives centre (50,
        // 40) and radius 40.
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // When padding leaves no room, nothing is drawn at all, not even the image.
        if (radius <= 0) {
            return;
        }

        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

        // Saving first lets restoreToCount remove the circular clip, so the ring drawn afterwards
        // is not cut.
        int saveCount = canvas.save();
        clipPath.reset();
        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // The image view draws its drawable inside the clip, so the corners outside the circle are
        // cut away.
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);

        if (borderWidth > 0) {
            // A stroke is centred on its path, so shrinking the radius by half the width keeps the
            // ring inside: width 6 and radius 40 give a circle of 37 covering 34 to 40.
            canvas.drawCircle(centerX, centerY, radius - borderWidth / 2f, borderPaint);
        }
    }
}
