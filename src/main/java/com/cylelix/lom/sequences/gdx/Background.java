package com.cylelix.lom.sequences.gdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * A background image filling the actor's bounds: the image keeps its aspect ratio and is cropped
 * around its center to cover the whole area. It never takes the touches.
 */
public class Background extends Actor {

    private final TextureRegion region;
    private TextureRegion croppedRegion;
    /**
     * Negative so that the first draw always builds the cropped region.
     */
    private float croppedWidth = -1;
    private float croppedHeight = -1;

    public Background(TextureRegion region) {
        super();
        this.region = region;
        setTouchable(Touchable.disabled);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // A zero size would give a zero or infinite ratio in croppedRegion.
        if (region == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Copied so the batch's color can be put back after the tint below.
        Color previousColor = batch.getColor().cpy();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(croppedRegion(), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        batch.setColor(previousColor);
    }

    private TextureRegion croppedRegion() {
        // Rebuilt only when the actor's size changes.
        if (croppedRegion != null && croppedWidth == getWidth() && croppedHeight == getHeight()) {
            return croppedRegion;
        }
        croppedWidth = getWidth();
        croppedHeight = getHeight();

        int regionWidth = region.getRegionWidth();
        int regionHeight = region.getRegionHeight();
        if (regionWidth <= 0 || regionHeight <= 0) {
            croppedRegion = region;
            return croppedRegion;
        }
        float regionRatio = (float) regionWidth / regionHeight;
        float actorRatio = croppedWidth / croppedHeight;
        if (regionRatio > actorRatio) {
            // Image wider than the area: crop left and right
            int width = Math.max(1, Math.round(regionHeight * actorRatio));
            croppedRegion = new TextureRegion(region, (regionWidth - width) / 2, 0, width, regionHeight);
        } else {
            // Image taller than the area: crop top and bottom
            int height = Math.max(1, Math.round(regionWidth / actorRatio));
            // For a 500x1000 image in a 400x200 actor: height 250, cut from y 375.
            croppedRegion = new TextureRegion(region, 0, (regionHeight - height) / 2, regionWidth, height);
        }
        return croppedRegion;
    }
}
