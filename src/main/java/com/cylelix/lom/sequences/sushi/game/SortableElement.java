/*
 * Moves one sushi item from left to right across the stage at a steady speed, lets the player drag
 * it onto a Receiver, and reports the drop to SushiGame. The constructor sizes the actor from the
 * stage width and builds a sprite. The sprite is the item's own image, or for text items a random
 * default image with a label drawn on top. The actor starts just off the left edge. Each act frame
 * advances a tracked conveyor position, and while isAutomatic is true the actor follows it. A drag
 * clears isAutomatic; on release the element is scored on a Receiver, removed past the right edge,
 * or sprung back onto the conveyor, after which isAutomatic is set again.
 */
package com.cylelix.lom.sequences.sushi.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.sequences.gdx.LibGDXUtils;
import com.cylelix.lom.utils.configuration.ConfigurationManager;

public class SortableElement extends Actor {

    /**
     * Fractions of the stage height for the element's resting y, and of the element's height for
     * the text offset used in draw.
     */
    private static final float Y_ANCHOR = 0.55F;
    private static final float FONT_Y_ANCHOR = 0.09F;
    /**
     * Actor height is its width divided by this ratio: on a 1000-wide stage the width is 350 and
     * the height about 194.4.
     */
    private static final float DEFAULT_SUSHI_RATIO = 1.8F;
    private static final float FADE_DURATION = 0.3f;
    private static final float ELASTIC_MOVEMENT_DURATION = 0.3f;
    private static final float DEFAULT_SUSHI_WIDTH = 0.35F; // Fraction of the stage's width

    private float spriteWidth;
    private float spriteHeight;
    private float spriteXPosition;
    private float fontPosX;
    private float fontPosY;
    /**
     * Seconds for the conveyor to move one full stage width; the constructor replaces this default
     * with the configured value.
     */
    private float crossingTime = 8; // Seconds
    /**
     * True while the conveyor drives the position; cleared by an accepted touchDown and set again
     * only when the spring-back animation ends.
     */
    private boolean isAutomatic = true;
    /**
     * Conveyor position tracking. act advances it every frame even while the element is dragged,
     * so a released element springs back near where the conveyor would have carried it.
     */
    private float lastXPosition = 0;
    private float newXPosition = 0;
    /**
     * Actor y at touchDown, reused as the y target of the spring-back.
     */
    private float yPosOnTouch = 0;

    private ElementType type;
    private GlyphLayout fontLayout;
    private String elementValue;
    private Sprite sushiSprite;
    private Label textLabel;
    private Container textContainer;

    private ItemModel itemModel;
    private SushiGame sushiGame;
    private BitmapFont font;

    public SortableElement(ItemModel itemModel, SushiGame sushiGame) {
        super();

        this.itemModel = itemModel;
        this.crossingTime = ValuesUtils.floatFromObject(ConfigurationManager.get().getGames().getSushiGame().getCrossingTime());
        this.sushiGame = sushiGame;
        this.type = itemModel.getElementType();
        this.elementValue = itemModel.getElementValue();
        this.font = sushiGame.itemFont;

        // Get body dimensions
        setWidth(sushiGame.getStageWidth() * DEFAULT_SUSHI_WIDTH);
        setHeight(getWidth() / DEFAULT_SUSHI_RATIO);
        if (type == ElementType.IMAGE) {
            sushiSprite = new Sprite(sushiGame.getTextureRegion(this.elementValue));
        } else {
            // MathUtils.random with ints includes both bounds, so any entry of the default image
            // list can be picked.
            String sushiImagePath = sushiGame.getDefaultSushisImages().get(MathUtils.random(0, sushiGame.getDefaultSushisImages().size() - 1));
            sushiSprite = new Sprite(sushiGame.getTextureRegion(sushiImagePath));
            String value = LibGDXUtils.getText(elementValue);
            // Wrapped at the actor width; the measured width and height size the text container,
            // and the width centers the text in draw.
            fontLayout = new GlyphLayout(font, value, Color.BLACK, getWidth(), 0, true);
            Label.LabelStyle style = new Label.LabelStyle(sushiGame.itemFont, sushiGame.itemColor);
            textLabel = new Label(value, style);
            textContainer = new Container(textLabel);
            textContainer.setTransform(true);
            textContainer.setSize(fontLayout.width, fontLayout.height);
        }

        // We must preserve the aspect ratio of the image during resize
        float imageRatio = sushiSprite.getWidth() / sushiSprite.getHeight();
        // Width is set to the actor width and height follows the image ratio: a 200x100 image in a
        // 350-wide actor becomes 350x175.
        sushiSprite.setSize(getWidth(), getWidth() / imageRatio); // Preserve the ratio

        float maxWidth = sushiGame.getStageHeight() * 0.39999998F;

        // Caps the sprite height at that share of the stage height and scales the width by the
        // same factor: with a cap of 280 and a height of 300, a width of 350 becomes about 326.7.
        if (sushiSprite.getHeight() > maxWidth) {
            sushiSprite.setSize(getWidth() * maxWidth / sushiSprite.getHeight(), maxWidth);
        }

        spriteWidth = sushiSprite.getWidth();
        spriteHeight = sushiSprite.getHeight();
        // Computed while getX() is still 0, before setPosition, so this is an offset in the
        // actor's local coordinates, which is what touchDown compares against.
        spriteXPosition = getX() + (getWidth() - spriteWidth) / 2;

        // Set Rotation Axis to sprite body axis
        setOrigin(getWidth() / 2, getHeight() / 2);

        // Set initial position
        setPosition(-getWidth(), sushiGame.getStageHeight() * Y_ANCHOR);

        // Set bounds
        setBounds(getX(), getY(), getWidth(), getHeight());

        // The conveyor position starts from the off-screen left position, not from 0.
        lastXPosition = getX();

        // A simple Drag and drop behaviour
        addListener(new DragListener() {

            // Accepts a touch only over the drawn sprite, in local coordinates: x within the
            // centered sprite's span and y below its height, since the sprite sits on the actor's
            // bottom edge. Returning false lets the touch reach other actors.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Define active rect zone for sushi image
                boolean isInXbounds = x <= (spriteXPosition + spriteWidth) && x >= spriteXPosition;
                boolean isInYbounds = y <= spriteHeight;
                if (isInXbounds && isInYbounds) {
                    toFront(); // Display this actor on top of others
                    yPosOnTouch = getY();
                    isAutomatic = false; // Stop automatic moves
                    return super.touchDown(event, x, y, pointer, button);
                } else {
                    return false;
                }
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // On drag, we continue to display the child on top of others
                toFront();
                // x and y are local to the actor, so moving by their offset from the actor's
                // center keeps that center under the pointer.
                moveBy(x - getWidth() / 2, y - getHeight() / 2);
            }

            // Receivers are tested in stage order. The first one whose circle, centered on it with
            // a radius of 0.75 of its width, contains the element's center takes the drop.
            // Categories are compared ignoring case.
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // Check if we entered a Receiver circle area
                for (Actor actor : getStage().getActors()) {
                    if (actor instanceof Receiver) {
                        Receiver receiver = (Receiver) actor;
                        Vector2 center = new Vector2(actor.getX() + actor.getWidth() / 2, actor.getY() + actor.getHeight() / 2);
                        Circle circle = new Circle(center, 0.75F * actor.getWidth());
                        Vector2 elementCenter = new Vector2(getX() + getWidth() / 2, getY() + getHeight() / 2);
                        if (circle.contains(elementCenter)) {
                            // Check if correct answer
                            boolean correct = itemModel.getCategoryID().equalsIgnoreCase(receiver.getCategoryID());

                            // Display Right or Wrong status on screen
                            String imagePath = correct ? "ui/gameSushiGame/right.png" : "ui/gameSushiGame/wrong.png";
                            Sprite sprite = new Sprite(sushiGame.getTextureRegion(imagePath));
                            FloatingImage floatingImage = new FloatingImage(actor.getX() + (actor.getWidth() / 2),
                                    actor.getY() + (actor.getHeight() / 2), sprite, sushiGame);
                            getStage().addActor(floatingImage);

                            // SushiGame updates the score and the remaining count before the
                            // removal animation starts.
                            sushiGame.onAnswered(SortableElement.this, receiver.getCategoryID(), correct);

                            // Animatedly remove from scene
                            addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(FADE_DURATION),
                                    Actions.scaleTo(0.01f, 0.01f, FADE_DURATION),
                                    Actions.moveBy(getWidth() / 2, getHeight() / 2, FADE_DURATION)), Actions.removeActor()));
                            // Skips the off-screen and spring-back handling below.
                            return;
                        }

                    }
                }

                // If we landed at beyond right of the screen, then wrong answer
                if (newXPosition > sushiGame.getStageWidth()) {
                    // Dropped past the right edge: the wrong mark appears at the element's center
                    // and the element is removed with the same fade as a scored drop.
                    Sprite sprite = new Sprite(sushiGame.getTextureRegion("ui/gameSushiGame/wrong.png"));
                    FloatingImage floatingImage = new FloatingImage(getX() + (getWidth() / 2), getY() + (getHeight() / 2), sprite, sushiGame);
                    getStage().addActor(floatingImage);
                    removeActorWithScaling();
                } else { // Else back to Right on automatic scroll

                    // Stage width times 0.3, divided by crossingTime, is added to the tracked
                    // conveyor x to get the target. With a 1000-wide stage and 8 seconds this adds
                    // 300 / 8 = 37.5.
                    float distanceFromConveyor = sushiGame.getStageWidth() * 0.3f;
                    float duration = distanceFromConveyor / crossingTime;

                    float newPosition;

                    // Calculate new destination
                    newPosition = newXPosition + duration;

                    // Spring back onto the conveyor, then resume automatic scroll
                    addAction(new SequenceAction(
                            Actions.moveTo(newPosition, yPosOnTouch, ELASTIC_MOVEMENT_DURATION,
                                    new Interpolation.ElasticOut(4f, 6f, 7, 0.5f)),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    isAutomatic = true;
                                }
                            })));
                }
            }
        });
    }

    /**
     * Speed is stage width over crossingTime: 1000 / 8 gives 125 pixels per second, about 2 pixels
     * for a 16 ms frame.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        newXPosition = lastXPosition + delta * sushiGame.getStageWidth() / crossingTime;

        // The tracked value is applied only in automatic mode; during a drag or spring-back the
        // actor keeps its own position while tracking still advances.
        if (isAutomatic) {
            // Set automatically next position
            setPosition(newXPosition, getY());

            // Verify if out of screen
            this.checkVisibilityAndReset();
        }

        // Save position
        lastXPosition = newXPosition;
    }

    /**
     * The sprite and text are not child actors, so their size and position are recomputed from the
     * actor's scale every frame. This makes the scaleTo in the removal animation visible, and the
     * actor's color alpha makes the fadeOut visible.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Scale sprites
        sushiSprite.setSize(spriteWidth * getScaleX(), spriteHeight * getScaleY());
        sushiSprite.setPosition(getX() + ((getWidth() - spriteWidth) / 2) * getScaleX(), getY());

        // Draw stuff in correct order
        sushiSprite.draw(batch, getColor().a);
        if (type == ElementType.TEXT) {

            // Set position
            fontPosX = getX() + ((getWidth() - this.fontLayout.width) / 2) * getScaleX();
            // Text x is centered with the layout width; y sits FONT_Y_ANCHOR of the actor height
            // above its bottom, both scaled.
            fontPosY = getY() + getHeight() * FONT_Y_ANCHOR * getScaleY();
            textContainer.setPosition(fontPosX, fontPosY);
            textContainer.setScale(getScaleX(), getScaleY());
            textContainer.draw(batch, getColor().a);
        }
    }

    /**
     * An element that crosses the right edge unanswered is put back in the spawner's queue and
     * leaves the stage.
     */
    private void checkVisibilityAndReset() {
        if (getX() > sushiGame.getStageWidth()) {
            sushiGame.getSpawner().queueElement(itemModel);
            remove();
        }
    }

    /**
     * Fades, shrinks to 1% and shifts by half its size in parallel over FADE_DURATION, then
     * removes itself from the stage.
     */
    private void removeActorWithScaling() {
        // Animatedly remove from scene
        addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(FADE_DURATION),
                Actions.scaleTo(0.01f, 0.01f, FADE_DURATION),
                Actions.moveBy(getWidth() / 2, getHeight() / 2, FADE_DURATION)),
                Actions.removeActor()));
    }

    public ItemModel getItemModel() {
        return itemModel;
    }
}
