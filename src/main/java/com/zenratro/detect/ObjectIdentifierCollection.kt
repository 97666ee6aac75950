/*
 * Wraps the requested object identifiers and answers questions about their count and prefixes.
 */
package com.zenratro.detect

/**
 * The identifiers of the objects a request looks for, in the caller's order.
 */
class ObjectIdentifierCollection(val elements: List<String>) {

    val containsAnything: Boolean get() = elements.isNotEmpty()

    val containsOne: Boolean get() = elements.size == 1

    val containsMoreThanOne: Boolean get() = elements.size > 1

    /**
     * Mexican documents look alike; when more than one is requested they can't be told apart by
     * their side alone.
     */
    val containsSimilarMxDocuments: Boolean get() = elements.count { it.startsWith(MX_PREFIX) } > 1

    /**
     * The prefix check is case-sensitive and duplicates count, so two entries of MX_A alone make
     * containsSimilarMxDocuments true.
     */
    private companion object {
        const val MX_PREFIX = "MX_"
    }
}
