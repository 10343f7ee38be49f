/*
 * A background sized to the part of the stage above the conveyor's top anchor or below its bottom
 * anchor, leaving the conveyor's band uncovered.
 */
package com.cylelix.lom.sequences.sushi.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cylelix.lom.sequences.gdx.Background;

/**
 * The background of the area above the conveyor (top) or below it (bottom).
 */
public class HalfBackground extends Background {

    public HalfBackground(SushiGame sushiGame, TextureRegion region, boolean top) {
        super(region);
        float stageWidth = sushiGame.getStageWidth();
        float stageHeight = sushiGame.getStageHeight();
        if (top) {
            float bottom = stageHeight * Conveyor.TOP_ANCHOR;
            // With a stage 1000 high, the top part starts at 780 and is 220 high.
            setBounds(0, bottom, stageWidth, stageHeight - bottom);
        } else {
            setBounds(0, 0, stageWidth, stageHeight * Conveyor.BOTTOM_ANCHOR);
        }
    }
}
