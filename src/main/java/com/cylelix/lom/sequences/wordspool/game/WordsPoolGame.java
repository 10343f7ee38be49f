/*
 * Runs a timed word-sorting game in libGDX. Each word is graded against one of up to four
 * categories, and each category is placed in a corner of the screen. The constructor reads the
 * sequence settings, maps categories to corners and prepares the shuffled word list and the font
 * glyph set. create then builds a Box2D world with edge walls, loads the font and adds the scene
 * actors. start runs the clock and serves the first word, onAnswered scores each answer and serves
 * the next, and render advances the physics at a fixed step; every listener call is posted through
 * runOnUiThread.
 */
package com.cylelix.lom.sequences.wordspool.game;

import android.text.TextUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.SequenceWordsPool;
import com.cylelix.lom.data.model.impl.SequenceWordsPoolCategory;
import com.cylelix.lom.sequences.gdx.AbstractGdxGame;
import com.cylelix.lom.sequences.gdx.Background;
import com.cylelix.lom.sequences.gdx.LibGDXUtils;
import com.cylelix.lom.utils.configuration.StyleManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WordsPoolGame extends AbstractGdxGame implements Clock.Listener
{
    /**
     * Pixel-to-Box2D scale: 20 stage pixels make one world unit, so a 1000-pixel-wide stage
     * becomes 50 units.
     */
    protected static final float B2D_UNIT_FACTOR = 0.05f;

    private static final int WALL_THICKNESS = 1;
    /**
     * Physics advances in fixed steps of 1/300 s, so at 60 frames per second doPhysicsStep runs
     * about five steps per frame.
     */
    private static final float TIME_STEP = 1 / 300f;
    private static final int VELOCITY_ITERATIONS = 6;
    private static final int POSITION_ITERATIONS = 2;
    private static final float CLOCK_PADDING = 7.5f;

    private Puck puck;

    private World world;
    /**
     * Frame time not yet consumed by whole physics steps, carried over between frames.
     */
    private float accumulator = 0;

    private Group backLayer;
    private Group frontLayer;

    private Color categoryColor;

    private Body groundWall;

    private int score = 0;
    private boolean userDidMiss;

    private StyleManager style;
    private Listener listener;
    private String backgroundImage;
    private String cursorImage;
    private int duration;
    private int categoryCount;
    private int maxPoint;
    private int categoryFontSize;
    private String languageCode;
    private String categoryFontPath;
    private BitmapFont categoryFont;
    /**
     * Filled by sorted index in the constructor, then rewritten by corner ordinal in
     * createCategoryActor; slots stay null when fewer than four categories exist.
     */
    private Category[] categories = new Category[4];
    private Map<Corner, Category> corners;
    private LinkedList<String> allShuffledWords;
    /**
     * Words still to be served, taken from the front; reset rebuilds it from allShuffledWords, so
     * the same order replays.
     */
    private LinkedList<String> remainingWords;
    private String currentWord;
    private Clock clock;
    /**
     * Distinct characters of all words and category names, passed to the font loader as the glyph
     * set.
     */
    private String usedCharacters;

    /**
     * Declaration order matters, because createCategoryActor stores categories at
     * corner.ordinal().
     */
    enum Corner{
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    public interface Listener{
        void onScoreUpdated(int score, boolean answer);
        void onAnswered(WordsPoolGame wordsPoolGame, SequenceWordsPoolCategory sequenceWordsPoolCategory, String word, boolean correct, int index);
        void onCurrentWordUpdated(String word);
        void onTimeElapsed(WordsPoolGame wordsPoolGame);
        void onMaxScoreReached(WordsPoolGame wordsPoolGame);
        void onAllWordsAnswered(WordsPoolGame wordsPoolGame);
        void onTick(String tickingSoundName, boolean loop);
    }

    /**
     * Precondition: at most four sorted categories, since a fifth would overflow the categories
     * array at categories[i].
     */
    public WordsPoolGame(AssetsManager assetsManager, Listener listener, SequenceWordsPool sequenceWordsPool)
    {
        this.style = StyleManager.styleManagerForSequence(sequenceWordsPool);
        this.assetsManager = assetsManager;
        this.listener = listener;
        this.backgroundImage = sequenceWordsPool.getBackgroundImage();
        this.cursorImage = sequenceWordsPool.getCursorImage();
        this.duration = sequenceWordsPool.getDuration();
        this.categoryCount = sequenceWordsPool.getCategoriesCount();
        this.maxPoint = sequenceWordsPool.getSuccessThreshold();
        this.languageCode = sequenceWordsPool.getTraining().getCurrentLanguageCode();
        // Reads style, so it must follow the StyleManager lookup above.
        this.configureCategories();
        this.corners = new HashMap<>();

        List<SequenceWordsPoolCategory> sequenceWordsPoolCategories = sequenceWordsPool.getSortedWordsPoolCategories();
        for (int i = 0; i < sequenceWordsPoolCategories.size(); i++)
        {
            SequenceWordsPoolCategory sequenceWordsPoolCategory = sequenceWordsPoolCategories.get(i);
            Category category = new Category(sequenceWordsPoolCategory);
            categories[i] = category;
            add(category, i);
        }

        this.allShuffledWords = new LinkedList<>(sequenceWordsPool.allShuffledWords());
        this.remainingWords = new LinkedList<>(allShuffledWords);
        // Runs last because it reads both the word list and the filled categories array.
        this.usedCharacters = this.extractUsedCharacters();
    }

    private void configureCategories()
    {
        categoryColor = LibGDXUtils.colorFromIntegerRepresentation(style.colorForKey("sequence.wordsPool.categories.text"));
        // Category text uses 1.7 times the app UI size for that key; for example, 20 gives 34
        // after the int cast.
        categoryFontSize = (int) (1.7f * style.applicationUIFontSizeForKey("wordsPoolCategories"));
        categoryFontPath = style.typefaceFileNameForKey("sequence.wordsPool.categories.text");
    }

    /**
     * Maps sorted index to corner: 0 top-left, 1 bottom-right, 2 bottom-left, 3 top-right, so the
     * first two categories sit on opposite corners. Any other index falls back to TOP_LEFT and
     * would replace that entry.
     */
    private void add(Category category, int idx)
    {
        Corner corner = Corner.TOP_LEFT;
        switch (idx)
        {
            case 0:
                corner = Corner.TOP_LEFT;
                break;
            case 1:
                corner = Corner.BOTTOM_RIGHT;
                break;
            case 2:
                corner = Corner.BOTTOM_LEFT;
                break;
            case 3:
                corner = Corner.TOP_RIGHT;
                break;
        }

        corners.put(corner, category);
    }

    /**
     * Draws a category's corner image and wrapped name label into the back layer, with sizes
     * derived from stage width. At 1000 px the image is a 350 px square, the margin is 30 px and
     * the label width is 500 - 39 = 461 px.
     */
    private void createCategoryActor(Category category, Corner corner) {

        // Re-keys the array by corner: sorted index 1 (bottom-right) lands in slot 3, and index 3
        // (top-right) lands in slot 1.
        categories[corner.ordinal()] = category;

        Label.LabelStyle style = new Label.LabelStyle(categoryFont, categoryColor);

        float size = getStageWidth() * 0.35f;
        float margin = getStageWidth() * 0.03f;
        float textWidth = getStageWidth()/2 - margin * 1.3f;

        switch (corner)
        {
            case TOP_LEFT:
                Image topLeftCornerImage = new Image(getTextureRegionOrDefault(category.getImage(), "ui/gameWordsPool/corner_top_left.png"));
                topLeftCornerImage.setWidth(size);
                topLeftCornerImage.setHeight(size);
                topLeftCornerImage.setAlign(Align.topLeft);
                topLeftCornerImage.setScaling(Scaling.fit);
                // Actor origin is bottom-left, so y = stage height minus image height pins the
                // image to the top edge. Scaling.fit with Align.topLeft keeps the picture's aspect
                // inside the square, pushed into the corner.
                topLeftCornerImage.setPosition(0, stage.getHeight() - topLeftCornerImage.getHeight());

                backLayer.addActor(topLeftCornerImage);

                final Label categoryLabel0 = new Label(categories[corner.ordinal()].getName(), style);
                categoryLabel0.setWidth(textWidth);
                categoryLabel0.setAlignment(Align.left);
                categoryLabel0.setWrap(true);
                // The label sits just below the image: stage height minus image height minus label
                // height minus one margin.
                categoryLabel0.setPosition(margin, (stage.getHeight() - topLeftCornerImage.getHeight() - categoryLabel0.getHeight()) - margin);

                Container<Label> labelContainer = new Container<>(categoryLabel0);
                labelContainer.prefWidth(textWidth);
                backLayer.addActor(categoryLabel0);

                break;
            case TOP_RIGHT:
                Image topRightCornerImage = new Image(getTextureRegionOrDefault(category.getImage(), "ui/gameWordsPool/corner_top_right.png"));
                topRightCornerImage.setWidth(size);
                topRightCornerImage.setHeight(size);
                topRightCornerImage.setAlign(Align.topRight);
                topRightCornerImage.setScaling(Scaling.fit);
                topRightCornerImage.setPosition(stage.getWidth() - topRightCornerImage.getWidth(), stage.getHeight() - topRightCornerImage.getHeight());

                backLayer.addActor(topRightCornerImage);

                final Label categoryLabel1 = new Label(categories[corner.ordinal()].getName(), style);
                categoryLabel1.setWidth(textWidth);
                categoryLabel1.setAlignment(Align.right);
                categoryLabel1.setWrap(true);
                // Right-hand labels end one margin from the right edge; at 1000 px wide, x = 1000
                // - 461 - 30 = 509, and the text aligns right.
                categoryLabel1.setPosition(stage.getWidth() - categoryLabel1.getWidth() - margin, stage.getHeight() - topRightCornerImage.getHeight() - categoryLabel1.getHeight() - margin);

                Container<Label> labelContainer1 = new Container<>(categoryLabel1);
                labelContainer1.prefWidth(textWidth);
                backLayer.addActor(categoryLabel1);

                break;
            case BOTTOM_LEFT:
                Image bottomLeftCornerImage = new Image(getTextureRegionOrDefault(category.getImage(), "ui/gameWordsPool/corner_bottom_left.png"));
                bottomLeftCornerImage.setWidth(size);
                bottomLeftCornerImage.setHeight(size);
                bottomLeftCornerImage.setAlign(Align.bottomLeft);
                bottomLeftCornerImage.setScaling(Scaling.fit);
                bottomLeftCornerImage.setPosition(0, 0);

                backLayer.addActor(bottomLeftCornerImage);

                final Label categoryLabel2 = new Label(categories[corner.ordinal()].getName(), style);
                categoryLabel2.setWidth(textWidth);
                categoryLabel2.setAlignment(Align.left);
                categoryLabel2.setWrap(true);
                // Bottom labels sit one margin above the corner image.
                categoryLabel2.setPosition(margin, bottomLeftCornerImage.getHeight() + margin);

                Container<Label> labelContainer2 = new Container<>(categoryLabel2);
                labelContainer2.prefWidth(textWidth);
                backLayer.addActor(categoryLabel2);

                break;
            case BOTTOM_RIGHT:
                Image bottomRightCornerImage = new Image(getTextureRegionOrDefault(category.getImage(), "ui/gameWordsPool/corner_bottom_right.png"));
                bottomRightCornerImage.setWidth(size);
                bottomRightCornerImage.setHeight(size);
                bottomRightCornerImage.setAlign(Align.bottomRight);
                bottomRightCornerImage.setScaling(Scaling.fit);
                bottomRightCornerImage.setPosition(stage.getWidth() - bottomRightCornerImage.getWidth(), 0);

                backLayer.addActor(bottomRightCornerImage);

                final Label categoryLabel3 = new Label(categories[corner.ordinal()].getName(), style);
                categoryLabel3.setWidth(textWidth);
                categoryLabel3.setAlignment(Align.right);
                categoryLabel3.setWrap(true);
                categoryLabel3.setPosition(stage.getWidth() - categoryLabel3.getWidth() - margin, bottomRightCornerImage.getHeight() + margin);

                Container<Label> labelContainer3 = new Container<>(categoryLabel3);
                labelContainer3.prefWidth(textWidth);
                backLayer.addActor(categoryLabel3);

                break;
        }
    }

    @Override
    public void create()
    {
        super.create();

        // super.create runs first because these steps read the stage size. The font is loaded
        // before addActors because the labels and the clock use categoryFont.
        initBox2D();
        loadFonts();
        addActors();
    }

    @Override
    public void pause()
    {
        super.pause();

        // Pausing discards progress, so start must be called again afterwards.
        reset();
    }

    @Override
    public void render()
    {
        super.render();

        // Physics follows the draw and uses this frame's delta time.
        doPhysicsStep(Gdx.graphics.getDeltaTime());
    }

    public void start()
    {
        // Posted to the rendering thread, so the clock start, puck respawn and first word take
        // effect between frames.
        Gdx.app.postRunnable(() -> {
            clock.start();
            puck.respawn();
            // With an empty word list the clock still starts, but no word is served.
            if(!remainingWords.isEmpty())
            {
                loadWord(remainingWords.pollFirst());
            }
        });
    }

    private void reset()
    {
        // currentWord is left as it was, and the word order is unchanged because the list is
        // copied, not reshuffled.
        puck.reset();
        remainingWords = new LinkedList<>(allShuffledWords);
        clock.reset();
        userDidMiss = false;
        score = 0;
    }

    private void loadFonts()
    {
        categoryFont = LibGDXUtils.loadFont(languageCode, categoryFontPath, categoryFontSize, usedCharacters);
    }

    private String extractUsedCharacters()
    {
        // The set removes duplicates; its iteration order, and so the order of the joined string,
        // is not fixed.
        final Set<Character> usedCharacters = new HashSet<>();

        for(String unitWord : allShuffledWords)
        {
            for(char c : unitWord.toCharArray())
            {
                usedCharacters.add(c);
            }
        }

        for(Category category : categories) {
            // Null slots are skipped because fewer than four categories leave gaps in the array.
            if(category != null && category.getName() != null)
            {
                for (char c : category.getRawName().toCharArray()) {
                    usedCharacters.add(c);
                }
            }
        }

        return TextUtils.join("", usedCharacters);
    }

    private void loadWord(final String word)
    {
        // The field is replaced here, which is why onAnswered copies it before posting its
        // callback.
        this.currentWord = word;

        if(listener != null)
        {
            this.runOnUiThread(() -> listener.onCurrentWordUpdated(word));
        }
    }


    private void addActors()
    {
        TextureRegion backgroundImageTextureRegion = getTextureRegionOrDefault(backgroundImage, "ui/gameWordsPool/background.jpg");
        // If no texture region is found, no background actor is added.
        if (backgroundImageTextureRegion != null) {
            Background background = new Background(backgroundImageTextureRegion);
            background.setSize(stage.getWidth(), stage.getHeight());
            this.stage.addActor(background);
        }

        // The back layer is added before the front layer, so scene2d draws the clock and puck over
        // the corner art.
        this.backLayer = new Group();
        this.stage.addActor(backLayer);
        this.frontLayer = new Group();
        this.stage.addActor(frontLayer);

        // category labels

        for(Corner corner : corners.keySet())
        {
            // Only corners that received a category get art; HashMap iteration decides the
            // creation order.
            Category category = corners.get(corner);
            createCategoryActor(category, corner);
        }

        clock = new Clock(duration, new Label.LabelStyle(categoryFont, categoryColor), this);
        // Places the clock half its minimum height plus 7.5 px below the top edge, centred across
        // the full stage width.
        clock.setPosition(0, stage.getHeight() - clock.getMinHeight() / 2 - CLOCK_PADDING);
        clock.setWidth(stage.getWidth());
        clock.setAlignment(Align.center);
        frontLayer.addActor(clock);

        // The puck receives this game, which exposes getWorld, getGroundWall and onAnswered.
        puck = new Puck(getTextureRegionOrDefault(cursorImage, "ui/gameWordsPool/puck.png"), this);
        frontLayer.addActor(puck);
    }

    private void initBox2D()
    {
        // Zero gravity; the true flag lets resting bodies sleep.
        this.world = new World(new Vector2(0,0), true);

        // Adds four walls, each a box one pixel thick centred on a stage edge; only the bottom one
        // is kept, as groundWall. Stage sizes are truncated to int.
        groundWall = addWall(stage.getWidth()/2, 0, (int) stage.getWidth(), WALL_THICKNESS);
        addWall(stage.getWidth()/2, stage.getHeight(), (int) stage.getWidth(), WALL_THICKNESS);
        addWall(0, stage.getHeight()/2, WALL_THICKNESS, (int) stage.getHeight());
        addWall(stage.getWidth(), stage.getHeight()/2, WALL_THICKNESS, (int) stage.getHeight());
    }

    /**
     * Takes arguments in stage pixels and scales them by B2D_UNIT_FACTOR. A default BodyDef is
     * static, and setAsBox takes half extents, hence the /2; a 1000 x 1 wall becomes half extents
     * of 25 by 0.025 units. The shape can be disposed because Box2D copies it into the fixture.
     */
    private Body addWall(float x, float y, int width, int height) {
        BodyDef ground = new BodyDef();
        ground.position.set(new Vector2(x * B2D_UNIT_FACTOR, y * B2D_UNIT_FACTOR));
        Body body = world.createBody(ground);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * B2D_UNIT_FACTOR / 2, height * B2D_UNIT_FACTOR / 2);
        body.createFixture(shape, 0);
        shape.dispose();
        return body;
    }

    //-----------------------------------------------------------------------
    private void doPhysicsStep(float deltaTime) {
        // fixed time step
        // max frame time to avoid spiral of death (on slow devices)
        float frameTime = Math.min(deltaTime, 0.25f);
        // Frame time is capped at 0.25 s, so one frame runs at most 75 steps; a long stall cannot
        // queue unbounded work.
        accumulator += frameTime;
        // A remainder below one step waits for the next frame; for example, a delta of 0.018 runs
        // 5 steps (0.0167) and keeps about 0.0013.
        while (accumulator >= TIME_STEP) {
            world.step(TIME_STEP, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
            accumulator -= TIME_STEP;
        }
    }

    /**
     * Grades the current word against the category mapped to this corner; index passes to the
     * listener unchanged. A corner with no category gives a null lookup, and the contains call
     * then throws.
     */
    public void onAnswered(final Corner corner, final int index)
    {
        Category category = corners.get(corner);
        boolean correct = category.contains(currentWord);

        // Local copy, so the posted callback reports the graded word rather than the one loadWord
        // sets below.
        final String currentWord = this.currentWord;
        runOnUiThread(() -> listener.onAnswered(this, category.getCategory(), currentWord, correct, index));

        if(correct)
        {
            score++;
            // The lambda reads the score field when it runs on the UI thread, not when it is
            // posted.
            runOnUiThread(() -> listener.onScoreUpdated(score, correct));
            // Reaching the threshold ends the round: no next word is served and the clock is not
            // reset. For example, with a threshold of 3, score 2 plus a correct answer gives 3 and
            // returns here.
            if(score == maxPoint)
            {
                runOnUiThread(() -> listener.onMaxScoreReached(WordsPoolGame.this));
                return;
            }
        }
        else
        {
            userDidMiss = true;
            // Score never drops below zero, so a miss at 0 leaves 0.
            if(score > 0)
            {
                score--;
            }
            runOnUiThread(() -> listener.onScoreUpdated(score, correct));
        }

        if(remainingWords.isEmpty())
        {
            // The last word has been answered, so the clock is reset before the listener is told.
            clock.reset();
            runOnUiThread(() -> listener.onAllWordsAnswered(WordsPoolGame.this));
        }
        else
        {
            loadWord(remainingWords.pollFirst());
        }
    }

    @Override
    public void onTimeElapsed(Clock clock)
    {
        // Forwards the clock's expiry to the listener on the UI thread.
        runOnUiThread(() -> listener.onTimeElapsed(WordsPoolGame.this));
    }

    @Override
    public void onTick(String tickingSoundName, boolean loop) {
        // Forwards the clock's tick sound request to the listener on the UI thread.
        runOnUiThread(() -> listener.onTick(tickingSoundName, loop));
    }

    public World getWorld()
    {
        // Null until create has run initBox2D.
        return world;
    }

    public Body getGroundWall()
    {
        // Static bottom-edge body, set in initBox2D.
        return groundWall;
    }

    public int getScore()
    {
        return score;
    }

    public boolean isUserDidMiss()
    {
        // True after any wrong answer since the last reset.
        return userDidMiss;
    }

    public int getCategoryCount() {
        // Count from the sequence settings, not the number of categories actually placed.
        return categoryCount;
    }
}
