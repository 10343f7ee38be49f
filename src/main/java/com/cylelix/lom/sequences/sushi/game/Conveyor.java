/*
 * A non-touchable actor that fills the band between the two anchors and tiles its region across
 * it, scaling each tile to the band's height. Its speed is the stage width divided by the
 * spawner's crossing time, so the belt keeps pace with the elements. act advances a scroll offset
 * that wraps at one tile width, and draw lays tiles from one tile left of that offset to the right
 * edge.
 */
package com.cylelix.lom.sequences.sushi.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * The conveyor belt across the middle of the screen: its image is repeated horizontally and moves at the speed of
 * the elements it carries.
 */
public class Conveyor extends Actor {

    // The conveyor's band, as fractions of the stage's height
    public static final float BOTTOM_ANCHOR = 0.5F;
    public static final float TOP_ANCHOR = 0.78F;

    private final TextureRegion region;
    private final float speed;
    private float offset = 0;

    public Conveyor(SushiGame sushiGame, TextureRegion region) {
        super();
        this.region = region;
        float stageWidth = sushiGame.getStageWidth();
        float stageHeight = sushiGame.getStageHeight();
        // With a stage 1000 high, the band starts at y 500 and is 280 high.
        setBounds(0, stageHeight * BOTTOM_ANCHOR, stageWidth, stageHeight * (TOP_ANCHOR - BOTTOM_ANCHOR));
        setTouchable(Touchable.disabled);
        // For example, a stage 1280 wide and a crossing time of 8 s give 160 units per second.
        this.speed = stageWidth / ElementSpawner.crossingTime();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        float tileWidth = tileWidth();
        if (tileWidth > 0) {
            // The modulo keeps the offset within one tile width, and the repeating tiles hide the
            // jump back.
            offset = (offset + delta * speed) % tileWidth;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float tileWidth = tileWidth();
        if (region == null || tileWidth <= 0) {
            return;
        }
        // Copied because the batch returns its own color object; it is restored afterwards so
        // later actors are not tinted.
        Color previousColor = batch.getColor().cpy();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Starting one tile left of the offset fills the gap that opens at the left edge as the
        // offset grows.
        for (float x = getX() + offset - tileWidth; x < getX() + getWidth(); x += tileWidth) {
            batch.draw(region, x, getY(), tileWidth, getHeight());
        }
        batch.setColor(previousColor);
    }

    private float tileWidth() {
        if (region == null || region.getRegionHeight() <= 0) {
            return 0;
        }
        // Keeps the region's aspect ratio: a 200x100 region in a 280-high band gives tiles 560
        // wide.
        return region.getRegionWidth() * getHeight() / region.getRegionHeight();
    }
}
