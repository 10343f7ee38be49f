/*
 * Wraps a stored situation card with answer blocks and optional comment blocks, and reports the
 * highest number of points any answer is worth. Configuration deletes both block lists, lets the
 * parent apply the map, then inserts new answer blocks and, when the map has them, comment blocks.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.archive.ArchivableMap;
import com.cylelix.lom.data.model.definition.AbstractCardSituation;
import com.cylelix.lom.data.model.realm.RealmCard;

import io.realm.Realm;

import java.util.List;
import java.util.Map;

public class CardSituation extends AbstractCardSituation {

    /* Life cycle --------------------------------------------------------------------------------*/

    public CardSituation(final RealmCard realmObject) {
        super(realmObject);
    }

    /* Public methods ----------------------------------------------------------------------------*/

    @Override
    public Map<String, Object> willConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        for(Block block : getBlocksAnswers()) {
            block.delete();
        }

        for(Block block : getBlocksComment()) {
            block.delete();
        }

        return super.willConfigureWithMap(map, realm);
    }

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        super.didConfigureWithMap(map, realm);

        Map<String, Object> blocksData = (Map<String, Object>) map.get(relationshipsMapping("blocksAnswers"));
        List<Map<String, Object>> blocksMap = (List<Map<String, Object>>) blocksData.get("data");
        setBlocksAnswers(insertBlocks(blocksMap, realm));

        // A missing comment entry leaves setBlocksComment uncalled instead of failing.
        Map<String, Object> blocksDataComment = (Map<String, Object>) map.get(relationshipsMapping("blocksComment"));
        if(blocksDataComment != null) {
            List<Map<String, Object>> blocksMapComment = (List<Map<String, Object>>) blocksDataComment.get("data");
            setBlocksComment(insertBlocks(blocksMapComment, realm));
        }
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {
    }

    /**
     * Each answer block's value is cast to an ArchivableMap, and its "points" entry is read as an
     * Integer; blocks without points are skipped. For points 3, null and 5 the result is 5. With
     * no answers, or no points at all, the result stays Integer.MIN_VALUE, which is negative.
     */
    public int maxPoints() {
        int maxPoints = Integer.MIN_VALUE;
        for(Block block : getBlocksAnswers()) {
            ArchivableMap map = (ArchivableMap) block.getValue();
            Integer points = (Integer) map.get("points");
            if(points != null && points > maxPoints) {
                maxPoints = points;
            }
        }
        return maxPoints;
    }
}
