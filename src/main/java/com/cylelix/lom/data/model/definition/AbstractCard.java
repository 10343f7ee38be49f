/*
 * Wraps a RealmCard row and exposes its fields and links as a card entity, reading and writing the
 * wrapped realmObject on every call instead of caching values. Plain attributes are set by
 * configureWithDefaultValues or updateWithMap. The many-to-one sequence link and the one-to-many
 * cardBlocks list are kept two-sided: each public setter changes this card's side and then calls
 * the other entity's inverse-relationship method. The inverse-relationship methods in this class
 * change only this card's side. Related realm rows are turned into entities through
 * EntitiesFactory on each read. delete takes apart the block and sequence links before removing
 * the row.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Block;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.realm.RealmBlock;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractCard extends RootObject
{

    //region Constants
    public static final String ENTITY_NAME = "Card";
    //endregion

    //region Realm Class
    public static final Class REALM_CLASS = RealmCard.class;
    //endregion

    //region Attributes
    public static final String DISPLAYED_ATTRIBUTE = "displayed";
    public static final String LAYOUT_ATTRIBUTE = "layout";
    public static final String UID_ATTRIBUTE = "uid";
    public static final String POSITION_ATTRIBUTE = "position";
    public static final String TYPE_ATTRIBUTE = "type";
    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    //endregion

    //region Attributes Keys
    public static final String DISPLAYED_KEY = "displayed";
    public static final String LAYOUT_KEY = "layout";
    public static final String UID_KEY = "id";
    public static final String POSITION_KEY = "order";
    public static final String TYPE_KEY = "type";
    public static final String TIMESTAMP_KEY = "timestamp";
    //endregion

    //region Relationships
    public static final String SEQUENCE_RELATIONSHIP = "sequence";
    public static final String CARD_BLOCKS_RELATIONSHIP = "cardBlocks";
    //endregion

    //region Relationships Mapping
    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    /**
     * Maps a relationship name to its key field name; only "sequence" is registered, so
     * relationshipsKeyMapping("sequence") gives "sequence_id" and any other key gives null.
     */
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();
    public static String relationshipsKeyMapping(String relationshipKey)
    {
        return mapRelationshipsKeyMapping.get(relationshipKey);
    }
    public static String relationshipsMapping(String relationshipKey)
    {
        return mapRelationshipsMapping.get(relationshipKey);
    }
    static {
    mapRelationshipsKeyMapping.put(SEQUENCE_RELATIONSHIP, "sequence_id");
    }
    //endregion

    //region Realm Object
    protected RealmCard realmObject;
    //endregion

    //region Life cycle
    protected AbstractCard(RealmCard realmObject)
    {
        // Every accessor below dereferences this object, so a null here fails with
        // NullPointerException on first use.
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues()
    {
        // uid gets no default and keeps whatever the realm object already holds.
        setDisplayed(false);
        setLayout(0);
        setPosition(0);
        setType(0);
        setTimestamp(0l);
    }


    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        // Only the id, order and timestamp entries are read. An entry that is absent or maps to
        // null leaves its stored value unchanged, and displayed, layout and type are never set
        // from the map.
        Object temp;

        //Attributes
        temp = map.get(UID_KEY);
        if(temp != null)
            setUid(ValuesUtils.stringFromObject(temp));
        temp = map.get(POSITION_KEY);
        if(temp != null)
            setPosition(ValuesUtils.integerFromObject(temp));
        temp = map.get(TIMESTAMP_KEY);
        if(temp != null)
            setTimestamp(ValuesUtils.longFromObject(temp));

    }



    @Override
    public void delete()
    {
        // getCardBlocks builds a new list before the loop starts, so deleting blocks cannot
        // disturb the iteration. Each block's link to this card is cleared before that block is
        // deleted.
        for (Block deleteObject : getCardBlocks()) {
            deleteObject.setCard(null);
            deleteObject.delete();
        }
        // Going through setSequence removes this card from the old sequence's cards list, so that
        // list no longer holds the row about to be deleted.
        setSequence(null);

        // Removing the row comes last because the steps above still read realmObject, which
        // becomes invalid once it is deleted.
        realmObject.deleteFromRealm();
    }
    //endregion

    //region Validity
    @Override
    public boolean isRealmObjectValid()
    {
        // Becomes false once deleteFromRealm has run on this card.
        return realmObject.isValid();
    }
    @Override
    public boolean needToBeUpdated(long timestamp)
    {
        // True when the stored timestamp is at or after the argument: stored 100 with argument 90
        // or 100 gives true, with argument 150 gives false.
        return getTimestamp() >= timestamp;
    }
    //endregion

    //region Getters
    /**
     *  Getter for displayed of type primitive
     *
     */
    public boolean isDisplayed()
    {
        return realmObject.isDisplayed();
    }

    /**
     *  Getter for layout of type primitive
     *
     */
    public int getLayout()
    {
        return realmObject.getLayout();
    }

    /**
     *  Getter for uid of type primitive
     *
     */
    @Override
    public String getUid()
    {
        return realmObject.getUid();
    }

    /**
     *  Getter for position of type primitive
     *
     */
    public int getPosition()
    {
        return realmObject.getPosition();
    }

    /**
     *  Getter for type of type primitive
     *
     */
    public int getType()
    {
        return realmObject.getType();
    }

    /**
     *  Getter for timestamp of type primitive
     *
     */
    public long getTimestamp()
    {
        return realmObject.getTimestamp();
    }

    /**
     *  Getter for sequence of type many-to-one
     *
     * @return Sequence object
     */
    public Sequence getSequence()
    {
        // Null when no sequence is linked; otherwise the realm row is wrapped by EntitiesFactory
        // and cast, which throws ClassCastException if the factory returns anything but a
        // Sequence.
        return realmObject.getSequence() == null ? null : (Sequence) EntitiesFactory.entityForRealmObject(realmObject.getSequence());
    }

    /**
     *  Getter for cardBlocks of type one-to-many
     *
     * @return List of Block objects
     */
    public ImmutableList<Block> getCardBlocks()
    {
        // A new list of wrapped entities is built on every call, in stored order. Changing the
        // stored relation takes the cardBlocks setters, not the returned list.
        List<Block> list = new ArrayList<>();
        for (RealmBlock current : realmObject.getCardBlocks()){
            list.add((Block) EntitiesFactory.entityForRealmObject(current));
        }
        return new ImmutableList<>(list);
    }

    //endregion

    //region Setters
    /**
     *  Setter for displayed
     *
     */
    public void setDisplayed(boolean displayed)
    {
        realmObject.setDisplayed(displayed);
    }

    /**
     *  Setter for layout
     *
     */
    public void setLayout(int layout)
    {
        realmObject.setLayout(layout);
    }

    /**
     *  Setter for uid
     *
     */
    public void setUid(String uid)
    {
        realmObject.setUid(uid);
    }

    /**
     *  Setter for position
     *
     */
    public void setPosition(int position)
    {
        realmObject.setPosition(position);
    }

    /**
     *  Setter for type
     *
     */
    public void setType(int type)
    {
        realmObject.setType(type);
    }

    /**
     *  Setter for timestamp
     *
     */
    public void setTimestamp(long timestamp)
    {
        realmObject.setTimestamp(timestamp);
    }

    /**
     *  WARNING: This operation do not update the inverse relationship
     */
    protected void setSequenceInverseRelationship(AbstractSequence sequence)
    {
        // The card is first taken out of its current sequence's cards list, so the old sequence
        // stops listing it. The new sequence is not told about the link.
        if(realmObject.getSequence() != null) {
            realmObject.getSequence().getCards().remove(realmObject);
        }
        if (sequence == null)
        {
            realmObject.setSequence(null);
        }
        else
        {
            realmObject.setSequence(sequence.realmObject);
        }
    }

    /**
     *  Setter for sequence
     *
     */
    public void setSequence(Sequence sequence)
    {
        // As in setSequenceInverseRelationship, the old sequence drops this card first.
        if(realmObject.getSequence() != null) {
            realmObject.getSequence().getCards().remove(realmObject);
        }
        if (sequence == null)
        {
            realmObject.setSequence(null);
        }
        else
        {
            realmObject.setSequence(sequence.realmObject);
            // The new sequence is told to record this card. A null argument ends with no sequence
            // and no call on any sequence.
            sequence.setCardsInverseRelationship(this);
        }
    }

    /**
     *  WARNING: This operation do not update the inverse relationship
     */
    protected void setCardBlocksInverseRelationship(AbstractBlock block)
    {
        // The contains check keeps the list free of duplicates when the same block links itself
        // more than once.
        if(!realmObject.getCardBlocks().contains(block.realmObject))
            realmObject.getCardBlocks().add(block.realmObject);
    }

    /**
     *  Setter for cardBlocks
     *
     */
    public void setCardBlocks(List<Block> cardBlocks)
    {
        RealmList<RealmBlock> realmCardBlocks = realmObject.getCardBlocks();
        // Each current block's card link is cleared at the realm level before the list is emptied,
        // so blocks dropped from this card stop pointing at it.
        for (RealmBlock current : realmCardBlocks){
            current.setCard(null);
        }
        realmCardBlocks.clear();
        // A null argument leaves the card with no blocks.
        if(cardBlocks == null)
            return;
        for (AbstractBlock block: cardBlocks)
        {
            // Blocks are added in the given order with no duplicate check, so a block listed twice
            // is stored twice.
            realmCardBlocks.add(block.realmObject);
            block.setCardInverseRelationship(this);
        }
    }

    public void addCardBlocksObject(Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getCardBlocks();
        // Unlike setCardBlocksInverseRelationship, this appends without checking, so adding a
        // block already present makes a second entry.
        realmList.add(block.realmObject);
        block.setCardInverseRelationship(this);
    }

    public void addCardBlocksList(List<Block> blocks)

    {
        // A null list throws NullPointerException; an empty list changes nothing.
        for (Block current : blocks)
        {
        RealmList<RealmBlock> realmList = realmObject.getCardBlocks();
        realmList.add(current.realmObject);
        current.setCardInverseRelationship(this);
        }
    }

    public void removeCardBlocksObject(Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getCardBlocks();
        // remove drops only the first matching entry and returns false when the block is absent;
        // in that case the block's own link is left as it is.
        if(realmList.remove(block.realmObject))
        {
            block.setCardInverseRelationship(null);
        }
    }

    public void removeCardBlocksList(List<Block> blocks)

    {
        for (Block current : blocks)
        {
        RealmList<RealmBlock> realmList = realmObject.getCardBlocks();
        // Blocks that are not in the list are skipped without touching their link.
        if(realmList.remove(current.realmObject))
        {
            current.setCardInverseRelationship(null);
        }
        }
    }

    public void insertCardBlocksObject(int index, Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getCardBlocks();
        // index must lie between 0 and the current size inclusive, or the list throws
        // IndexOutOfBoundsException; no duplicate check is made.
        realmList.add(index, block.realmObject);
        block.setCardInverseRelationship(this);
    }

    //endregion

    //region Realm Converters
    @Override
    public Map<String, Object> convertToMap()
    {
        return null;
    }

    //endregion
}
