/*
 * Wraps a stored flash card with recto and verso block lists and rebuilds both sides whenever the
 * card is configured from a map. willConfigureWithMap deletes the existing blocks on both sides
 * before the parent applies the map. didConfigureWithMap then inserts the verso blocks as given
 * and the recto blocks with a banner.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractCardFlash;
import com.cylelix.lom.data.model.realm.RealmCard;

import io.realm.Realm;

import java.util.List;
import java.util.Map;

public class CardFlash extends AbstractCardFlash {

    /* Life cycle --------------------------------------------------------------------------------*/

    public CardFlash(final RealmCard realmObject) {
        super(realmObject);
    }

    /* Public methods ----------------------------------------------------------------------------*/

    @Override
    public Map<String, Object> willConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        // Both sides are cleared, so the new map fully replaces the card's content.
        for(Block block : getBlocksRecto()) {
            block.delete();
        }
        for(Block block : getBlocksVerso()) {
            block.delete();
        }

        return super.willConfigureWithMap(map, realm);
    }

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        super.didConfigureWithMap(map, realm);

        Map<String, Object> blocksData = (Map<String, Object>) map.get(relationshipsMapping("blocksVerso"));
        List<Map<String, Object>> blocksMap = (List<Map<String, Object>>) blocksData.get("data");
        setBlocksVerso(insertBlocks(blocksMap, realm));

        // Only the recto side gets a banner from insertBlocksWithBanner, which also receives the
        // whole card map; the verso side uses plain insertBlocks.
        Map<String, Object> rectoBlocksData = (Map<String, Object>) map.get(relationshipsMapping("blocksRecto"));
        List<Map<String, Object>> rectoBlocksMap = (List<Map<String, Object>>) rectoBlocksData.get("data");
        setBlocksRecto(insertBlocksWithBanner(rectoBlocksMap, map, realm));
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
