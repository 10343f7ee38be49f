/*
 * Describes one words picker level. It fills in bundled default images when the level names none,
 * and it turns its stored correct and wrong words into plain string lists. Both lists go through
 * one helper, which only reads an ArchivableList.
 */
package com.cylelix.lom.data.model.impl;

import android.text.TextUtils;

import com.cylelix.lom.data.archive.ArchivableList;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.model.definition.AbstractSequenceWordsPickerLevel;
import com.cylelix.lom.data.model.realm.RealmSequenceWordsPickerLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SequenceWordsPickerLevel extends AbstractSequenceWordsPickerLevel
{
    public static final String DEFAULT_BACKGROUND_IMAGE = "ui/gameWordsPicker/background.jpg";
    public static final String DEFAULT_FALLING_IMAGE = "ui/gameWordsPicker/falling_item.png";

    public SequenceWordsPickerLevel(RealmSequenceWordsPickerLevel realmObject)
    {
        super(realmObject);
    }

    /**
     * Levels that don't name their own images use the images of the game's assets.
     */
    public void configureDefaultAssets()
    {
        // TextUtils.isEmpty treats null and "" the same, so either one gets the default path.
        if (TextUtils.isEmpty(getBackgroundImage()))
        {
            setBackgroundImage(DEFAULT_BACKGROUND_IMAGE);
        }
        if (TextUtils.isEmpty(getFallingImage()))
        {
            setFallingImage(DEFAULT_FALLING_IMAGE);
        }
    }

    public List<String> correctWordsList()
    {
        return wordsList(getCorrectWords());
    }

    public List<String> wrongWordsList()
    {
        return wordsList(getWrongWords());
    }

    private static List<String> wordsList(ArchivableObject words)
    {
        List<String> list = new ArrayList<>();
        // Any other value, null included, gives an empty list. Null words are dropped and the
        // others are turned into text with toString; for example, ["sun", null, 3] gives ["sun",
        // "3"].
        if (words instanceof ArchivableList)
        {
            for (Object word : (ArchivableList) words)
            {
                if (word != null)
                {
                    list.add(word.toString());
                }
            }
        }
        return list;
    }

    @Override
    public void didConvertObjectToMap(Map<String, Object> convertedObject)
    {
        // Nothing to do
    }
}
