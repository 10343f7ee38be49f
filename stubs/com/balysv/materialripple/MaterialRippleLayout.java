/*
 * Stand-in for MaterialRippleLayout (com.balysv.materialripple), which is not served here; written for LOM from its callers.
 * A FrameLayout that draws a ripple where it is touched: while pressed, a light "hover" layer; on release, a circle
 * growing from the touch point to the farthest corner and fading out. The ripple is drawn over the children
 * (overlay) or under them. With delayed click, the layout's own click is performed when the ripple ends.
 */
package com.balysv.materialripple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Any number of children can be added to this stub, unlike the library's layout, which throws
 * IllegalStateException when a second child is added.
 */
public class MaterialRippleLayout extends FrameLayout {

    private static final int DEFAULT_COLOR = Color.BLACK;
    private static final int DEFAULT_ALPHA = 51;
    private static final long DEFAULT_DURATION = 350L;
    private static final int HOVER_ALPHA_DIVIDER = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int rippleColor = DEFAULT_COLOR;
    private int rippleAlpha = DEFAULT_ALPHA;
    private long rippleDuration = DEFAULT_DURATION;
    private boolean rippleDelayClick = true;
    private boolean rippleOverlay = false;
    private boolean rippleHover = true;

    private float centerX;
    private float centerY;
    private float radius;
    private float rippleProgress;
    private boolean pressedHover;
    private boolean pendingClick;
    private ValueAnimator rippleAnimator;

    public MaterialRippleLayout(Context context) {
        this(context, null);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
        invalidate();
    }

    /** Opacity of the ripple, 0 to 255. */
    public void setRippleAlpha(int rippleAlpha) {
        this.rippleAlpha = Math.max(0, Math.min(255, rippleAlpha));
        invalidate();
    }

    public void setRippleDuration(int rippleDuration) {
        this.rippleDuration = Math.max(0, rippleDuration);
    }

    public void setRippleDelayClick(boolean rippleDelayClick) {
        this.rippleDelayClick = rippleDelayClick;
    }

    public void setRippleOverlay(boolean rippleOverlay) {
        this.rippleOverlay = rippleOverlay;
        invalidate();
    }

    public void setRippleHover(boolean rippleHover) {
        this.rippleHover = rippleHover;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    centerX = event.getX();
                    centerY = event.getY();
                    pressedHover = rippleHover;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    pressedHover = false;
                    if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
                        centerX = event.getX();
                        centerY = event.getY();
                        startRipple();
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pressedHover = false;
                    invalidate();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (rippleDelayClick && rippleAnimator != null && rippleAnimator.isRunning()) {
            pendingClick = true;
            return true;
        }
        return super.performClick();
    }

    private void startRipple() {
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
        }
        radius = farthestCornerDistance();
        rippleAnimator = ValueAnimator.ofFloat(0f, 1f);
        rippleAnimator.setDuration(rippleDuration);
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rippleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rippleProgress = 0f;
                invalidate();
                if (pendingClick) {
                    pendingClick = false;
                    MaterialRippleLayout.super.performClick();
                }
            }
        });
        rippleAnimator.start();
    }

    private float farthestCornerDistance() {
        float dx = Math.max(centerX, getWidth() - centerX);
        float dy = Math.max(centerY, getHeight() - centerY);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!rippleOverlay) {
            drawRipple(canvas);
        }
        super.dispatchDraw(canvas);
        if (rippleOverlay) {
            drawRipple(canvas);
        }
    }

    private void drawRipple(Canvas canvas) {
        if (pressedHover) {
            paint.setColor(rippleColor);
            paint.setAlpha(rippleAlpha / HOVER_ALPHA_DIVIDER);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        if (rippleProgress > 0f) {
            paint.setColor(rippleColor);
            paint.setAlpha(Math.round(rippleAlpha * (1f - rippleProgress)));
            canvas.drawCircle(centerX, centerY, radius * rippleProgress, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        pendingClick = false;
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
