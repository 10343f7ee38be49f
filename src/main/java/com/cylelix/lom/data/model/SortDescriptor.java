/*
 * Holds one attribute name with a Realm sort order, and turns an ordered list of them into one
 * multi-field Realm sort in which earlier descriptors take precedence.
 */
package com.cylelix.lom.data.model;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Arrays;
import java.util.List;

/**
 * One sort criterion (attribute and order) of a list of entities.
 */
public class SortDescriptor
{
	private final String fieldName;
	private final Sort sortOrder;

	public SortDescriptor(String fieldName)
	{
		this(fieldName, Sort.ASCENDING);
	}

	public SortDescriptor(String fieldName, boolean ascending)
	{
		this(fieldName, ascending ? Sort.ASCENDING : Sort.DESCENDING);
	}

	public SortDescriptor(String fieldName, Sort sortOrder)
	{
		this.fieldName = fieldName;
		this.sortOrder = sortOrder;
	}

	public String getFieldName()
	{
		return fieldName;
	}

	public Sort getSortOrder()
	{
		return sortOrder;
	}

	public boolean isAscending()
	{
		return sortOrder == Sort.ASCENDING;
	}

	/**
	 * Sorts the results by the descriptors, the first descriptor being the main criterion.
	 */
	public static <E> RealmResults<E> sort(RealmResults<E> results, List<SortDescriptor> sortDescriptors)
	{
		// Null results, a null list or an empty list return the results unchanged, so callers can
		// pass no criteria at all.
		if (results == null || sortDescriptors == null || sortDescriptors.isEmpty())
		{
			return results;
		}
		// The parallel arrays feed RealmResults.sort. For example, [("position", ascending),
		// ("timestamp", false)] becomes ["position", "timestamp"] with [ASCENDING, DESCENDING],
		// which orders by position and then breaks ties with the highest timestamp first.
		String[] fieldNames = new String[sortDescriptors.size()];
		Sort[] sortOrders = new Sort[sortDescriptors.size()];
		for (int i = 0; i < sortDescriptors.size(); i++)
		{
			fieldNames[i] = sortDescriptors.get(i).getFieldName();
			sortOrders[i] = sortDescriptors.get(i).getSortOrder();
		}
		return results.sort(fieldNames, sortOrders);
	}

	public static <E> RealmResults<E> sort(RealmResults<E> results, SortDescriptor... sortDescriptors)
	{
		// A null varargs array becomes a null list, and the list overload returns that unsorted.
		return sort(results, sortDescriptors == null ? null : Arrays.asList(sortDescriptors));
	}

	@Override
	public String toString()
	{
		// Prints, for example, "position ASC".
		return fieldName + (isAscending() ? " ASC" : " DESC");
	}
}
