/*
 * Extends the card entity with two one-sided block lists, blocksRecto and blocksVerso, stored on
 * the RealmCard row next to the inherited cardBlocks list. Each list has the same operations:
 * replace all, add one or many, remove one or many, and insert at an index. These operations act
 * only on the card's realm list and never on the blocks. The sequence and cardBlocks methods
 * repeat AbstractCard's bodies, so those links stay two-sided. delete removes every recto block,
 * then every verso block, then hands over to the parent's delete.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Block;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.realm.RealmBlock;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractCardFlash extends Card
{

    //region Constants
    public static final String ENTITY_NAME = "CardFlash";
    //endregion

    //region Realm Class
    public static final Class REALM_CLASS = RealmCard.class;
    //endregion

    //region Relationships
    public static final String BLOCKS_RECTO_RELATIONSHIP = "blocksRecto";
    public static final String BLOCKS_VERSO_RELATIONSHIP = "blocksVerso";
    //endregion

    //region Relationships Mapping
    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    /**
     * The name map registers "blocksRecto" -> "recto" and "blocksVerso" -> "verso". The key map is
     * empty, so relationshipsKeyMapping returns null for every key when called through this class.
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
    mapRelationshipsMapping.put(BLOCKS_RECTO_RELATIONSHIP, "recto");
    mapRelationshipsMapping.put(BLOCKS_VERSO_RELATIONSHIP, "verso");
    }
    //endregion

    //region Life cycle
    protected AbstractCardFlash(RealmCard realmObject)
    {
        super(realmObject);
    }

    /**
     * Adds no defaults of its own, so both block lists keep whatever the row already holds.
     */
    public void configureWithDefaultValues() { super.configureWithDefaultValues(); }


    public void updateWithMap(Map<String, Object> map)
    {
        // Reads only "id", "order" and "timestamp" and skips missing or null entries. Neither
        // block list is filled from the map, and super is not called.
        Object temp;

        //Attributes
        temp = map.get("id");
        if(temp != null)
            setUid(ValuesUtils.stringFromObject(temp));
        temp = map.get("order");
        if(temp != null)
            setPosition(ValuesUtils.integerFromObject(temp));
        temp = map.get("timestamp");
        if(temp != null)
            setTimestamp(ValuesUtils.longFromObject(temp));

    }



    @Override
    public void delete()
    {
        // Recto blocks go first, then verso blocks. Each getter builds its list before the loop,
        // so deleting blocks does not disturb the iteration.
        for (Block deleteObject : getBlocksRecto()) {
            deleteObject.delete();
        }
        for (Block deleteObject : getBlocksVerso()) {
            deleteObject.delete();
        }

        // The parent's delete runs only after the blocks of both lists are deleted.
        super.delete();
    }
    //endregion

    //region Validity
    public boolean isRealmObjectValid()
    {
        // False once the realm object has been deleted.
        return realmObject.isValid();
    }
    public boolean needToBeUpdated(long timestamp)
    {
        // True when the stored timestamp is at or after the argument: stored 50 with argument 50
        // gives true, with argument 60 gives false.
        return getTimestamp() >= timestamp;
    }
    //endregion

    //region Getters
    /**
     *  Getter for blocksRecto of type one-to-many
     *
     * @return List of Block objects
     */
    public ImmutableList<Block> getBlocksRecto(){
        // A new list is built per call, wrapping each recto row through EntitiesFactory in stored
        // order; a row wrapped as another type throws ClassCastException.
        List<Block> list = new ArrayList<>();
        for (RealmBlock current : realmObject.getBlocksRecto()){
            list.add((Block) EntitiesFactory.entityForRealmObject(current));
        }
        return new ImmutableList<>(list);
    }

    /**
     *  Getter for blocksVerso of type one-to-many
     *
     * @return List of Block objects
     */
    public ImmutableList<Block> getBlocksVerso(){
        // Same as getBlocksRecto but over the separately stored verso list.
        List<Block> list = new ArrayList<>();
        for (RealmBlock current : realmObject.getBlocksVerso()){
            list.add((Block) EntitiesFactory.entityForRealmObject(current));
        }
        return new ImmutableList<>(list);
    }

    /**
     *  Getter for displayed of type primitive
     *
     */
    @Override
    public boolean isDisplayed()
    {
        return realmObject.isDisplayed();
    }

    /**
     *  Getter for layout of type primitive
     *
     */
    @Override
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
    @Override
    public int getPosition()
    {
        return realmObject.getPosition();
    }

    /**
     *  Getter for type of type primitive
     *
     */
    @Override
    public int getType()
    {
        return realmObject.getType();
    }

    /**
     *  Getter for timestamp of type primitive
     *
     */
    @Override
    public long getTimestamp()
    {
        return realmObject.getTimestamp();
    }

    /**
     *  Getter for sequence of type many-to-one
     *
     * @return Sequence object
     */
    @Override
    public Sequence getSequence()
    {
        // Null when no sequence is linked; otherwise the wrapped sequence.
        return realmObject.getSequence() == null ? null : (Sequence) EntitiesFactory.entityForRealmObject(realmObject.getSequence());
    }

    /**
     *  Getter for cardBlocks of type one-to-many
     *
     * @return List of Block objects
     */
    @Override
    public ImmutableList<Block> getCardBlocks()
    {
        // Reads cardBlocks, which is stored apart from both the recto and verso lists.
        List<Block> list = new ArrayList<>();
        for (RealmBlock current : realmObject.getCardBlocks()){
            list.add((Block) EntitiesFactory.entityForRealmObject(current));
        }
        return new ImmutableList<>(list);
    }

    //endregion

    //region Setters
    /**
     *  Setter for blocksRecto
     *
     */
    public void setBlocksRecto(List<Block> blocksRecto)
    {
        // Clears the list, then refills it in the given order. No block is notified, a block given
        // twice is stored twice, and a null argument leaves the list empty.
        RealmList<RealmBlock> realmBlocksRecto = realmObject.getBlocksRecto();
        realmBlocksRecto.clear();
        if(blocksRecto == null)
            return;
        for (AbstractBlock block: blocksRecto)
        {
            realmBlocksRecto.add(block.realmObject);
        }
    }

    public void addBlocksRectoObject(Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getBlocksRecto();
        // No duplicate check: adding a block already present stores it again.
        realmList.add(block.realmObject);
    }

    public void addBlocksRectoList(List<Block> blocks)

    {
        // A null list throws NullPointerException; an empty one changes nothing.
        for (Block current : blocks)
        {
        RealmList<RealmBlock> realmList = realmObject.getBlocksRecto();
        realmList.add(current.realmObject);
        }
    }

    public void removeBlocksRectoObject(Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getBlocksRecto();
        // Removes the first match only; an absent block is ignored.
        realmList.remove(block.realmObject);
    }

    public void removeBlocksRectoList(List<Block> blocks)

    {
        for (Block current : blocks)
        {
        RealmList<RealmBlock> realmList = realmObject.getBlocksRecto();
        realmList.remove(current.realmObject);
        }
    }

    public void insertBlocksRectoObject(int index, Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getBlocksRecto();
        // index must lie between 0 and the current size inclusive, or IndexOutOfBoundsException is
        // thrown.
        realmList.add(index, block.realmObject);
    }

    /**
     *  Setter for blocksVerso
     *
     */
    public void setBlocksVerso(List<Block> blocksVerso)
    {
        // Same steps as setBlocksRecto, applied to the verso list only.
        RealmList<RealmBlock> realmBlocksVerso = realmObject.getBlocksVerso();
        realmBlocksVerso.clear();
        if(blocksVerso == null)
            return;
        for (AbstractBlock block: blocksVerso)
        {
            realmBlocksVerso.add(block.realmObject);
        }
    }

    public void addBlocksVersoObject(Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getBlocksVerso();
        // Appends even when the block is already present in the verso list.
        realmList.add(block.realmObject);
    }

    public void addBlocksVersoList(List<Block> blocks)

    {
        // A null list throws NullPointerException before anything changes.
        for (Block current : blocks)
        {
        RealmList<RealmBlock> realmList = realmObject.getBlocksVerso();
        realmList.add(current.realmObject);
        }
    }

    public void removeBlocksVersoObject(Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getBlocksVerso();
        // Removes the first match only; an absent block is ignored.
        realmList.remove(block.realmObject);
    }

    public void removeBlocksVersoList(List<Block> blocks)

    {
        for (Block current : blocks)
        {
        RealmList<RealmBlock> realmList = realmObject.getBlocksVerso();
        realmList.remove(current.realmObject);
        }
    }

    public void insertBlocksVersoObject(int index, Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getBlocksVerso();
        // index must lie between 0 and the current size inclusive.
        realmList.add(index, block.realmObject);
    }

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
    @Override
    protected void setSequenceInverseRelationship(AbstractSequence sequence)
    {
        // Takes the card out of the old sequence's cards list without notifying the new sequence.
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
    @Override
    public void setSequence(Sequence sequence)
    {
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
            // Unlike setSequenceInverseRelationship, this tells the new sequence to record this
            // card.
            sequence.setCardsInverseRelationship(this);
        }
    }

    /**
     *  WARNING: This operation do not update the inverse relationship
     */
    @Override
    protected void setCardBlocksInverseRelationship(AbstractBlock block)
    {
        // Adds only when missing, so repeated linking makes no duplicate.
        if(!realmObject.getCardBlocks().contains(block.realmObject))
            realmObject.getCardBlocks().add(block.realmObject);
    }

    /**
     *  Setter for cardBlocks
     *
     */
    @Override
    public void setCardBlocks(List<Block> cardBlocks)
    {
        RealmList<RealmBlock> realmCardBlocks = realmObject.getCardBlocks();
        // Each block's card link is cleared before the list is emptied, so removed blocks stop
        // pointing here.
        for (RealmBlock current : realmCardBlocks){
            current.setCard(null);
        }
        realmCardBlocks.clear();
        if(cardBlocks == null)
            return;
        for (AbstractBlock block: cardBlocks)
        {
            realmCardBlocks.add(block.realmObject);
            // Each added block is linked back to this card, in the given order.
            block.setCardInverseRelationship(this);
        }
    }

    @Override
    public void addCardBlocksObject(Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getCardBlocks();
        // No duplicate check is made here.
        realmList.add(block.realmObject);
        block.setCardInverseRelationship(this);
    }

    @Override
    public void addCardBlocksList(List<Block> blocks)

    {
        for (Block current : blocks)
        {
        RealmList<RealmBlock> realmList = realmObject.getCardBlocks();
        realmList.add(current.realmObject);
        current.setCardInverseRelationship(this);
        }
    }

    @Override
    public void removeCardBlocksObject(Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getCardBlocks();
        // The block's link is cleared only if the block was actually in the list.
        if(realmList.remove(block.realmObject))
        {
            block.setCardInverseRelationship(null);
        }
    }

    @Override
    public void removeCardBlocksList(List<Block> blocks)

    {
        for (Block current : blocks)
        {
        RealmList<RealmBlock> realmList = realmObject.getCardBlocks();
        if(realmList.remove(current.realmObject))
        {
            current.setCardInverseRelationship(null);
        }
        }
    }

    @Override
    public void insertCardBlocksObject(int index, Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getCardBlocks();
        realmList.add(index, block.realmObject);
        // Inserts at index, from 0 to the current size, and links the block back to this card.
        block.setCardInverseRelationship(this);
    }

    //endregion

    //region Realm Converters
    public Map<String, Object> convertToMap()
    {
        return null;
    }

    //endregion
}
