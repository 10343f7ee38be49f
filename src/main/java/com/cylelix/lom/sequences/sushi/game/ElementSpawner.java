package com.cylelix.lom.sequences.sushi.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.cylelix.lom.data.model.impl.SequenceSushiGameCategory;
import com.cylelix.lom.data.model.impl.SequenceSushiGameCategoryItem;
import com.cylelix.lom.utils.configuration.ConfigurationManager;
import com.cylelix.lom.utils.configuration.ConfigurationManagerModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Puts the game's elements on the conveyor: it holds the items still to sort (in a random order),
 * adds a receiver per category around the conveyor, and sends an element every interval.
 * The elements that leave the screen without being sorted come back at the end of the queue.
 */
public class ElementSpawner {

    /**
     * Also used by Conveyor, so the belt and the elements move at the same speed.
     */
    static final float DEFAULT_CROSSING_TIME = 8f; // Seconds for an element to cross the screen
    /**
     * With the default crossing time, the minimum interval is 8 × 0.45 = 3.6 s.
     */
    private static final float MIN_INTERVAL_CROSSING_RATIO = 0.45f; // Keeps two elements from overlapping

    private final SushiGame sushiGame;
    private final LinkedList<ItemModel> queue = new LinkedList<>();
    private final List<String[]> categories = new ArrayList<>(); // {uid, name, image}
    private final float interval;
    private SpawnTicker ticker;

    public ElementSpawner(SushiGame sushiGame) {
        this.sushiGame = sushiGame;
        float crossingTime = crossingTime();
        float minInterval = crossingTime * MIN_INTERVAL_CROSSING_RATIO;
        float configuredInterval = 0;
        ConfigurationManagerModel.Games games = ConfigurationManager.get().getGames();
        if (games != null && games.getSushiGame() != null && games.getSushiGame().getInterval() != null) {
            configuredInterval = games.getSushiGame().getInterval();
        }
        // A missing or too short configured interval (0 when absent) is raised to the minimum,
        // e.g. 2 s becomes 3.6 s.
        this.interval = Math.max(configuredInterval, minInterval);
    }

    /**
     * The seconds an element takes to cross the screen (configuration's sushiGame.crossingTime).
     */
    static float crossingTime() {
        ConfigurationManagerModel.Games games = ConfigurationManager.get().getGames();
        // A missing, zero or negative configured crossing time falls back to the default.
        if (games != null && games.getSushiGame() != null && games.getSushiGame().getCrossingTime() != null
                && games.getSushiGame().getCrossingTime() > 0) {
            return games.getSushiGame().getCrossingTime();
        }
        return DEFAULT_CROSSING_TIME;
    }

    /**
     * Reads the categories and their items (on the main thread) and shuffles the items.
     */
    public synchronized void load(List<SequenceSushiGameCategory> sushiGameCategories) {
        // Each load replaces the previous categories and items.
        queue.clear();
        categories.clear();
        // The category order sets the receivers' layout: the first half goes above the conveyor.
        for (SequenceSushiGameCategory category : sushiGameCategories) {
            String categoryID = category.getUid();
            categories.add(new String[]{categoryID, category.getName(), category.getImage()});
            for (SequenceSushiGameCategoryItem item : category.getItems()) {
                queue.add(new ItemModel(item, categoryID));
            }
        }
        // Shuffled once per load; elements put back later go to the end without a new shuffle.
        Collections.shuffle(queue);
        // The count is every loaded item, taken before any element is sent.
        sushiGame.setElementsCount(queue.size());
    }

    /**
     * Adds the receivers and starts sending the elements (rendering thread).
     */
    public synchronized void spawn() {
        Stage stage = sushiGame.getStage();
        addReceivers(stage);
        // Replacing the previous ticker keeps a second spawn() from doubling the sending rate.
        if (ticker != null) {
            ticker.remove();
        }
        ticker = new SpawnTicker();
        stage.addActor(ticker);
        // The first element is sent right away, not after one interval.
        spawnNextElement();
    }

    /**
     * Stops sending elements; the queue is emptied until the next load.
     */
    public synchronized void stop() {
        if (ticker != null) {
            ticker.remove();
            ticker = null;
        }
        // Elements put back after this go into the queue but are not sent until spawn() starts a
        // ticker again.
        queue.clear();
    }

    /**
     * Puts back an element that was not sorted.
     */
    public synchronized void queueElement(ItemModel itemModel) {
        queue.addLast(itemModel);
    }

    private synchronized void spawnNextElement() {
        // Null once the queue is empty: the ticker keeps running but sends nothing until an
        // element is put back.
        ItemModel itemModel = queue.pollFirst();
        Stage stage = sushiGame.getStage();
        if (itemModel != null && stage != null) {
            stage.addActor(new SortableElement(itemModel, sushiGame));
        }
    }

    /*
    Receivers: half of the categories above the conveyor, the others below
     */
    private void addReceivers(Stage stage) {
        int count = categories.size();
        if (count == 0) {
            return;
        }
        float stageWidth = sushiGame.getStageWidth();
        float stageHeight = sushiGame.getStageHeight();
        // The top row gets the odd one: 5 categories give 3 above and 2 below; 1 category gives
        // none below.
        int topCount = (count + 1) / 2;
        int bottomCount = count - topCount;

        // Top row: from the conveyor's top edge to the stage's top. Bottom row: from 0 to the
        // conveyor's bottom edge.
        float topBottom = stageHeight * Conveyor.TOP_ANCHOR;
        float bottomTop = stageHeight * Conveyor.BOTTOM_ANCHOR;
        addReceiversRow(stage, categories.subList(0, topCount), topBottom, stageHeight, stageWidth);
        if (bottomCount > 0) {
            addReceiversRow(stage, categories.subList(topCount, count), 0, bottomTop, stageWidth);
        }
    }

    private void addReceiversRow(Stage stage, List<String[]> rowCategories, float bottom, float top, float stageWidth) {
        int count = rowCategories.size();
        // Each receiver gets an equal-width cell; count is at least 1 here.
        float cellWidth = stageWidth / count;
        float regionHeight = top - bottom;
        // The plate fits 70% of the cell's width and 55% of the region's height: cells 400 wide in
        // a 220-high region give min(280, 121) = 121.
        float size = Math.min(cellWidth * 0.7f, regionHeight * 0.55f);
        for (int i = 0; i < count; i++) {
            String[] category = rowCategories.get(i);
            Receiver receiver = new Receiver(sushiGame, category[0], category[1], category[2], size, cellWidth * 0.9f);
            float centerX = cellWidth * (i + 0.5f);
            // The image and its label (below it) are centered in the region
            float centerY = bottom + regionHeight / 2 + receiver.getLabelHeight() / 2;
            // Positioned by the plate's lower-left corner; the label hangs below it, inside the
            // group.
            receiver.setPosition(centerX - size / 2, centerY - size / 2);
            stage.addActor(receiver);
        }
    }

    /**
     * An invisible actor that sends an element every interval while it is on the stage.
     */
    private class SpawnTicker extends Actor {

        private float elapsed = 0;

        SpawnTicker() {
            setTouchable(Touchable.disabled);
        }

        @Override
        public void act(float delta) {
            // Runs on the stage's thread; spawnNextElement() is synchronized with load(), stop()
            // and queueElement().
            super.act(delta);
            elapsed += delta;
            if (elapsed >= interval) {
                // Reset to 0, so at most one element is sent per frame, however long the frame.
                elapsed = 0;
                spawnNextElement();
            }
        }
    }
}
