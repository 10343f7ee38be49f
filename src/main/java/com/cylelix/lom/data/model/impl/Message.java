/*
 * Message entity over a RealmMessage. After the inherited configuration from a map, it stores the
 * "type" value as the integer of a MessageType, and messageType() maps that integer back to the
 * enum. It can also list every stored message, newest first.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.definition.AbstractMessage;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmMessage;
import com.cylelix.lom.data.types.MessageType;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;
import java.util.Map;

public class Message extends AbstractMessage {

    private static final String TYPE_KEY = "type";

    /* Life cycle --------------------------------------------------------------------------------*/

    public Message(RealmMessage realmObject) {
        super(realmObject);
    }

    @Override
    public void didConfigureWithMap(Map<String, Object> map, Realm realm) {
        super.didConfigureWithMap(map, realm);
        // The raw value is turned into a string and then into a MessageType, and only its integer
        // is persisted; running after super means this type is the one that is kept.
        setType(MessageType.fromString(ValuesUtils.stringFromObject(map.get(TYPE_KEY))).getIntValue());
    }

    /* Queries -----------------------------------------------------------------------------------*/

    public static List<Message> allMessages(Realm realm) {
        // Sorting on DATE_ATTRIBUTE descending puts the most recent message first, and the factory
        // wraps each Realm object as a Message entity.
        return EntitiesFactory.entitiesForRealmObjects(realm.where(RealmMessage.class).sort(DATE_ATTRIBUTE, Sort.DESCENDING).findAll());
    }

    /* Content -----------------------------------------------------------------------------------*/

    public MessageType messageType() {
        return MessageType.fromInteger(getType());
    }
}
