/*
 * A non-touchable group whose bounds are a square plate of the given size. It draws the category
 * image fitted inside that square, or a generated white disc when no image is found. It holds a
 * wrapped, centered name label placed below its bounds, and the spawner uses getLabelHeight to
 * center plate and name together. The generated texture is created and disposed here; it is freed
 * when the receiver leaves the stage.
 */
package com.cylelix.lom.sequences.sushi.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cylelix.lom.sequences.gdx.LibGDXUtils;

/**
 * A category's plate: the elements dropped on it are sorted into the category.
 * The actor's bounds are the plate's image; the category's name is written below it.
 */
public class Receiver extends Group {

    private static final float LABEL_MARGIN = 0.08f; // Fraction of the plate's size
    private static final float PLACEHOLDER_ALPHA = 0.35f;

    private final String categoryID;
    private final TextureRegion image;
    /**
     * Non-null only when the plate uses the generated disc; draw checks it to choose the tint, and
     * setStage checks it to know what to dispose.
     */
    private Texture placeholderTexture;
    private final Label nameLabel;

    public Receiver(SushiGame sushiGame, String categoryID, String name, String imagePath, float size, float labelWidth) {
        super();
        this.categoryID = categoryID == null ? "" : categoryID;
        setSize(size, size);
        setTouchable(Touchable.disabled);

        TextureRegion region = sushiGame.getTextureRegionOrDefault(imagePath, null);
        if (region == null) {
            // No image: a plain disc of the categories' color
            Pixmap pixmap = new Pixmap(128, 128, Pixmap.Format.RGBA8888);
            pixmap.setColor(0, 0, 0, 0);
            pixmap.fill();
            pixmap.setColor(Color.WHITE);
            // A radius of 63 keeps the circle one pixel inside the 128-pixel pixmap.
            pixmap.fillCircle(64, 64, 63);
            placeholderTexture = new Texture(pixmap);
            placeholderTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // The pixmap is only needed until its pixels are uploaded into the texture.
            pixmap.dispose();
            region = new TextureRegion(placeholderTexture);
        }
        this.image = region;

        Label.LabelStyle style = new Label.LabelStyle(sushiGame.categoryFont != null ? sushiGame.categoryFont : sushiGame.getFont(),
                sushiGame.categoryColor != null ? sushiGame.categoryColor : Color.WHITE);
        nameLabel = new Label(LibGDXUtils.getText(name), style);
        nameLabel.setWrap(true);
        nameLabel.setAlignment(Align.center);
        nameLabel.setWidth(labelWidth);
        // The width is set before reading the preferred height because wrapping, and so the
        // height, depends on it.
        nameLabel.setHeight(nameLabel.getPrefHeight());
        // In the group's coordinates a negative y puts the label below the plate, with a gap of
        // LABEL_MARGIN times the size. The x offset centers a label that can be wider than the
        // plate.
        nameLabel.setPosition((size - labelWidth) / 2, -nameLabel.getHeight() - size * LABEL_MARGIN);
        addActor(nameLabel);
    }

    public String getCategoryID() {
        return categoryID;
    }

    /**
     * The height taken by the name below the plate.
     */
    public float getLabelHeight() {
        return nameLabel.getHeight() + getHeight() * LABEL_MARGIN;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color previousColor = batch.getColor().cpy();
        Color color = getColor();
        if (placeholderTexture != null) {
            Color labelColor = nameLabel.getStyle().fontColor;
            // The placeholder disc takes the label's font color at 35% of the current alpha, so it
            // matches the category name.
            batch.setColor(labelColor.r, labelColor.g, labelColor.b, PLACEHOLDER_ALPHA * color.a * parentAlpha);
        } else {
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        }
        // Fits the image inside the square and keeps its ratio: a 200x100 region on a 100-unit
        // plate draws 100x50, centered vertically.
        float imageRatio = image.getRegionHeight() > 0 ? (float) image.getRegionWidth() / image.getRegionHeight() : 1;
        float width = getWidth();
        float height = getHeight();
        if (imageRatio > 1) {
            height = width / imageRatio;
        } else {
            width = height * imageRatio;
        }
        batch.draw(image, getX() + (getWidth() - width) / 2, getY() + (getHeight() - height) / 2, width, height);
        // Restores the batch color so the children and later actors draw with the color the batch
        // had before.
        batch.setColor(previousColor);
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Only the generated texture is disposed; a region obtained from the game is left alone.
        if (stage == null && placeholderTexture != null) {
            placeholderTexture.dispose();
            placeholderTexture = null;
        }
    }
}
