/*
 * An untouchable actor sized to a fraction of the stage width with the sprite's aspect ratio,
 * centered on the given point. It runs its own action: it rises by 0.6 of its height over
 * DURATION, fades out during the second half, then removes itself from the stage.
 */
package com.cylelix.lom.sequences.sushi.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * A picture (right or wrong) shown where an element was dropped: it rises, fades out and goes away.
 */
public class FloatingImage extends Actor {

    private static final float SIZE = 0.18f; // Fraction of the stage's width
    private static final float DURATION = 0.8f;

    private final Sprite sprite;

    public FloatingImage(float centerX, float centerY, Sprite sprite, SushiGame sushiGame) {
        super();
        this.sprite = sprite;
        setTouchable(Touchable.disabled);

        float width = sushiGame.getStageWidth() * SIZE;
        // A sprite of zero height falls back to a square instead of dividing by zero.
        float ratio = sprite.getHeight() > 0 ? sprite.getWidth() / sprite.getHeight() : 1;
        float height = width / ratio;
        setSize(width, height);
        setPosition(centerX - width / 2, centerY - height / 2);

        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveBy(0, height * 0.6f, DURATION),
                        Actions.sequence(Actions.delay(DURATION / 2), Actions.fadeOut(DURATION / 2))),
                Actions.removeActor()));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        sprite.setBounds(getX(), getY(), getWidth(), getHeight());
        // The sprite is re-bounded on every draw to follow the rising actor, and the actor's
        // alpha, lowered by fadeOut, drives the fade.
        sprite.draw(batch, getColor().a * parentAlpha);
    }
}
