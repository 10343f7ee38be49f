/*
 * Rebuilds a words pool game's categories from its sequence map and keeps its category and word
 * totals. When the map holds the categories, the old ones are deleted and new ones are inserted in
 * entry order with their positions, and their words are counted. Totals given in the map take
 * precedence over the counted ones. allShuffledWords gathers the words of every category into one
 * list in random order.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.SequenceGame;
import com.cylelix.lom.data.model.definition.AbstractSequenceWordsPool;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmSequence;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SequenceWordsPool extends AbstractSequenceWordsPool implements SequenceGame
{
    public SequenceWordsPool(RealmSequence realmObject)
    {
        super(realmObject);
    }

    /**
     * The categories (and their words) come with the sequence.
     */
    @Override
    public void didConfigureWithMap(Map<String, Object> dictionary, Realm realm)
    {
        super.didConfigureWithMap(dictionary, realm);

        Object categoriesObject = dictionary.get(relationshipsMapping(WORDS_POOL_CATEGORIES_RELATIONSHIP));
        // Without categories in the map, the counts below are left unchanged as well.
        if (categoriesObject == null)
        {
            return;
        }
        for (SequenceWordsPoolCategory category : getWordsPoolCategories())
        {
            category.setSequence(null);
            category.delete();
        }
        int position = 0;
        int wordsCount = 0;
        for (Map<String, Object> categoryData : dictionariesFromObject(categoriesObject))
        {
            SequenceWordsPoolCategory category = (SequenceWordsPoolCategory) EntitiesFactory.insertNewEntity(SequenceWordsPoolCategory.ENTITY_NAME, realm);
            category.setPosition(position);
            category.configureWithMap(categoryData, realm);
            // A uid set by configureWithMap is kept. Otherwise one is built from the pool uid and
            // the position, for example "p1-2".
            if (category.getUid() == null)
            {
                category.setUid(getUid() + "-" + position);
            }
            addWordsPoolCategoriesObject(category);
            // Counts every word of each category, including words that also appear in other
            // categories.
            wordsCount += category.wordsList().size();
            position++;
        }
        // The counts given with the sequence, or the ones of its categories
        Object categoriesCount = dictionary.get(CATEGORIES_COUNT_KEY);
        // For example, three categories of 4, 5 and 6 words with no counts in the map give a
        // categories count of 3 and a words total of 15.
        setCategoriesCount(categoriesCount != null ? ValuesUtils.integerFromObject(categoriesCount) : position);
        Object totalWordsCount = dictionary.get(TOTAL_WORDS_COUNT_KEY);
        setTotalWordsCount(totalWordsCount != null ? ValuesUtils.integerFromObject(totalWordsCount) : wordsCount);
    }

    public List<SequenceWordsPoolCategory> getSortedWordsPoolCategories()
    {
        List<SequenceWordsPoolCategory> categories = getWordsPoolCategories().list();
        Collections.sort(categories, new Comparator<SequenceWordsPoolCategory>()
        {
            @Override
            public int compare(SequenceWordsPoolCategory category1, SequenceWordsPoolCategory category2)
            {
                return Integer.compare(category1.getPosition(), category2.getPosition());
            }
        });
        return categories;
    }

    /**
     * The words of all the categories, in a random order.
     */
    public List<String> allShuffledWords()
    {
        List<String> words = new ArrayList<>();
        for (SequenceWordsPoolCategory category : getWordsPoolCategories())
        {
            // A word that appears in several categories is added once per category;
            // Collections.shuffle gives a new order on each call.
            words.addAll(category.wordsList());
        }
        Collections.shuffle(words);
        return words;
    }
}
