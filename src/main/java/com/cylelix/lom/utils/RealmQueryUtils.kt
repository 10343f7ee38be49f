package com.cylelix.lom.utils

import io.realm.RealmQuery

object RealmQueryUtils {

    // Value that no field holds: an "in" condition on no value matches nothing
    private const val NO_VALUE = "\u0000RealmQueryUtils.noValue\u0000"

    /**
     * Adds to the query the condition "the field holds one of the values".
     * With no value, the query matches no object.
     */
    fun <E> `in`(fieldName: String, values: Collection<String?>?, query: RealmQuery<E>): RealmQuery<E> {
        if (values == null || values.isEmpty()) {
            // An empty "in" becomes an equality on a value no field holds, so the query matches
            // nothing instead of everything.
            return query.equalTo(fieldName, NO_VALUE)
        }
        // The group keeps the alternatives together: earlier conditions apply to all of them, as
        // "a AND (x OR y)", not "(a AND x) OR y".
        query.beginGroup()
        values.forEachIndexed { index, value ->
            if (index > 0) {
                query.or()
            }
            query.equalTo(fieldName, value)
        }
        return query.endGroup()
    }
}
