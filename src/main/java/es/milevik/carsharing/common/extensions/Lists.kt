/*
 * Null-tolerant list helpers; toArrayList always returns a new ArrayList, even for a null
 * receiver.
 */
package es.milevik.carsharing.common.extensions

fun <T> List<T>?.toArrayList(): ArrayList<T> {
    return ArrayList(this ?: emptyList())
}

fun <T> ArrayList<T>?.orEmpty(): ArrayList<T> {
    return this ?: arrayListOf()
}

inline fun <T> List<T>.firstOrDefault(or: T, predicate: (T) -> Boolean): T {
    for (item in this)
        if (predicate(item))
            // A matched null item also yields the default, and no match or an empty list returns
            // it.
            return item ?: or
    return or
}

inline fun <T> Array<T>.firstOrDefault(or: T, predicate: (T) -> Boolean): T {
    for (item in this)
        if (predicate(item))
            return item ?: or
    return or
}

fun <T> MutableList<T>.prepend(elem: T) {
    add(0, elem)
}
