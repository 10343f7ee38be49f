/*
 * An ArrayList that is an ArchivableObject, and hence Serializable; ObjectArchiver.fromJSON builds
 * one for every JSON array, collection or array it converts.
 */
package com.cylelix.lom.data.archive;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list that can be archived by {@link ObjectArchiver}.
 */
public class ArchivableList<E> extends ArrayList<E> implements ArchivableObject
{
	private static final long serialVersionUID = 1L;

	public ArchivableList()
	{
		super();
	}

	public ArchivableList(int initialCapacity)
	{
		super(initialCapacity);
	}

	public ArchivableList(Collection<? extends E> collection)
	{
		super(collection);
	}
}
