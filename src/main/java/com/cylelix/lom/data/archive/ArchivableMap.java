package com.cylelix.lom.data.archive;

import java.util.HashMap;
import java.util.Map;

/**
 * A dictionary that can be archived by {@link ObjectArchiver}.
 */
public class ArchivableMap<V> extends HashMap<String, V> implements ArchivableObject
{
	/**
	 * Java serialization version of the class. Changing it makes maps serialized before
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public ArchivableMap()
	{
		super();
	}

	public ArchivableMap(int initialCapacity)
	{
		super(initialCapacity);
	}

	public ArchivableMap(Map<String, ? extends V> map)
	{
		super(map);
	}
}
