package com.cylelix.lom.data.model.factories;

import com.cylelix.lom.data.model.realm.RealmCoaching;
import com.cylelix.lom.data.types.CoachingType;

import io.realm.RealmObject;

/**
 * Coachings are all stored as {@link RealmCoaching}: the entity is given by the type of the coaching.
 */
public class CoachingsEntitiesBuilder implements EntitiesBuilder
{
	@Override
	public String entityNameFromRealmObject(RealmObject realmObject)
	{
		// Any Realm class other than RealmCoaching fails this cast. The stored type picks the
		// entity name.
		RealmCoaching coaching = (RealmCoaching) realmObject;
		return CoachingType.fromInteger(coaching.getType()).getEntityName();
	}
}
