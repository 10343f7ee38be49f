package com.cylelix.lom.sequences.sushi.game;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.impl.SequenceSushiGameCategoryItem;

import java.util.Map;

/**
 * The values of one category item, read on the main thread, that the game's actors use on the rendering thread:
 * its type, its value (the text, or the image file) and the category it belongs to.
 */
public class ItemModel {

    private final String uid;
    private final String categoryID;
    private final ElementType elementType;
    private final String elementValue;

    public ItemModel(SequenceSushiGameCategoryItem item, String categoryID) {
        this.uid = item.getUid();
        // A null category becomes "" so comparisons with a receiver's category never see null.
        this.categoryID = categoryID == null ? "" : categoryID;
        this.elementType = ElementType.fromString(item.getType());

        // The value is a map keyed by the item's type: {"text": "..."} or {"image": "file.png"}
        Object value = item.getValue();
        if (value instanceof Map) {
            Map map = (Map) value;
            // Looked up by the item's raw type first, then by the resolved type's key, e.g.
            // "Image" falls back to "image" and an unknown type to "text".
            Object typedValue = map.get(item.getType());
            if (typedValue == null) {
                typedValue = map.get(elementType.getValue());
            }
            this.elementValue = ValuesUtils.stringFromObject(typedValue);
        } else {
            // A value that is not a map is used as it is.
            this.elementValue = ValuesUtils.stringFromObject(value);
        }
    }

    public String getUid() {
        return uid;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public ElementType getElementType() {
        return elementType;
    }

    public String getElementValue() {
        return elementValue;
    }
}
