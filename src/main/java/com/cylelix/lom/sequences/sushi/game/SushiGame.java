/*
 * Runs one timed sorting round, holding the score, the clock and the element spawner and
 * forwarding game events to a Listener. The constructor reads the template and style into fields
 * and collects each character the fonts must contain. create then builds the category and item
 * fonts from those fields, so it must run before start. start resets the score, loads the
 * categories into the spawner and rebuilds the stage on the graphics thread. SortableElement calls
 * onAnswered for each drop on a Receiver, which adjusts the score and the remaining count.
 * Listener callbacks go through runOnUiThread.
 */
package com.cylelix.lom.sequences.sushi.game;

import android.text.TextUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.archive.ArchivableList;
import com.cylelix.lom.data.archive.ArchivableMap;
import com.cylelix.lom.data.model.impl.SequenceSushiGame;
import com.cylelix.lom.data.model.impl.SequenceSushiGameCategory;
import com.cylelix.lom.data.model.impl.SequenceSushiGameCategoryItem;
import com.cylelix.lom.sequences.gdx.AbstractGdxGame;
import com.cylelix.lom.sequences.gdx.LibGDXUtils;
import com.cylelix.lom.utils.configuration.ConfigurationManager;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SushiGame extends AbstractGdxGame implements Clock.Listener {

    public static final String TAG = "SushiGame";

    /**
     * Each call this class makes to the listener is wrapped in runOnUiThread.
     */
    public interface Listener {
        void onAnswered(SushiGame sushiGame, String categoryId, SortableElement element, boolean isCorrect);
        void onScoreUpdated(int score, boolean pointWon);
        void onMaxScoreReached(final SushiGame sushiGame);
        void onTimeTick(float remainingTime, boolean aboutToHaveNoMoreTime);
        void onTimeElapsed(final SushiGame sushiGame);
        void onAllWordsAnswered(final SushiGame sushiGame);
    }

    // Inputs
    private StyleManager style;
    private Listener listener;
    private String backgroundImageMiddle;
    private String backgroundImageTop;
    private String backgroundImageBottom;
    public BitmapFont categoryFont;
    public BitmapFont itemFont;
    public String categoryFontPath;
    public String itemFontPath;
    public int categoryFontSize;
    public int itemFontSize;
    public Color categoryColor;
    public Color itemColor;
    /**
     * Kept between 0 and maxPoint by onAnswered.
     */
    private int score = 0;
    private int duration;
    private int maxPoint;
    private String languageCode;
    /**
     * Only the constructor sets this to false, and any wrong answer sets it to true; start does
     * not reset it.
     */
    private boolean userDidMiss;

    private ElementSpawner spawner;
    private Clock clock;
    /**
     * Set through setElementsCount and decremented on each answer; onAllWordsAnswered fires when
     * it reaches exactly zero.
     */
    private int remainingElements;

    private String usedCharacters;
    private String clockCharacters;

    private List<String> sushisDefaultImages;
    private List<SequenceSushiGameCategory> categories;

    public SushiGame(AssetsManager assetsManager, Listener listener, SequenceSushiGame template) {

        this.style = StyleManager.styleManagerForSequence(template);
        this.assetsManager = assetsManager;
        this.listener = listener;
        this.backgroundImageMiddle = template.getBackgroundMiddleImage();
        this.backgroundImageTop = template.getBackgroundTopImage();
        this.backgroundImageBottom = template.getBackgroundBottomImage();
        this.duration = template.getDuration();
        this.maxPoint = template.getSuccessThreshold();
        this.languageCode = template.getTraining().getCurrentLanguageCode();
        this.sushisDefaultImages = (ArchivableList) template.getItemsImages();
        this.categories = template.getSushiGameCategories().list();
        userDidMiss = false;

        // Must run before create, which reads the font paths, sizes and colors set here.
        configureCategories();

        // Find all used characters
        this.usedCharacters = extractUsedCharacters();

        this.clockCharacters = extractClockCharacters(template.getTraining().getCurrentLanguageCode());
    }

    @Override
    public void create() {
        super.create();
        // The clock is drawn with the category font, so that font also receives the clock
        // characters.
        this.categoryFont = LibGDXUtils.findFontWithAllCharacters(languageCode, categoryFontPath, categoryFontSize, categoryColor, usedCharacters + clockCharacters);
        this.itemFont = LibGDXUtils.findFontWithAllCharacters(languageCode, itemFontPath, itemFontSize, itemColor, usedCharacters);
    }

    public void start() {

        score = 0;

        // Load elements
        if (spawner == null) {
            // The spawner is built once and reused on restarts; load refills it each time.
            spawner = new ElementSpawner(this);
        }
        spawner.load(categories);


        // Finalize the design on the graphic thread
        Gdx.app.postRunnable(() -> {
            // Runs on the graphics thread. Clearing first lets a restart replace the old actors
            // instead of stacking them; actors added later draw above earlier ones.
            stage.clear();
            stage.addActor(new HalfBackground(this, getTextureRegionOrDefault(backgroundImageBottom, "ui/gameSushiGame/background_bottom.jpg"), false));
            stage.addActor(new HalfBackground(this, getTextureRegionOrDefault(backgroundImageTop, "ui/gameSushiGame/background_top.jpg"), true));
            stage.addActor(new Conveyor(this, getTextureRegionOrDefault(backgroundImageMiddle, "ui/gameSushiGame/background_middle.jpg")));
            addClock();
            spawner.spawn();
        });

    }

    @Override
    public void pause() {
        // The clock exists only after start's posted runnable has run; before that, pause does
        // nothing.
        if (clock != null) {
            clock.reset();
            spawner.stop();
            stage.clear();
        }
    }

    public void stop() {
        // Posted to the graphics thread; it expects start's runnable to have already created the
        // clock and spawner.
        Gdx.app.postRunnable(() -> {
            clock.reset();
            spawner.stop();
            stage.clear();
        });
    }


    private void configureCategories() {

        categoryColor = LibGDXUtils.colorFromIntegerRepresentation(style.colorForKey("sequence.sushiGame.categories.text"));
        // Phones use double the configured font sizes, so a size of 20 becomes 40.
        if (ConfigurationManager.isTablet()) {
            categoryFontSize = style.applicationUIFontSizeForKey("sushiGameCategories");
            itemFontSize = style.applicationUIFontSizeForKey("sushiGameItems");
        } else {
            categoryFontSize = style.applicationUIFontSizeForKey("sushiGameCategories") * 2;
            itemFontSize = style.applicationUIFontSizeForKey("sushiGameItems") * 2;
        }
        categoryFontPath = style.typefaceFileNameForKey("sequence.sushiGame.categories.text");

        itemColor = LibGDXUtils.colorFromIntegerRepresentation(style.colorForKey("sequence.sushiGame.items.text"));
        itemFontPath = style.typefaceFileNameForKey("sequence.sushiGame.items.text");
    }

    private void addClock() {
        clock = new Clock(duration, new Label.LabelStyle(categoryFont, categoryColor), this);
        clock.setAlignment(Align.center);
        clock.setWidth(stage.getWidth());
        clock.setHeight(50);
        // The clock spans the full stage width, with its bottom on the stage's top edge.
        clock.setPosition(0, stage.getHeight());
        stage.addActor(clock);
        clock.start();
    }


    /*
    Getters and setters
     */

    public List<String> getDefaultSushisImages() {
        return sushisDefaultImages;
    }

    public int getScore() {
        return this.score;
    }

    public boolean userDidMiss() {
        return this.userDidMiss;
    }

    @Override
    public BitmapFont getFont() {
        return font;
    }

    public void setElementsCount(int count) {
        remainingElements = count;
    }

    public ElementSpawner getSpawner() {
        return spawner;
    }

    /**
     * Collects each distinct character of every category name and of each text item. The text is
     * read from the item's value map under the key equal to its type. A HashSet keeps one of each,
     * in no fixed order.
     */
    private String extractUsedCharacters() {
        Set<Character> usedCharacters = new HashSet<>();
        for (SequenceSushiGameCategory category : this.categories) {

            // Category items texts needs to load their characters
            for(char character : category.getName().toCharArray()) {
                usedCharacters.add(character);
            }
            for (SequenceSushiGameCategoryItem item : category.getItems()) {
                if ("text".equals(item.getType())) {
                    ArchivableMap mapItem = (ArchivableMap) item.getValue();
                    String itemText = ValuesUtils.stringFromObject(mapItem.get(item.getType()));
                    for(char character : itemText.toCharArray()) {
                        usedCharacters.add(character);
                    }
                }
            }
        }
        return TextUtils.join("", usedCharacters);
    }

    private String extractClockCharacters(String languageCode) {
        Set<Character> usedCharacters = new HashSet<>();

        // Digits and separators cover the remaining-time display, and the localized caption adds
        // the characters of the final message.
        char[] classicCharacters = "0123456789,.".toCharArray();
        for (char c : classicCharacters) {
            usedCharacters.add(c);
        }

        String clockFinalTextContent = LocalizationManager.localizedString("SequenceSushiGameViewController.timesUp.caption", languageCode);
        char[] localizedCharacters = clockFinalTextContent.toCharArray();
        for (char c : localizedCharacters) {
            usedCharacters.add(c);
        }
        return TextUtils.join("", usedCharacters);
    }

    /**
     * Called from the drag listener. The score is clamped: with maxPoint 5 and a score of 5, a
     * correct answer keeps 5 but still reports onScoreUpdated(5, true) and onMaxScoreReached
     * again. A wrong answer at 0 keeps 0 and sets userDidMiss.
     */
    public void onAnswered(final SortableElement actor, final String categoryId, boolean isCorrect) {
        runOnUiThread(() -> {

            // Update score
            if (isCorrect) {
                if (score < maxPoint) {
                    score++;
                }
                listener.onScoreUpdated(score, true);
                if (score >= maxPoint) {
                    listener.onMaxScoreReached(SushiGame.this);
                }
            } else {
                if (score > 0) {
                    score--;
                }
                userDidMiss = true;
                listener.onScoreUpdated(score, false);
            }

            listener.onAnswered(SushiGame.this, categoryId, actor, isCorrect);
        });

        // Runs right away on the calling thread, outside the posted runnable.
        onElementVanish();
    }

    private void onElementVanish() {

        remainingElements--;

        // The check is for equality, so the callback fires once at zero; any later decrement goes
        // negative without firing.
        if (remainingElements == 0) {
            runOnUiThread(() -> {
                listener.onAllWordsAnswered(SushiGame.this);
            });
        }
    }

    /*
        Clock listener
    */
    @Override
    public void onTimeTick(final float val, final boolean aboutToHaveNoMoreTime) {
        // Clock events are forwarded to the listener on the UI thread.
        runOnUiThread(() -> listener.onTimeTick(val, aboutToHaveNoMoreTime));
    }

    @Override
    public void onTimeElapsed(Clock clock) {
        runOnUiThread(() -> listener.onTimeElapsed(SushiGame.this));
    }
}
