/*
 * Wraps one Realm block record that holds a block's text, media, layout and value attributes, plus
 * its link to the card it belongs to. updateWithMap copies each recognised dictionary key into the
 * record, converting it through ValuesUtils. The value attribute is stored archived, with an
 * unarchived copy kept in a per-instance cache. setCard keeps the card's blocks list and the
 * block's own card link in step, and delete detaches the block from its card before removing the
 * record.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.realm.RealmBlock;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractBlock extends RootObject
{

    //region Constants
    public static final String ENTITY_NAME = "Block";
    //endregion

    //region Realm Class
    public static final Class REALM_CLASS = RealmBlock.class;
    //endregion

    //region Attributes
    public static final String UID_ATTRIBUTE = "uid";
    /**
     * Each attribute name matches the *_KEY dictionary key below with the same text, except
     * position, which is read from the key "order".
     */
    public static final String TYPE_ATTRIBUTE = "type";
    public static final String POSITION_ATTRIBUTE = "position";
    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TEXT_ATTRIBUTE = "text";
    public static final String IMAGE_ATTRIBUTE = "image";
    public static final String FILE_ATTRIBUTE = "file";
    public static final String VALUE_ATTRIBUTE = "value";
    public static final String BACKGROUND_ATTRIBUTE = "background";
    public static final String BACKGROUND_INSETS_ATTRIBUTE = "backgroundInsets";
    public static final String IMAGE_WIDTH_ATTRIBUTE = "imageWidth";
    public static final String IMAGE_HEIGHT_ATTRIBUTE = "imageHeight";
    public static final String SUBTITLES_ATTRIBUTE = "subtitles";
    public static final String RIGHT_ATTRIBUTE = "right";
    public static final String ZOOMABLE_ATTRIBUTE = "zoomable";
    public static final String FIT_WIDTH_ATTRIBUTE = "fitWidth";
    //endregion

    //region Attributes Keys
    public static final String UID_KEY = "id";
    public static final String TYPE_KEY = "type";
    public static final String POSITION_KEY = "order";
    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String TEXT_KEY = "text";
    public static final String IMAGE_KEY = "image";
    public static final String FILE_KEY = "file";
    public static final String VALUE_KEY = "value";
    public static final String BACKGROUND_KEY = "background";
    public static final String BACKGROUND_INSETS_KEY = "backgroundInsets";
    public static final String IMAGE_WIDTH_KEY = "imageWidth";
    public static final String IMAGE_HEIGHT_KEY = "imageHeight";
    public static final String SUBTITLES_KEY = "subtitles";
    public static final String RIGHT_KEY = "right";
    public static final String ZOOMABLE_KEY = "zoomable";
    public static final String FIT_WIDTH_KEY = "fitWidth";
    //endregion

    //region Relationships
    public static final String CARD_RELATIONSHIP = "card";
    //endregion

    //region Relationships Mapping
    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    /**
     * Neither map is filled in this class, so both lookups return null for any key.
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
    //endregion

    //region Realm Object
    protected RealmBlock realmObject;

    /**
     * Unarchived copy of the stored value, filled by the first getValue and refreshed by setValue.
     * It belongs to this wrapper only, so once it is filled, a change made through another wrapper
     * of the same record is not seen here.
     */
    protected ArchivableObject cachedValue;
    //endregion

    //region Life cycle
    protected AbstractBlock(RealmBlock realmObject)
    {
        // The record is kept as given. Every accessor dereferences it without a check, so a null
        // record makes them throw.
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues()
    {
        // A new block gets type 0, position 0, timestamp 0, zero image width and height, and all
        // three flags off. Text, media, subtitles and value are left as the record holds them.
        setType(0);
        setPosition(0);
        setTimestamp(0l);
        setImageWidth(0.0);
        setImageHeight(0.0);
        setRight(false);
        setZoomable(false);
        setFitWidth(false);
    }


    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        Object temp;

        //Attributes
        temp = map.get(UID_KEY);
        // A key is applied only when it is present and non-null, so a dictionary holding only
        // "order" and "zoomable" updates only the position and the zoomable flag, and every other
        // attribute keeps its stored value.
        if(temp != null)
            setUid(ValuesUtils.stringFromObject(temp));
        temp = map.get(POSITION_KEY);
        if(temp != null)
            setPosition(ValuesUtils.integerFromObject(temp));
        temp = map.get(TIMESTAMP_KEY);
        if(temp != null)
            setTimestamp(ValuesUtils.longFromObject(temp));
        temp = map.get(TEXT_KEY);
        if(temp != null)
            setText(ValuesUtils.stringFromObject(temp));
        temp = map.get(IMAGE_KEY);
        if(temp != null)
            setImage(ValuesUtils.stringFromObject(temp));
        temp = map.get(FILE_KEY);
        if(temp != null)
            setFile(ValuesUtils.stringFromObject(temp));
        temp = map.get(VALUE_KEY);
        // The value may be any dictionary object. makeObjectArchivable wraps it, and setValue then
        // archives it into the record's string and refreshes the cache.
        if(temp != null)
            setValue(ObjectArchiver.makeObjectArchivable(temp));
        temp = map.get(BACKGROUND_KEY);
        if(temp != null)
            setBackground(ValuesUtils.stringFromObject(temp));
        temp = map.get(BACKGROUND_INSETS_KEY);
        if(temp != null)
            setBackgroundInsets(ValuesUtils.stringFromObject(temp));
        temp = map.get(IMAGE_WIDTH_KEY);
        if(temp != null)
            setImageWidth(ValuesUtils.doubleFromObject(temp));
        temp = map.get(IMAGE_HEIGHT_KEY);
        if(temp != null)
            setImageHeight(ValuesUtils.doubleFromObject(temp));
        temp = map.get(SUBTITLES_KEY);
        if(temp != null)
            setSubtitles(ValuesUtils.stringFromObject(temp));
        temp = map.get(RIGHT_KEY);
        if(temp != null)
            setRight(ValuesUtils.booleanFromObject(temp));
        temp = map.get(ZOOMABLE_KEY);
        if(temp != null)
            setZoomable(ValuesUtils.booleanFromObject(temp));
        temp = map.get(FIT_WIDTH_KEY);
        if(temp != null)
            setFitWidth(ValuesUtils.booleanFromObject(temp));

    }



    @Override
    public void delete()
    {
        // The card link is cleared first, so the block leaves the card's blocks list before its
        // record is deleted.
        setCard(null);

        realmObject.deleteFromRealm();
    }
    //endregion

    //region Validity
    @Override
    public boolean isRealmObjectValid()
    {
        // Realm throws when a deleted record or one in a closed realm is read, so check this
        // before using a block that may have been deleted.
        return realmObject.isValid();
    }
    @Override
    public boolean needToBeUpdated(long timestamp)
    {
        // True when the stored timestamp is at or after the received one. A block stored with 1200
        // gives true for 1200 and false for 1300.
        return getTimestamp() >= timestamp;
    }
    //endregion

    //region Getters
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
     *  Getter for type of type primitive
     *
     */
    public int getType()
    {
        // Read straight from the record. updateWithMap never sets it, so it changes only through
        // the default in configureWithDefaultValues or through setType.
        return realmObject.getType();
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
     *  Getter for timestamp of type primitive
     *
     */
    public long getTimestamp()
    {
        return realmObject.getTimestamp();
    }

    /**
     *  Getter for text of type primitive
     *
     */
    public String getText()
    {
        return realmObject.getText();
    }

    /**
     *  Getter for image of type primitive
     *
     */
    public String getImage()
    {
        return realmObject.getImage();
    }

    /**
     *  Getter for file of type primitive
     *
     */
    public String getFile()
    {
        return realmObject.getFile();
    }

    /**
     *  Getter for value of type archived object
     *
     */
    public ArchivableObject getValue()
    {
        // Unarchives once and reuses the result. A null result is not cached, so every later read
        // unarchives the stored string again.
        if (cachedValue == null)
        {
            cachedValue = ObjectArchiver.unarchiveObject(realmObject.getValue());
        }
        return cachedValue;
    }

    /**
     *  Getter for background of type primitive
     *
     */
    public String getBackground()
    {
        return realmObject.getBackground();
    }

    /**
     *  Getter for backgroundInsets of type primitive
     *
     */
    public String getBackgroundInsets()
    {
        return realmObject.getBackgroundInsets();
    }

    /**
     *  Getter for imageWidth of type primitive
     *
     */
    public double getImageWidth()
    {
        return realmObject.getImageWidth();
    }

    /**
     *  Getter for imageHeight of type primitive
     *
     */
    public double getImageHeight()
    {
        return realmObject.getImageHeight();
    }

    /**
     *  Getter for subtitles of type primitive
     *
     */
    public String getSubtitles()
    {
        return realmObject.getSubtitles();
    }

    /**
     *  Getter for right of type primitive
     *
     */
    public boolean isRight()
    {
        return realmObject.isRight();
    }

    /**
     *  Getter for zoomable of type primitive
     *
     */
    public boolean isZoomable()
    {
        return realmObject.isZoomable();
    }

    /**
     *  Getter for fitWidth of type primitive
     *
     */
    public boolean isFitWidth()
    {
        return realmObject.isFitWidth();
    }

    /**
     *  Getter for card of type many-to-one
     *
     * @return Card object
     */
    public Card getCard()
    {
        // A null card link gives null; otherwise the linked record is passed to
        // EntitiesFactory.entityForRealmObject and the result is cast to Card.
        return realmObject.getCard() == null ? null : (Card) EntitiesFactory.entityForRealmObject(realmObject.getCard());
    }

    //endregion

    //region Setters
    /**
     *  Setter for uid
     *
     */
    public void setUid(String uid)
    {
        realmObject.setUid(uid);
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
     *  Setter for position
     *
     */
    public void setPosition(int position)
    {
        realmObject.setPosition(position);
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
     *  Setter for text
     *
     */
    public void setText(String text)
    {
        realmObject.setText(text);
    }

    /**
     *  Setter for image
     *
     */
    public void setImage(String image)
    {
        realmObject.setImage(image);
    }

    /**
     *  Setter for file
     *
     */
    public void setFile(String file)
    {
        realmObject.setFile(file);
    }

    /**
     *  Setter for value
     *
     */
    public void setValue(ArchivableObject value)
    {
        // A null value stores an empty string and clears the cache. Any other value is cached as
        // given and archived into the record, so getValue returns that same instance without
        // unarchiving.
        if (value == null)
        {
            realmObject.setValue("");
            cachedValue = null;
        }
        else
        {
            cachedValue = value;
            realmObject.setValue(ObjectArchiver.archiveObject(value));
        }
    }

    /**
     *  Setter for background
     *
     */
    public void setBackground(String background)
    {
        realmObject.setBackground(background);
    }

    /**
     *  Setter for backgroundInsets
     *
     */
    public void setBackgroundInsets(String backgroundInsets)
    {
        realmObject.setBackgroundInsets(backgroundInsets);
    }

    /**
     *  Setter for imageWidth
     *
     */
    public void setImageWidth(double imageWidth)
    {
        realmObject.setImageWidth(imageWidth);
    }

    /**
     *  Setter for imageHeight
     *
     */
    public void setImageHeight(double imageHeight)
    {
        realmObject.setImageHeight(imageHeight);
    }

    /**
     *  Setter for subtitles
     *
     */
    public void setSubtitles(String subtitles)
    {
        realmObject.setSubtitles(subtitles);
    }

    /**
     *  Setter for right
     *
     */
    public void setRight(boolean right)
    {
        realmObject.setRight(right);
    }

    /**
     *  Setter for zoomable
     *
     */
    public void setZoomable(boolean zoomable)
    {
        realmObject.setZoomable(zoomable);
    }

    /**
     *  Setter for fitWidth
     *
     */
    public void setFitWidth(boolean fitWidth)
    {
        realmObject.setFitWidth(fitWidth);
    }

    /**
     *  WARNING: This operation do not update the inverse relationship
     */
    protected void setCardInverseRelationship(AbstractCard card)
    {
        // The block first leaves its previous card's blocks list and then points at the new card.
        // Nothing is called on the new card, so adding the block to that card's list is left to
        // the caller, and this method never calls back into a card.
        if(realmObject.getCard() != null) {
            realmObject.getCard().getCardBlocks().remove(realmObject);
        }
        if (card == null)
        {
            realmObject.setCard(null);
        }
        else
        {
            realmObject.setCard(card.realmObject);
        }
    }

    /**
     *  Setter for card
     *
     */
    public void setCard(Card card)
    {
        if(realmObject.getCard() != null) {
            // Performs the same removal from the previous card's list. With a non-null card, it
            // links the record and then passes this block to the card's
            // setCardBlocksInverseRelationship so the card's side is updated; a null card only
            // unlinks.
            realmObject.getCard().getCardBlocks().remove(realmObject);
        }
        if (card == null)
        {
            realmObject.setCard(null);
        }
        else
        {
            realmObject.setCard(card.realmObject);
            card.setCardBlocksInverseRelationship(this);
        }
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
