package com.cylelix.lom.data.types

/**
 * Read-only list of the entities of a relationship.
 * [list] gives a mutable copy.
 */
class ImmutableList<T>(private val elements: List<T>) : List<T> by elements {

    /**
     * @return a new mutable list holding the elements
     */
    fun list(): MutableList<T> = ArrayList(elements)

    fun first(): T = elements.first()

    /**
     * Equal to any List with the same elements in the same order, as List equality requires.
     * hashCode agrees with this.
     */
    override fun equals(other: Any?): Boolean = other is List<*> && elements == other

    override fun hashCode(): Int = elements.hashCode()

    override fun toString(): String = elements.toString()
}
