package com.zenratro.logger

import com.zenratro.logger.android.AndroidLogger
import java.util.Comparator
import java.util.concurrent.ConcurrentSkipListSet

/**
 * A sorted set ordered by LoggerComparator, so iteration visits any AndroidLogger before other
 * loggers.
 */
class ConcurrentLoggerList : ConcurrentSkipListSet<Logger>(LoggerComparator()) {

    class LoggerComparator : Comparator<Logger> {

        /**
         * Only two scores exist, 0 and 1.
         */
        private fun getScore(logger: Logger): Int = logger.let {
            // AndroidLogger gets the lowest score, so it is ordered first
            if(logger is AndroidLogger) {
                0
            } else {
                1
            }
        }

        /**
         * Compares two [Logger] objects to append to the [ConcurrentLoggerList].
         *
         * @param left First [Logger] to be compared.
         * @param right Second [Logger] to be compared.
         * @return <em>N</em> with <em>N = 0</em> if they are equal,
         * <em>N > 0</em> if <code>left</code> is greater than <code>right</code> and
         * <em>N < 0</em> if <code>left</code> is less than <code>right</code>.
         */
        override fun compare(left: Logger, right: Logger): Int {
            val byScore = getScore(left) - getScore(right)
            if (byScore != 0 || left === right) return byScore
            return System.identityHashCode(left).compareTo(System.identityHashCode(right))
        }

    }

}
