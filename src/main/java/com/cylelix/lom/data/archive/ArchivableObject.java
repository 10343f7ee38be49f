package com.cylelix.lom.data.archive;

import java.io.Serializable;

/**
 * A value (map or list of plain values) that an entity stores archived in one String attribute of its Realm object.
 * See {@link ObjectArchiver}.
 */
public interface ArchivableObject extends Serializable
{
}
