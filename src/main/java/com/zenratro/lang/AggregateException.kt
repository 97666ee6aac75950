package com.zenratro.lang

/**
 * Groups several failures that happened in one operation; the first one is the cause.
 */
class AggregateException(val exceptions: List<Throwable>) :
    Exception("${exceptions.size} exception(s) occurred: ${exceptions.joinToString { it.toString() }}", exceptions.firstOrNull())
