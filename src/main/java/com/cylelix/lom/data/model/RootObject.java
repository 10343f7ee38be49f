package com.cylelix.lom.data.model;

import io.realm.Realm;
import io.realm.RealmObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base class of every entity of the data model.
 * An entity wraps one Realm object (the typed {@code realmObject} field declared by each Abstract* class)
 * and knows how to fill it from the dictionaries of the content files and of the web services.
 */
public abstract class RootObject
{
	/**
	 * Must match the name of the field each Abstract* class declares: it is found by reflection,
	 * so renaming the field still compiles but makes getRealmObject return null.
	 */
	private static final String REALM_OBJECT_FIELD = "realmObject";

	/**
	 * One list per concrete class, built once. Two threads may build it at the same time; the
	 * later put stores an equal list.
	 */
	private static final Map<Class, List<Field>> mapClassRealmObjectFields = new ConcurrentHashMap<>();

	protected RootObject()
	{
	}

	// region Configuration

	/**
	 * Sets the default values of the attributes of a newly inserted entity.
	 */
	public abstract void configureWithDefaultValues();

	/**
	 * Copies the values of the given dictionary (content/web service keys) into the attributes of the entity.
	 */
	public abstract void updateWithMap(Map<String, Object> map);

	/**
	 * Called before the attributes are updated from the dictionary.
	 * @return the dictionary used for the update
	 */
	public Map<String, Object> willConfigureWithMap(Map<String, Object> map, Realm realm)
	{
		return map;
	}

	/**
	 * Called after the attributes were updated from the dictionary (relationships are set here).
	 */
	public void didConfigureWithMap(Map<String, Object> map, Realm realm)
	{
	}

	/**
	 * Configures the entity with the given dictionary: willConfigureWithMap, then updateWithMap, then didConfigureWithMap.
	 */
	public void configureWithMap(Map<String, Object> map, Realm realm)
	{
		Map<String, Object> values = willConfigureWithMap(map, realm);
		// A null from willConfigureWithMap means the original dictionary is used.
		if (values == null)
		{
			values = map;
		}
		// Attributes first, so didConfigureWithMap sees them set when it links relationships.
		updateWithMap(values);
		didConfigureWithMap(values, realm);
	}

	// endregion

	// region Conversion

	/**
	 * @return the entity as a dictionary
	 */
	public abstract Map<String, Object> convertToMap();

	/**
	 * Called once the entity was converted to a dictionary, to complete it.
	 */
	public void didConvertObjectToMap(Map<String, Object> map)
	{
	}

	// endregion

	// region Realm

	/**
	 * Deletes the entity (and the entities it owns) from the realm.
	 */
	public abstract void delete();

	/**
	 * @return false once the realm object was deleted or its realm closed
	 */
	public abstract boolean isRealmObjectValid();

	/**
	 * @param lastSynchronisation timestamp of the data received for this entity
	 * @return true when the local entity is at least as recent as the received data
	 */
	public boolean needToBeUpdated(long lastSynchronisation)
	{
		// By default an entity is never at least as recent as the received data.
		return false;
	}

	/**
	 * @return the Realm object wrapped by the entity
	 */
	public RealmObject getRealmObject()
	{
		// The most specific declaration holding a non-null value wins.
		for (Field field : realmObjectFields(getClass()))
		{
			try
			{
				Object value = field.get(this);
				if (value != null)
				{
					return (RealmObject) value;
				}
			}
			catch (IllegalAccessException e)
			{
				// not readable: try the next declaration
			}
		}
		return null;
	}

	// The "realmObject" fields declared along the class hierarchy, most specific first
	private static List<Field> realmObjectFields(Class entityClass)
	{
		List<Field> fields = mapClassRealmObjectFields.get(entityClass);
		if (fields != null)
		{
			return fields;
		}
		fields = new ArrayList<>();
		// Stops at RootObject, which declares no realmObject field; a class declaring none adds
		// nothing.
		for (Class clazz = entityClass; clazz != null && clazz != RootObject.class; clazz = clazz.getSuperclass())
		{
			try
			{
				Field field = clazz.getDeclaredField(REALM_OBJECT_FIELD);
				// The fields are protected and declared in other packages, so reading them from
				// here needs this.
				field.setAccessible(true);
				fields.add(field);
			}
			catch (NoSuchFieldException e)
			{
				// declared higher in the hierarchy
			}
		}
		mapClassRealmObjectFields.put(entityClass, fields);
		return fields;
	}

	// endregion

	public abstract String getUid();

	// Two entities are equal when they wrap the same Realm object
	@Override
	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof RootObject))
		{
			return false;
		}
		RealmObject realmObject = getRealmObject();
		// An entity without a Realm object equals only itself.
		return realmObject != null && realmObject.equals(((RootObject) object).getRealmObject());
	}

	@Override
	public int hashCode()
	{
		RealmObject realmObject = getRealmObject();
		// Identity hash when there is no Realm object, matching equals above.
		return realmObject != null ? realmObject.hashCode() : System.identityHashCode(this);
	}
}
