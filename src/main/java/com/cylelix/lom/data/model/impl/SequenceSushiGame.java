/*
 * Rebuilds a sushi game's categories from the sequence map it is configured with and lists them in
 * their stored order. When the map holds the categories relationship, each existing category is
 * unlinked and deleted. Then one new category is inserted per entry, numbered by position and
 * given a uid built from the game's uid, before it is configured from its entry.
 * getSortedSushiGameCategories reads those positions back to restore the order of the entries.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.SequenceGame;
import com.cylelix.lom.data.model.definition.AbstractSequenceSushiGame;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmSequence;

import io.realm.Realm;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SequenceSushiGame extends AbstractSequenceSushiGame implements SequenceGame
{
    public SequenceSushiGame(RealmSequence realmObject)
    {
        super(realmObject);
    }

    /**
     * The categories (and their items) come with the sequence.
     */
    @Override
    public void didConfigureWithMap(Map<String, Object> dictionary, Realm realm)
    {
        super.didConfigureWithMap(dictionary, realm);

        // A missing key keeps the current categories; any present value clears them first.
        Object categoriesObject = dictionary.get(relationshipsMapping(SUSHI_GAME_CATEGORIES_RELATIONSHIP));
        if (categoriesObject == null)
        {
            return;
        }
        for (SequenceSushiGameCategory category : getSushiGameCategories())
        {
            // Each old category is unlinked from this sequence and then deleted, so the rebuilt
            // relationship holds only the new entries.
            category.setSequence(null);
            category.delete();
        }
        int position = 0;
        for (Map<String, Object> categoryData : dictionariesFromObject(categoriesObject))
        {
            SequenceSushiGameCategory category = (SequenceSushiGameCategory) EntitiesFactory.insertNewEntity(SequenceSushiGameCategory.ENTITY_NAME, realm);
            category.setPosition(position);
            // The uid is set before configureWithMap runs; for example, game uid "g1" gives
            // "g1-0", "g1-1" and so on.
            category.setUid(getUid() + "-" + position);
            category.configureWithMap(categoryData, realm);
            addSushiGameCategoriesObject(category);
            position++;
        }
    }

    public List<SequenceSushiGameCategory> getSortedSushiGameCategories()
    {
        // Ascending position matches the order of the entries in the configuring map.
        List<SequenceSushiGameCategory> categories = getSushiGameCategories().list();
        Collections.sort(categories, new Comparator<SequenceSushiGameCategory>()
        {
            @Override
            public int compare(SequenceSushiGameCategory category1, SequenceSushiGameCategory category2)
            {
                return Integer.compare(category1.getPosition(), category2.getPosition());
            }
        });
        return categories;
    }
}
