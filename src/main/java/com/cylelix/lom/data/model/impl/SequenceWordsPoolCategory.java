/*
 * Exposes a words pool category's stored words as a list of strings and checks whether a word
 * belongs to the category.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.archive.ArchivableList;
import com.cylelix.lom.data.model.definition.AbstractSequenceWordsPoolCategory;
import com.cylelix.lom.data.model.realm.RealmSequenceWordsPoolCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SequenceWordsPoolCategory extends AbstractSequenceWordsPoolCategory
{
    public SequenceWordsPoolCategory(RealmSequenceWordsPoolCategory realmObject)
    {
        super(realmObject);
    }

    /**
     * The words that belong to this category.
     */
    public List<String> wordsList()
    {
        List<String> list = new ArrayList<>();
        // Only an ArchivableList yields words; any other stored value gives an empty list, and
        // null entries are dropped.
        if (getWords() instanceof ArchivableList)
        {
            for (Object word : (ArchivableList) getWords())
            {
                if (word != null)
                {
                    list.add(word.toString());
                }
            }
        }
        return list;
    }

    public boolean containsWord(String word)
    {
        // Null never matches. The check is exact and case-sensitive, and it rebuilds the list on
        // each call.
        return word != null && wordsList().contains(word);
    }

    @Override
    public void didConvertObjectToMap(Map<String, Object> convertedObject)
    {
        // Nothing to do
    }
}
