package com.cylelix.lom.sequences.wordspool.game;

import com.cylelix.lom.data.model.impl.SequenceWordsPoolCategory;
import com.cylelix.lom.sequences.gdx.LibGDXUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the words pool, as the game uses it on its rendering thread: its values are read once, on the
 * main thread, from the sequence's category.
 */
public class Category {

    private final SequenceWordsPoolCategory category;
    private final String rawName;
    private final String image;
    private final List<String> words;

    public Category(SequenceWordsPoolCategory category) {
        this.category = category;
        // A null name becomes "", so getName and getRawName never return null.
        this.rawName = category.getName() == null ? "" : category.getName();
        this.image = category.getImage();
        // The list is copied once here, so later changes to the category's list don't reach the
        // game thread.
        this.words = new ArrayList<>(category.wordsList());
    }

    /**
     * The name shown in the corner (plain text).
     */
    public String getName() {
        return LibGDXUtils.getText(rawName);
    }

    /**
     * The name as the data gives it.
     */
    public String getRawName() {
        return rawName;
    }

    public String getImage() {
        return image;
    }

    public List<String> wordsList() {
        return words;
    }

    public boolean contains(String word) {
        // A null word is never in the category.
        return word != null && words.contains(word);
    }

    public SequenceWordsPoolCategory getCategory() {
        return category;
    }
}
