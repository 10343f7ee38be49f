/*
 * Wraps a RealmCard as a quiz card. It holds a rightAnswered flag, three one-way block lists for
 * question, answers and comment, and a one-way list of related sequences. Every accessor reads or
 * writes the wrapped realmObject, and each read builds entities from realm objects through
 * EntitiesFactory. Sequence and cardBlocks are two-sided: their public setters write this side and
 * call the other entity's inverse method, while the *InverseRelationship methods change only this
 * side. delete removes the owned blocks and unlinks the related sequences before the base
 * deletion.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Block;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.realm.RealmBlock;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractCardQuiz extends Card
{

    //region Constants
    public static final String ENTITY_NAME = "CardQuiz";
    //endregion

    //region Realm Class
    public static final Class REALM_CLASS = RealmCard.class;
    //endregion

    //region Attributes
    public static final String RIGHT_ANSWERED_ATTRIBUTE = "rightAnswered";
    //endregion

    //region Attributes Keys
    public static final String RIGHT_ANSWERED_KEY = "rightAnswered";
    //endregion

    //region Relationships
    public static final String BLOCKS_QUESTION_RELATIONSHIP = "blocksQuestion";
    public static final String BLOCKS_ANSWERS_RELATIONSHIP = "blocksAnswers";
    public static final String BLOCKS_COMMENT_RELATIONSHIP = "blocksComment";
    public static final String RELATED_SEQUENCES_RELATIONSHIP = "relatedSequences";
    //endregion

    //region Relationships Mapping
    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();
    /**
     * Only RELATED_SEQUENCES_RELATIONSHIP is registered in this table, mapped to the same string
     * "relatedSequences"; any other key gives null.
     */
    public static String relationshipsKeyMapping(String relationshipKey)
    {
        return mapRelationshipsKeyMapping.get(relationshipKey);
    }
    /**
     * Holds the three block relationships only. RELATED_SEQUENCES_RELATIONSHIP is not in this
     * table and gives null here, as does any unknown key.
     */
    public static String relationshipsMapping(String relationshipKey)
    {
        return mapRelationshipsMapping.get(relationshipKey);
    }
    static {
    // blocksQuestion becomes "recto", blocksComment becomes "verso" and blocksAnswers becomes
    // "answers".
    mapRelationshipsMapping.put(BLOCKS_QUESTION_RELATIONSHIP, "recto");
    mapRelationshipsMapping.put(BLOCKS_ANSWERS_RELATIONSHIP, "answers");
    mapRelationshipsMapping.put(BLOCKS_COMMENT_RELATIONSHIP, "verso");
    // Related sequences go into the key mapping table, not the relationship table used above.
    mapRelationshipsKeyMapping.put(RELATED_SEQUENCES_RELATIONSHIP, "relatedSequences");
    }
    //endregion

    //region Life cycle
    protected AbstractCardQuiz(RealmCard realmObject)
    {
        super(realmObject);
    }

    /**
     * Applies the base defaults first and then sets rightAnswered to false, so a new quiz card
     * starts unanswered whatever the base step left in that field.
     */
    public void configureWithDefaultValues()
    {
        super.configureWithDefaultValues();
        setRightAnswered(false);
    }


    /**
     * Reads only "id", "order" and "timestamp", each converted through ValuesUtils. rightAnswered
     * and every relationship are not taken from the map. Entries that are absent or null leave
     * their fields unchanged.
     */
    public void updateWithMap(Map<String, Object> map)
    {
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



    /**
     * Deletes the blocks of all three block lists, each walked from the snapshot its getter
     * returns. It then empties relatedSequences, which unlinks those sequences without deleting
     * them. The card itself is deleted last by super.delete(); card blocks are not deleted here.
     */
    @Override
    public void delete()
    {
        for (Block deleteObject : getBlocksQuestion()) {
            deleteObject.delete();
        }
        for (Block deleteObject : getBlocksAnswers()) {
            deleteObject.delete();
        }
        for (Block deleteObject : getBlocksComment()) {
            deleteObject.delete();
        }
        setRelatedSequences(null);

        super.delete();
    }
    //endregion

    //region Validity
    public boolean isRealmObjectValid()
    {
        return realmObject.isValid();
    }
    public boolean needToBeUpdated(long timestamp)
    {
        // True when the stored timestamp is at least the argument. With a stored 50, arguments 50
        // and 49 give true and 51 gives false.
        return getTimestamp() >= timestamp;
    }
    //endregion

    //region Getters
    /**
     *  Getter for rightAnswered of type primitive
     *
     */
    public boolean isRightAnswered()
    {
        return realmObject.isRightAnswered();
    }

    /**
     *  Getter for blocksQuestion of type one-to-many
     *
     * @return List of Block objects
     */
    public ImmutableList<Block> getBlocksQuestion(){
        // Each call builds a new list of Block entities from the realm list, so the result does
        // not follow later edits. An empty realm list gives an empty result.
        List<Block> list = new ArrayList<>();
        for (RealmBlock current : realmObject.getBlocksQuestion()){
            list.add((Block) EntitiesFactory.entityForRealmObject(current));
        }
        return new ImmutableList<>(list);
    }

    /**
     *  Getter for blocksAnswers of type one-to-many
     *
     * @return List of Block objects
     */
    public ImmutableList<Block> getBlocksAnswers(){
        List<Block> list = new ArrayList<>();
        for (RealmBlock current : realmObject.getBlocksAnswers()){
            list.add((Block) EntitiesFactory.entityForRealmObject(current));
        }
        return new ImmutableList<>(list);
    }

    /**
     *  Getter for blocksComment of type one-to-many
     *
     * @return List of Block objects
     */
    public ImmutableList<Block> getBlocksComment(){
        List<Block> list = new ArrayList<>();
        for (RealmBlock current : realmObject.getBlocksComment()){
            list.add((Block) EntitiesFactory.entityForRealmObject(current));
        }
        return new ImmutableList<>(list);
    }

    /**
     *  Getter for relatedSequences of type one-to-many
     *
     * @return List of Sequence objects
     */
    public ImmutableList<Sequence> getRelatedSequences(){
        List<Sequence> list = new ArrayList<>();
        // Same snapshot approach as the block getters, wrapping each RealmSequence as a Sequence.
        for (RealmSequence current : realmObject.getRelatedSequences()){
            list.add((Sequence) EntitiesFactory.entityForRealmObject(current));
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
        // The null test keeps EntitiesFactory from being called when the card has no sequence;
        // null is returned instead.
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
        List<Block> list = new ArrayList<>();
        for (RealmBlock current : realmObject.getCardBlocks()){
            list.add((Block) EntitiesFactory.entityForRealmObject(current));
        }
        return new ImmutableList<>(list);
    }

    //endregion

    //region Setters
    /**
     *  Setter for rightAnswered
     *
     */
    public void setRightAnswered(boolean rightAnswered)
    {
        realmObject.setRightAnswered(rightAnswered);
    }

    /**
     *  Setter for blocksQuestion
     *
     */
    public void setBlocksQuestion(List<Block> blocksQuestion)
    {
        // Clears before refilling, so this replaces the list, and null leaves it empty. Blocks get
        // no back-reference, unlike setCardBlocks.
        RealmList<RealmBlock> realmBlocksQuestion = realmObject.getBlocksQuestion();
        realmBlocksQuestion.clear();
        if(blocksQuestion == null)
            return;
        for (AbstractBlock block: blocksQuestion)
        {
            realmBlocksQuestion.add(block.realmObject);
        }
    }

    public void addBlocksQuestionObject(Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getBlocksQuestion();
        realmList.add(block.realmObject);
    }

    /**
     * Appends in the order given. An empty list does nothing, and a null list throws
     * NullPointerException from the for-each loop.
     */
    public void addBlocksQuestionList(List<Block> blocks)

    {
        for (Block current : blocks)
        {
        RealmList<RealmBlock> realmList = realmObject.getBlocksQuestion();
        realmList.add(current.realmObject);
        }
    }

    public void removeBlocksQuestionObject(Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getBlocksQuestion();
        realmList.remove(block.realmObject);
    }

    public void removeBlocksQuestionList(List<Block> blocks)

    {
        for (Block current : blocks)
        {
        RealmList<RealmBlock> realmList = realmObject.getBlocksQuestion();
        realmList.remove(current.realmObject);
        }
    }

    public void insertBlocksQuestionObject(int index, Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getBlocksQuestion();
        // index must lie from 0 to the current size inclusive, as for List.add(int, E); anything
        // else throws IndexOutOfBoundsException.
        realmList.add(index, block.realmObject);
    }

    /**
     *  Setter for blocksAnswers
     *
     */
    public void setBlocksAnswers(List<Block> blocksAnswers)
    {
        // Replace semantics as for blocksQuestion: the list is cleared first and a null argument
        // leaves it empty.
        RealmList<RealmBlock> realmBlocksAnswers = realmObject.getBlocksAnswers();
        realmBlocksAnswers.clear();
        if(blocksAnswers == null)
            return;
        for (AbstractBlock block: blocksAnswers)
        {
            realmBlocksAnswers.add(block.realmObject);
        }
    }

    public void addBlocksAnswersObject(Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getBlocksAnswers();
        realmList.add(block.realmObject);
    }

    public void addBlocksAnswersList(List<Block> blocks)

    {
        for (Block current : blocks)
        {
        RealmList<RealmBlock> realmList = realmObject.getBlocksAnswers();
        realmList.add(current.realmObject);
        }
    }

    public void removeBlocksAnswersObject(Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getBlocksAnswers();
        // Removes the first matching entry only; a block not in the list leaves it unchanged.
        realmList.remove(block.realmObject);
    }

    public void removeBlocksAnswersList(List<Block> blocks)

    {
        for (Block current : blocks)
        {
        RealmList<RealmBlock> realmList = realmObject.getBlocksAnswers();
        realmList.remove(current.realmObject);
        }
    }

    public void insertBlocksAnswersObject(int index, Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getBlocksAnswers();
        realmList.add(index, block.realmObject);
    }

    /**
     *  Setter for blocksComment
     *
     */
    public void setBlocksComment(List<Block> blocksComment)
    {
        // Clears, then refills from the argument; null empties the comment blocks.
        RealmList<RealmBlock> realmBlocksComment = realmObject.getBlocksComment();
        realmBlocksComment.clear();
        if(blocksComment == null)
            return;
        for (AbstractBlock block: blocksComment)
        {
            realmBlocksComment.add(block.realmObject);
        }
    }

    public void addBlocksCommentObject(Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getBlocksComment();
        realmList.add(block.realmObject);
    }

    public void addBlocksCommentList(List<Block> blocks)

    {
        for (Block current : blocks)
        {
        RealmList<RealmBlock> realmList = realmObject.getBlocksComment();
        realmList.add(current.realmObject);
        }
    }

    public void removeBlocksCommentObject(Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getBlocksComment();
        realmList.remove(block.realmObject);
    }

    public void removeBlocksCommentList(List<Block> blocks)

    {
        for (Block current : blocks)
        {
        RealmList<RealmBlock> realmList = realmObject.getBlocksComment();
        realmList.remove(current.realmObject);
        }
    }

    public void insertBlocksCommentObject(int index, Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getBlocksComment();
        realmList.add(index, block.realmObject);
    }

    /**
     *  Setter for relatedSequences
     *
     */
    public void setRelatedSequences(List<Sequence> relatedSequences)
    {
        // Clears and refills this card's list only; the sequences themselves are not updated.
        // delete calls this with null to drop every link.
        RealmList<RealmSequence> realmRelatedSequences = realmObject.getRelatedSequences();
        realmRelatedSequences.clear();
        if(relatedSequences == null)
            return;
        for (AbstractSequence sequence: relatedSequences)
        {
            realmRelatedSequences.add(sequence.realmObject);
        }
    }

    public void addRelatedSequencesObject(Sequence sequence)

    {
        RealmList<RealmSequence> realmList = realmObject.getRelatedSequences();
        // Appends with no contains check, so a sequence already listed is added again.
        realmList.add(sequence.realmObject);
    }

    public void addRelatedSequencesList(List<Sequence> sequences)

    {
        for (Sequence current : sequences)
        {
        RealmList<RealmSequence> realmList = realmObject.getRelatedSequences();
        realmList.add(current.realmObject);
        }
    }

    public void removeRelatedSequencesObject(Sequence sequence)

    {
        RealmList<RealmSequence> realmList = realmObject.getRelatedSequences();
        // A sequence not in the list leaves it unchanged; otherwise only its first occurrence is
        // removed.
        realmList.remove(sequence.realmObject);
    }

    public void removeRelatedSequencesList(List<Sequence> sequences)

    {
        for (Sequence current : sequences)
        {
        RealmList<RealmSequence> realmList = realmObject.getRelatedSequences();
        realmList.remove(current.realmObject);
        }
    }

    public void insertRelatedSequencesObject(int index, Sequence sequence)

    {
        RealmList<RealmSequence> realmList = realmObject.getRelatedSequences();
        // Same index range as List.add(int, E): 0 inserts first and the current size appends.
        realmList.add(index, sequence.realmObject);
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
        // Takes this card out of the previous sequence's cards list before repointing. The new
        // sequence's cards list is not updated here.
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
        // Same detach step as setSequenceInverseRelationship. Passing the current sequence again
        // still removes the card from its cards list first.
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
            // Lets the new sequence record this card on its side.
            sequence.setCardsInverseRelationship(this);
        }
    }

    /**
     *  WARNING: This operation do not update the inverse relationship
     */
    @Override
    protected void setCardBlocksInverseRelationship(AbstractBlock block)
    {
        // The contains guard means a block appears once however often this is called.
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
        // Nulls each current block's card before clearing, so blocks dropped by the replacement
        // stop pointing here. Each new block is added and then updated through
        // setCardInverseRelationship. null leaves the list empty.
        RealmList<RealmBlock> realmCardBlocks = realmObject.getCardBlocks();
        for (RealmBlock current : realmCardBlocks){
            current.setCard(null);
        }
        realmCardBlocks.clear();
        if(cardBlocks == null)
            return;
        for (AbstractBlock block: cardBlocks)
        {
            realmCardBlocks.add(block.realmObject);
            block.setCardInverseRelationship(this);
        }
    }

    @Override
    public void addCardBlocksObject(Block block)

    {
        RealmList<RealmBlock> realmList = realmObject.getCardBlocks();
        realmList.add(block.realmObject);
        // Appends first and then lets the block record this card through its inverse method.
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
        // The block's card link is cleared only when the block was in this list, so a block
        // belonging to another card keeps its link.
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
        // Inserts before updating the block, so an out-of-range index throws before the block is
        // changed.
        realmList.add(index, block.realmObject);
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
