package com.cylelix.lom.data.model.factories;

import com.cylelix.lom.data.model.realm.RealmTraining;
import com.cylelix.lom.data.types.TrainingType;

import io.realm.RealmObject;

/**
 * Trainings are all stored as {@link RealmTraining}: the entity is given by the type of the training.
 */
public class TrainingEntitiesBuilder implements EntitiesBuilder
{
	@Override
	public String entityNameFromRealmObject(RealmObject realmObject)
	{
		// Any Realm class other than RealmTraining fails this cast. The stored type picks the
		// entity name.
		RealmTraining training = (RealmTraining) realmObject;
		return TrainingType.fromInteger(training.getType()).getEntityName();
	}
}
