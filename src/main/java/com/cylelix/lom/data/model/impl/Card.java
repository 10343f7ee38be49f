/*
 * Base card entity over a RealmCard. All card types share that Realm class, so the stored type
 * decides which subclass wraps the object, both when a card is created from a server map and when
 * it gets its defaults. Besides tracking whether the card has been displayed, which feeds its
 * sequence's viewed-card count, it creates the card's blocks from lists of maps, optionally
 * placing a banner block first and giving every block a consecutive position.
 */
package com.cylelix.lom.data.model.impl;

import android.text.TextUtils;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.definition.AbstractCard;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.types.BlockType;
import com.cylelix.lom.data.types.CardType;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Card extends AbstractCard {

    /* Constants ---------------------------------------------------------------------------------*/

    // Optional banner of a card (an image, or a map with the image and its "alignment"), shown as
    // the first block of the card's recto
    public static final String BANNER_KEY = "banner";

    /* Life cycle --------------------------------------------------------------------------------*/

    public Card(final RealmCard realmObject) {
        super(realmObject);
    }

    public static Card insertNewCard(final Map<String, Object> map, final Realm realm) {
        // The type string in the map picks the entity name, so the factory creates the matching
        // card subclass.
        String entityName = CardType.fromString(ValuesUtils.stringFromObject(map.get(TYPE_KEY))).getEntityName();
        return (Card) EntitiesFactory.insertNewEntity(entityName, realm);
    }

    /* Public methods ----------------------------------------------------------------------------*/

    @Override
    public void configureWithDefaultValues() {
        super.configureWithDefaultValues();

        // All the cards share one realm class: the type stored tells which entity wraps the object
        for (CardType cardType : CardType.values()) {
            // The class simple name is compared with each type's entity name; when none matches,
            // the type set by the parent defaults stays.
            if (cardType.getEntityName().equals(getClass().getSimpleName())) {
                setType(cardType.getIntValue());
                break;
            }
        }
    }

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        // The layout string from the map goes through layoutCode, which in this class yields 0 for
        // every value.
        setLayout(layoutCode(ValuesUtils.stringFromObject(map.get(LAYOUT_KEY))));
    }

    public CardType cardType() {
        return CardType.fromInteger(getType());
    }

    public Training getTraining() {
        Sequence sequence = getSequence();
        // A card reaches its training only through its sequence; no sequence gives null.
        return sequence == null ? null : sequence.getTraining();
    }

    public void markAsDisplayed() {
        // The guard makes the sequence's viewed-card count grow at most once per display of this
        // card.
        if (isDisplayed()) {
            return;
        }

        setDisplayed(true);

        Sequence sequence = getSequence();
        if (sequence != null) {
            sequence.incrementViewedCardsCount();
        }
    }

    public void reset() {
        // Only the flag is cleared; the sequence count is not lowered, so a later markAsDisplayed
        // counts the card again.
        setDisplayed(false);
    }

    /**
     * @return the code of the layout of the card, for the cards having several layouts
     */
    public String layoutStringCode() {
        return null;
    }

    /**
     * @return the layout stored for the layout code received with the card
     */
    public int layoutCode(final String value) {
        return 0;
    }

    /* Blocks ------------------------------------------------------------------------------------*/

    protected List<Block> insertBlocks(final List<Map<String, Object>> blocksData, final Realm realm) {
        // Blocks without a banner are numbered from position 0.
        return insertBlocks(blocksData, realm, 0);
    }

    protected List<Block> insertBlocksWithBanner(final List<Map<String, Object>> blocksData, final Map<String, Object> cardData, final Realm realm) {
        List<Block> blocks = new ArrayList<>();

        Map<String, Object> bannerData = bannerBlockData(cardData);
        if (bannerData != null) {
            blocks.add(insertBlock(bannerData, 0, realm));
        }

        // Numbering continues after the banner: a banner with three blocks gives positions 0 for
        // the banner, then 1, 2 and 3.
        blocks.addAll(insertBlocks(blocksData, realm, blocks.size()));
        return blocks;
    }

    /* Private methods ---------------------------------------------------------------------------*/

    private List<Block> insertBlocks(final List<Map<String, Object>> blocksData, final Realm realm, final int firstPosition) {
        List<Block> blocks = new ArrayList<>();
        // A null list gives no blocks rather than an error.
        if (blocksData == null) {
            return blocks;
        }

        int position = firstPosition;
        for (Map<String, Object> blockData : blocksData) {
            blocks.add(insertBlock(blockData, position++, realm));
        }
        return blocks;
    }

    private Block insertBlock(final Map<String, Object> blockData, final int position, final Realm realm) {
        Block block = (Block) EntitiesFactory.insertNewEntity(Block.ENTITY_NAME, realm);
        block.configureWithMap(blockData, realm);
        // The position is set after configureWithMap, so the computed index is the final value.
        block.setPosition(position);
        // Links the block to this card as it is created.
        addCardBlocksObject(block);
        return block;
    }

    private static Map<String, Object> bannerBlockData(final Map<String, Object> cardData) {
        Object banner = cardData == null ? null : cardData.get(BANNER_KEY);

        Map<String, Object> bannerData;
        if (banner instanceof Map) {
            // A map banner is copied so the type put below does not alter the caller's map, and
            // the original map is also kept whole under the value key.
            bannerData = new HashMap<>((Map<String, Object>) banner);
            bannerData.put(Block.VALUE_KEY, banner);
        } else if (banner instanceof String && !TextUtils.isEmpty((String) banner)) {
            bannerData = new HashMap<>();
            bannerData.put(Block.IMAGE_KEY, banner);
        } else {
            return null;
        }

        // Set last, so a type key inside a map banner is always replaced by the banner type.
        bannerData.put(Block.TYPE_KEY, BlockType.BANNER.getValue());
        return bannerData;
    }
}
