/*
 * Wraps a stored transition card whose block list is rebuilt on each configuration, with the
 * card's background copied onto every new block. willConfigureWithMap deletes the current blocks
 * before the parent applies the map, and didConfigureWithMap inserts the new ones without a
 * banner.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractCardTransition;
import com.cylelix.lom.data.model.realm.RealmCard;

import io.realm.Realm;

import java.util.List;
import java.util.Map;

public class CardTransition extends AbstractCardTransition {

    /* Life cycle --------------------------------------------------------------------------------*/

    public CardTransition(final RealmCard realmObject) {
        super(realmObject);
    }

    /* Public methods ----------------------------------------------------------------------------*/

    @Override
    public Map<String, Object> willConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        for(Block block : getBlocks()) {
            block.delete();
        }

        return super.willConfigureWithMap(map, realm);
    }

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        super.didConfigureWithMap(map, realm);

        Map<String, Object> blocksData = (Map<String, Object>) map.get(relationshipsMapping("blocks"));
        List<Map<String, Object>> blocksMap = (List<Map<String, Object>>) blocksData.get("data");
        setBlocks(insertBlocks(blocksMap, realm));

        // Runs after super.didConfigureWithMap and setBlocks, so each new block takes the card's
        // current background.
        for(Block block : getBlocks()) {
            block.setBackground(getBackground());
        }
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
