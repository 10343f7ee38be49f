/*
 * Rebuilds a multiple-choice answer's content blocks each time the answer is configured from a
 * map. willConfigureWithMap deletes the old blocks and clears the link. didConfigureWithMap then
 * inserts one block per dictionary in the incoming list and numbers the blocks in order.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSequenceMultipleChoiceAnswer;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmSequenceMultipleChoiceAnswer;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SequenceMultipleChoiceAnswer extends AbstractSequenceMultipleChoiceAnswer
{
    /**
     * Key of the block list when the value arrives wrapped, as in {"data": [...]}.
     */
    private static final String BLOCKS_DATA_KEY = "data";

    public SequenceMultipleChoiceAnswer(RealmSequenceMultipleChoiceAnswer realmObject)
    {
        super(realmObject);
    }

    @Override
    public Map<String, Object> willConfigureWithMap(Map<String, Object> map, Realm realm)
    {
        for (Block block : getData())
        {
            block.delete();
        }
        setData(null);
        // Returns a copy, so anything later done to the returned map leaves the caller's map
        // untouched.
        return new HashMap<>(map);
    }

    /**
     * The answer is made of blocks, given as a list or as a dictionary holding the list under "data".
     */
    @Override
    public void didConfigureWithMap(Map<String, Object> map, Realm realm)
    {
        // The value may be the list itself or a dictionary wrapping it; after unwrapping, anything
        // that is not a list yields no blocks.
        Object blocksObject = map.get(relationshipsMapping(DATA_RELATIONSHIP));
        if (blocksObject instanceof Map)
        {
            blocksObject = ((Map) blocksObject).get(BLOCKS_DATA_KEY);
        }
        List<Block> blocks = new ArrayList<>();
        if (blocksObject instanceof List)
        {
            int position = 0;
            for (Object blockObject : (List) blocksObject)
            {
                // Entries that are not dictionaries are skipped before a position is taken, so
                // [map, "x", map] yields blocks at positions 0 and 1.
                if (!(blockObject instanceof Map))
                {
                    continue;
                }
                // Each block is inserted, configured from its own dictionary, and then given its
                // position, so the list order overrides any position found in the block's data.
                Block block = (Block) EntitiesFactory.insertNewEntity(Block.ENTITY_NAME, realm);
                block.configureWithMap((Map<String, Object>) blockObject, realm);
                block.setPosition(position++);
                blocks.add(block);
            }
        }
        // A missing or unusable value still replaces the data, with an empty list.
        setData(blocks);
    }

    @Override
    public void didConvertObjectToMap(Map<String, Object> convertedObject)
    {
        // Nothing to do
    }
}
