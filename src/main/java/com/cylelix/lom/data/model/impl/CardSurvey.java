/*
 * Wraps a stored survey card whose answer blocks are rebuilt on configuration and whose layout is
 * stored as an integer code. Old answer blocks are always deleted first. New ones are inserted
 * only for the slider layout, so other layouts get no answer blocks from the map.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractCardSurvey;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.types.CardSurveyLayoutType;

import io.realm.Realm;

import java.util.List;
import java.util.Map;

public class CardSurvey extends AbstractCardSurvey {

    /* Life cycle --------------------------------------------------------------------------------*/

    public CardSurvey(final RealmCard realmObject) {
        super(realmObject);
    }

    /* Public methods ----------------------------------------------------------------------------*/

    @Override
    public Map<String, Object> willConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        for(Block block : getBlocksAnswers()) {
            block.delete();
        }

        return super.willConfigureWithMap(map, realm);
    }

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        super.didConfigureWithMap(map, realm);

        // The layout is read after the parent has applied the map. Only the SLIDER layout reads
        // the blocksAnswers entry, so maps for other layouts can leave that entry out.
        if(CardSurveyLayoutType.fromInteger(getLayout()) == CardSurveyLayoutType.SLIDER) {
            Map<String, Object> blocksData = (Map<String, Object>) map.get(relationshipsMapping("blocksAnswers"));
            List<Map<String, Object>> blocksMap = (List<Map<String, Object>>) blocksData.get("data");
            setBlocksAnswers(insertBlocks(blocksMap, realm));
        }
    }

    @Override
    public String layoutStringCode() {
        // layoutStringCode and layoutCode convert in both directions through CardSurveyLayoutType.
        return CardSurveyLayoutType.fromInteger(getLayout()).getValue();
    }

    @Override
    public int layoutCode(final String value) {
        return CardSurveyLayoutType.fromString(value).getIntValue();
    }

    public void didConvertObjectToMap(Map<String, Object> map, Realm realm) {
        // empty method
    }
}
