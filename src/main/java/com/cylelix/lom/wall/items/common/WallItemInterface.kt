package com.cylelix.lom.wall.items.common

import com.cylelix.lom.data.model.impl.Communication

/**
 * A view of the wall's list showing one communication (built by the wall adapter from the item class
 * of the communication's type or article layout).
 */
interface WallItemInterface {

    /** Shows the communication */
    fun bind(message: Communication)
}
