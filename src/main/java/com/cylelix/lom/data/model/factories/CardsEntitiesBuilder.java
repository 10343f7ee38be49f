package com.cylelix.lom.data.model.factories;

import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.types.CardType;

import io.realm.RealmObject;

/**
 * Cards are all stored as {@link RealmCard}: the entity is given by the type of the card.
 */
public class CardsEntitiesBuilder implements EntitiesBuilder
{
	@Override
	public String entityNameFromRealmObject(RealmObject realmObject)
	{
		// Any Realm class other than RealmCard fails this cast. The stored type picks the entity
		// name.
		RealmCard card = (RealmCard) realmObject;
		return CardType.fromInteger(card.getType()).getEntityName();
	}
}
