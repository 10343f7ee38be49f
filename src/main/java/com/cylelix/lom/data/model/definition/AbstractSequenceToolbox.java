/*
 * Wraps a sequence record as a toolbox sequence with one extra field, a background image, and a
 * single link to a toolbox category. When linking, it adds this record to the category's sequence
 * list directly through that category's record, without calling a method on the category.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.ToolboxCategory;
import com.cylelix.lom.data.model.realm.RealmSequence;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSequenceToolbox extends Sequence
{
    public static final String ENTITY_NAME = "SequenceToolbox";

    public static final Class REALM_CLASS = RealmSequence.class;

    public static final String BACKGROUND_IMAGE_ATTRIBUTE = "backgroundImage";
    public static final String BACKGROUND_IMAGE_KEY = "backgroundImage";

    public static final String TOOLBOX_CATEGORY_RELATIONSHIP = "toolboxCategory";

    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    /**
     * Only the key map gets an entry here: toolboxCategory maps to the key ToolboxCategory, while
     * relationshipsMapping returns null for every name.
     */
    static
    {
        mapRelationshipsKeyMapping.put(TOOLBOX_CATEGORY_RELATIONSHIP, "ToolboxCategory");
    }

    public static String relationshipsKeyMapping(String key)
    {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key)
    {
        return mapRelationshipsMapping.get(key);
    }

    protected AbstractSequenceToolbox(RealmSequence realmObject)
    {
        super(realmObject);
    }

    @Override
    public void configureWithDefaultValues()
    {
        super.configureWithDefaultValues();
    }

    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        // Base keys are applied first; backgroundImage is then set only when it is present and
        // non-null.
        super.updateWithMap(map);

        Object object = map.get(BACKGROUND_IMAGE_KEY);
        if (object != null)
        {
            setBackgroundImage(ValuesUtils.stringFromObject(object));
        }
    }

    @Override
    public void delete()
    {
        // Detaching first removes this record from the category's sequence list, then the base
        // delete runs.
        setToolboxCategory(null);
        super.delete();
    }

    // region Getters

    public String getBackgroundImage()
    {
        return realmObject.getBackgroundImage();
    }

    // endregion

    // region Setters

    public void setBackgroundImage(String backgroundImage)
    {
        realmObject.setBackgroundImage(backgroundImage);
    }

    /**
     * Only sets the link, because the category side handles its own list.
     */
    protected void setToolboxCategoryInverseRelationship(AbstractToolboxCategory toolboxCategory)
    {
        if (toolboxCategory == null)
        {
            realmObject.setToolboxCategory(null);
        }
        else
        {
            realmObject.setToolboxCategory(toolboxCategory.realmObject);
        }
    }

    /**
     * Leaves the old category's list, then links to the new category and adds this record to its
     * sequence list only if absent, so setting the same category twice keeps one entry; null just
     * detaches.
     */
    public void setToolboxCategory(ToolboxCategory toolboxCategory)
    {
        if (realmObject.getToolboxCategory() != null)
        {
            realmObject.getToolboxCategory().getSequences().remove(realmObject);
        }
        if (toolboxCategory == null)
        {
            realmObject.setToolboxCategory(null);
        }
        else
        {
            realmObject.setToolboxCategory(toolboxCategory.realmObject);
            if (!toolboxCategory.realmObject.getSequences().contains(realmObject))
            {
                toolboxCategory.realmObject.getSequences().add(realmObject);
            }
        }
    }

    // endregion
}
