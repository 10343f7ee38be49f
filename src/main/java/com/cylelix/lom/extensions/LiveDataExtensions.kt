package com.cylelix.lom.extensions

import androidx.lifecycle.MutableLiveData

// Changes to a list held by a MutableLiveData: each one sets a new list, so that the observers
// are notified. Meant for the main thread (setValue).

@Suppress("UNCHECKED_CAST")
fun <T, L : List<T>> MutableLiveData<L>.addNewItem(item: T) {
    // A copy, so the list observers already hold stays unchanged and the new value is a new list;
    // a null value starts from an empty list.
    val list = ArrayList<T>(value.orEmpty())
    list.add(item)
    value = list as L
}

@Suppress("UNCHECKED_CAST")
fun <T, L : List<T>> MutableLiveData<L>.addAllItemsAt(index: Int, items: Collection<T>) {
    val list = ArrayList<T>(value.orEmpty())
    // The index is clamped: -1 inserts at the front, and 10 on a three-item list appends.
    list.addAll(index.coerceIn(0, list.size), items)
    value = list as L
}

@Suppress("UNCHECKED_CAST")
fun <T, L : List<T>> MutableLiveData<L>.removeItem(item: T) {
    val list = ArrayList<T>(value.orEmpty())
    // Removes only the first equal item. If the item is absent, an equal new list is still set and
    // observers are still notified.
    list.remove(item)
    value = list as L
}
