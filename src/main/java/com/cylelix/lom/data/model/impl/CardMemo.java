/*
 * Wraps a stored memo card with recto and verso blocks, links it to the sequence notions it
 * covers, and picks which memo card of a sequence to show next. Configuration deletes the old
 * blocks, lets the parent apply the map, then rebuilds the blocks. It then queries the
 * SequenceNotion rows that match the listed notion ids within this card's sequence and training.
 * updateCheckedStatus changes the checked flag together with the checked-card count of every
 * linked notion.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.framework.utils.CollectionUtils;
import com.cylelix.lom.data.model.definition.AbstractCardMemo;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmCard;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardMemo extends AbstractCardMemo {

    /* Life cycle --------------------------------------------------------------------------------*/

    public CardMemo(final RealmCard realmObject) {
        super(realmObject);
    }

    /* Public methods ----------------------------------------------------------------------------*/

    @Override
    public Map<String, Object> willConfigureWithMap(final Map<String, Object> map, final Realm realm) {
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

        Map<String, Object> rectoBlocksData = (Map<String, Object>) map.get(relationshipsMapping("blocksRecto"));
        List<Map<String, Object>> rectoBlocksMap = (List<Map<String, Object>>) rectoBlocksData.get("data");
        setBlocksRecto(insertBlocksWithBanner(rectoBlocksMap, map, realm));

        // These identifiers come from relationshipsKeyMapping rather than relationshipsMapping and
        // form a plain list of notion uids. An empty or missing list sets the relation to null.
        List<String> relatedSequenceNotionsIdentifiers = (List<String>) map.get(relationshipsKeyMapping("relatedSequenceNotions"));
        if(!CollectionUtils.isEmpty(relatedSequenceNotionsIdentifiers)) {
            // Builds sequence.uid = S AND training uid = T AND (notion.uid = a OR notion.uid = b
            // ...). For ids [a, b] the loop emits equalTo(a), or(), equalTo(b) inside the group.
            // Matching on the training uid as well excludes notions whose sequence has the same
            // uid but belongs to another training.
            RealmQuery query = realm.where(SequenceNotion.REALM_CLASS);
            query.equalTo("sequence.uid", getSequence().getUid());
            query.equalTo("sequence.coaching.training.uid", getSequence().getTraining().getUid());
            query.beginGroup();
            for (int i = 0; i < relatedSequenceNotionsIdentifiers.size(); i++) {
                if(i > 0) {
                    query.or();
                }
                String notionIdentifier = relatedSequenceNotionsIdentifiers.get(i);
                query.equalTo("notion.uid", notionIdentifier);
            }
            query.endGroup();
            setRelatedSequenceNotions(EntitiesFactory.entitiesForRealmObjects(query.findAll()));
        } else {
            setRelatedSequenceNotions(null);
        }
    }

    /**
     * Returns a fresh map holding the card uid under "id" and its current presentedCount under
     * "presentedCount".
     */
    public Map<String, Object> trackingInformation() {
        Map<String, Object> trackingInfo = new HashMap<>();
        trackingInfo.put("id", this.getUid());
        trackingInfo.put("presentedCount", this.getPresentedCount());
        return trackingInfo;
    }
    
    public void updateCheckedStatus(final boolean checked) {
        // Does nothing when the flag already matches, so the counts move only on a real change.
        // For example, checking an unchecked card linked to two notions increments each notion's
        // count once, and unchecking it decrements each once.
        if(checked == isChecked()) {
            return;
        }

        if(checked) {
            for(SequenceNotion notion : getRelatedSequenceNotions()) {
                notion.incrementCheckedCardsCount();
            }
        } else {
            for(SequenceNotion notion : getRelatedSequenceNotions()) {
                notion.decrementCheckedCardsCount();
            }
        }

        setChecked(checked);
    }

    /**
     * Sorts the cards of this sequence and training ascending by displayed, then presentedCount,
     * then checked, and takes the first. For example, two cards equal on displayed and presented 0
     * and 2 times yield the one presented 0 times. Returns null when there are no cards; the cast
     * expects the factory to give back a CardMemo for the chosen card.
     */
    public static CardMemo nextCardMemoForSequence(final Realm initialRealm, final Sequence sequence) {
        RealmResults<RealmCard> cards = initialRealm.where(RealmCard.class)
                .equalTo("sequence.uid", sequence.getUid())
                .equalTo("sequence.coaching.training.uid", sequence.getTraining().getUid())
                .findAll()
                .sort(new String[]{"displayed", "presentedCount", "checked"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING});
        final RealmCard realmCard = cards.isEmpty() ? null : cards.first();
        if (realmCard == null) {
            return null;
        }
        return (CardMemo) EntitiesFactory.entityForRealmObject(realmCard);
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
