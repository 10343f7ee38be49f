package com.cylelix.lom.data.model.factories;

import io.realm.RealmObject;

/**
 * Chooses the entity that wraps a Realm object when one Realm class stores several entities
 * (the concrete entity depends on the type stored in the object).
 */
public interface EntitiesBuilder
{
	/**
	 * @return the entity name (as known by {@link EntitiesFactory}) to use for the given Realm object
	 */
	String entityNameFromRealmObject(RealmObject realmObject);
}
