/*
 * Keeps a scene2d actor in step with a Box2D disc: each act copies the body's position and angle
 * to the actor, converting units with B2D_UNIT_FACTOR, and while the puck is active it checks
 * whether the center has entered a used corner. A touch creates a mouse joint that dragging moves
 * and lifting destroys. A corner hit deactivates the puck, stops it, hands the corner and a
 * running answer index to the game, then shrinks it and respawns it. The active flag is the shared
 * gate: respawn sets it, a hit or reset clears it, and only an active puck can be grabbed or
 * score.
 */
package com.cylelix.lom.sequences.wordspool.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * The puck carrying the current word: the learner throws it into the corner of the word's category.
 * It is a Box2D disc dragged with a mouse joint (anchored on the ground wall) and bouncing on the screen's walls;
 * when its center enters a category's corner, the game checks the answer and the puck comes back to the center.
 */
public class Puck extends com.badlogic.gdx.scenes.scene2d.Actor {

    /**
     * For example, a stage 1080 wide gives a 216-unit puck.
     */
    private static final float SIZE = 0.2f; // Fraction of the stage's width
    /**
     * On a stage 1080 wide, each corner is a 378-unit square.
     */
    private static final float CORNER_SIZE = 0.35f; // Fraction of the stage's width, as the corner images
    /**
     * The same duration is used for growing on respawn and for shrinking into a corner.
     */
    private static final float RESPAWN_DURATION = 0.25f;

    // Order in which the game gives the categories their corner
    private static final WordsPoolGame.Corner[] CORNERS_ORDER = {
            WordsPoolGame.Corner.TOP_LEFT,
            WordsPoolGame.Corner.BOTTOM_RIGHT,
            WordsPoolGame.Corner.BOTTOM_LEFT,
            WordsPoolGame.Corner.TOP_RIGHT
    };

    private final TextureRegion region;
    private final WordsPoolGame game;
    private Body body;
    private MouseJoint mouseJoint;
    private boolean active = false;
    /**
     * Counts hits since the last reset, so the first answer gets index 0, the next 1, and so on.
     */
    private int answersCount = 0;
    /**
     * A single vector is reused for every drag event.
     */
    private final Vector2 target = new Vector2();

    public Puck(TextureRegion region, WordsPoolGame game) {
        super();
        this.region = region;
        this.game = game;

        float size = game.getStageWidth() * SIZE;
        setSize(size, size);
        // The origin is at the center, so scaling and rotation happen around it.
        setOrigin(size / 2, size / 2);
        setVisible(false);
        setTouchable(Touchable.enabled);

        // The body is created after setSize, because its radius is read from getWidth.
        createBody();
        moveToCenter();

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only one joint at a time. An inactive puck (before the first respawn, or during
                // the shrink) refuses the touch by returning false.
                if (!active || mouseJoint != null) {
                    return false;
                }
                MouseJointDef jointDef = new MouseJointDef();
                jointDef.bodyA = Puck.this.game.getGroundWall();
                jointDef.bodyB = body;
                jointDef.collideConnected = true;
                // Stage coordinates are converted to Box2D units for the joint's target.
                jointDef.target.set(event.getStageX() * WordsPoolGame.B2D_UNIT_FACTOR, event.getStageY() * WordsPoolGame.B2D_UNIT_FACTOR);
                // The force scales with the body's mass, so the pull feels the same whatever the
                // puck's size.
                jointDef.maxForce = 1000f * body.getMass();
                jointDef.frequencyHz = 10f;
                jointDef.dampingRatio = 0.7f;
                // The body is woken so that a sleeping body follows the joint right away.
                body.setAwake(true);
                mouseJoint = (MouseJoint) world().createJoint(jointDef);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (mouseJoint != null) {
                    target.set(event.getStageX() * WordsPoolGame.B2D_UNIT_FACTOR, event.getStageY() * WordsPoolGame.B2D_UNIT_FACTOR);
                    mouseJoint.setTarget(target);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Releasing keeps the body's current velocity, so the puck flies on; this is the
                // throw.
                releaseJoint();
            }
        });
    }

    private World world() {
        return game.getWorld();
    }

    private void createBody() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.linearDamping = 0.6f;
        bodyDef.angularDamping = 2f;
        // Bullet mode turns on continuous collision, so a fast throw does not pass through the
        // walls.
        bodyDef.bullet = true;
        body = world().createBody(bodyDef);

        CircleShape shape = new CircleShape();
        shape.setRadius(getWidth() / 2 * WordsPoolGame.B2D_UNIT_FACTOR);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0.3f;
        fixtureDef.restitution = 0.6f;
        body.createFixture(fixtureDef);
        // Box2D copies the shape when the fixture is created, so the shape can be disposed here.
        shape.dispose();
    }

    /**
     * Brings the puck back to the center, ready to be thrown.
     */
    public void respawn() {
        releaseJoint();
        moveToCenter();
        active = true;
        setVisible(true);
        clearActions();
        // The puck grows from 0.01 to full size; clearActions first drops any pending shrink or
        // respawn.
        setScale(0.01f);
        addAction(Actions.scaleTo(1f, 1f, RESPAWN_DURATION));
    }

    /**
     * Stops and hides the puck, and forgets the answers (the game restarts).
     */
    public void reset() {
        releaseJoint();
        moveToCenter();
        active = false;
        answersCount = 0;
        clearActions();
        setVisible(false);
    }

    private void moveToCenter() {
        float centerX = game.getStageWidth() / 2;
        float centerY = game.getStageHeight() / 2;
        // The body and the actor are moved together. The actor's position is its lower-left
        // corner, so half the size is subtracted.
        body.setTransform(centerX * WordsPoolGame.B2D_UNIT_FACTOR, centerY * WordsPoolGame.B2D_UNIT_FACTOR, 0);
        body.setLinearVelocity(0, 0);
        body.setAngularVelocity(0);
        setPosition(centerX - getWidth() / 2, centerY - getHeight() / 2);
        setRotation(0);
    }

    private void releaseJoint() {
        if (mouseJoint != null) {
            world().destroyJoint(mouseJoint);
            mouseJoint = null;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Follow the physics
        Vector2 position = body.getPosition();
        float centerX = position.x / WordsPoolGame.B2D_UNIT_FACTOR;
        float centerY = position.y / WordsPoolGame.B2D_UNIT_FACTOR;
        setPosition(centerX - getWidth() / 2, centerY - getHeight() / 2);
        setRotation(body.getAngle() * MathUtils.radiansToDegrees);

        if (!active) {
            return;
        }
        WordsPoolGame.Corner corner = cornerAt(centerX, centerY);
        if (corner != null) {
            // Clearing active at once counts the hit only once, although the center stays in the
            // corner during the shrink.
            active = false;
            releaseJoint();
            body.setLinearVelocity(0, 0);
            body.setAngularVelocity(0);
            // Post-increment, so the answer gets the count before this hit.
            int index = answersCount++;
            game.onAnswered(corner, index);
            // Shrinks into the corner, then comes back to the center with the next word
            addAction(Actions.sequence(Actions.scaleTo(0.01f, 0.01f, RESPAWN_DURATION), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Respawns only if nothing reactivated the puck meanwhile and it is still on a
                    // stage.
                    if (!active && getStage() != null) {
                        respawn();
                    }
                }
            })));
        }
    }

    /**
     * The category's corner holding the point, or null.
     */
    private WordsPoolGame.Corner cornerAt(float x, float y) {
        float width = game.getStageWidth();
        float height = game.getStageHeight();
        float cornerSize = width * CORNER_SIZE;
        // Only as many corners as categories are used, up to four. Two categories get TOP_LEFT and
        // BOTTOM_RIGHT, which are opposite corners.
        int count = Math.min(game.getCategoryCount(), CORNERS_ORDER.length);
        for (int i = 0; i < count; i++) {
            WordsPoolGame.Corner corner = CORNERS_ORDER[i];
            boolean inside;
            switch (corner) {
                case TOP_LEFT:
                    // The y axis points up. With width 1000, height 1600 and cornerSize 350,
                    // top-left means x < 350 and y > 1250.
                    inside = x < cornerSize && y > height - cornerSize;
                    break;
                case TOP_RIGHT:
                    inside = x > width - cornerSize && y > height - cornerSize;
                    break;
                case BOTTOM_LEFT:
                    inside = x < cornerSize && y < cornerSize;
                    break;
                // The remaining case is BOTTOM_RIGHT.
                default:
                    inside = x > width - cornerSize && y < cornerSize;
                    break;
            }
            if (inside) {
                return corner;
            }
        }
        return null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region == null) {
            return;
        }
        // A copy of the batch color is kept, so the restore is not changed by the setColor below.
        Color previousColor = batch.getColor().cpy();
        Color color = getColor();
        // Multiplying by parentAlpha lets the parents' fades apply to the puck.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Draws with the actor's origin, scale and rotation, so the respawn scaling and the body's
        // spin are visible.
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        batch.setColor(previousColor);
    }
}
