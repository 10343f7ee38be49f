package com.cylelix.lom.data.model.factories;

import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.types.SequenceType;

import io.realm.RealmObject;

/**
 * Sequences are all stored as {@link RealmSequence}: the entity is given by the type of the sequence.
 */
public class SequencesEntitiesBuilder implements EntitiesBuilder
{
	@Override
	public String entityNameFromRealmObject(RealmObject realmObject)
	{
		// Any Realm class other than RealmSequence fails this cast. The stored type picks the
		// entity name.
		RealmSequence sequence = (RealmSequence) realmObject;
		return SequenceType.fromInteger(sequence.getType()).getEntityName();
	}
}
