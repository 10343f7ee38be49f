/*
 * Concrete application-event entity over a RealmApplicationEvent, adding nothing to the inherited
 * definition.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractApplicationEvent;
import com.cylelix.lom.data.model.realm.RealmApplicationEvent;

public class ApplicationEvent extends AbstractApplicationEvent {

    /* Life cycle --------------------------------------------------------------------------------*/

    public ApplicationEvent(RealmApplicationEvent realmObject) {
        super(realmObject);
    }
}
