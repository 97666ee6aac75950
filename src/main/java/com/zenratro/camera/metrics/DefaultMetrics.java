package com.zenratro.camera.metrics;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents the metrics collected during an amount of time for an individual session.
 */
class DefaultMetrics extends AbstractMetrics {

    /**
     * The preview period length in milliseconds in which the number of registered pictures will be calculated to obtain
     * the preview FPS at a certain time.
     */
    private final static long PERIOD_LENGTH = 1000;


    /**
     * Creates a new instance with the specified values.
     *
     * @param from         the date since which these metrics have been collected.
     * @param until        the date until these metrics have been collected.
     * @param previewTimes the list containing the time in which every individual preview picture was displayed.
     * @param cameraTimes  the list containing the time in which every individual picture was taken.
     * @param afTimes      the list containing the time in which every individual auto focus attempt took.
     * @param afResults    the list containing the results of every individual auto focus attempt. If the auto focus was
     *                     successful the result for its position in the list will be <code>true</code> and
     *                     <code>false</code> otherwise.
     */
    public DefaultMetrics(Date from, Date until, List<Long> previewTimes, List<Long> cameraTimes, List<Long> afTimes, List<Boolean> afResults) {
        super(from, until, previewTimes, cameraTimes, afTimes, afResults);
    }


    /**
     * Calculates the statistics related to the auto focus measurements.
     */
    private void calculateAutoFocusMetrics() {
        long focusTime;

        long sumFocus = 0;

        this.numberOfAfAttempts = this.autoFocusTimes.size();

        if (this.numberOfAfAttempts > 0) {
            for (int i = 0; i < this.numberOfAfAttempts; i++) {
                // Results are read by index against the times list, so both lists must be the same
                // length.
                final boolean success = this.autoFocusResults.get(i);
                focusTime = this.autoFocusTimes.get(i);
                sumFocus += focusTime;

                if (focusTime < this.afMinTime) {
                    this.afMinTime = focusTime;
                }

                if (focusTime > this.afMaxTime) {
                    this.afMaxTime = focusTime;
                }

                if (success) {
                    this.numberOfSuccessfulAfAttempts++;
                } else {
                    this.numberOfUnsuccessfulAfAttempts++;
                }
            }

            // Integer division drops the remainder. For example, times of 100, 150 and 151 sum to
            // 401, giving an average of 133.
            this.afAvgTime = sumFocus / this.numberOfAfAttempts;
        }
    }

    /**
     * Calculates the statistics related to the preview picture display.
     */
    private void calculatePreviewMetrics() {
        this.numberOfPreviewPictures = this.previewTimes.size();

        if (this.numberOfPreviewPictures > 0) {
            // The first frame opens the first period.
            long periodFramesCounter = 1;

            final int lastPosition = this.numberOfPreviewPictures - 1;

            final long firstPreviewTime = this.previewTimes.get(0);
            long periodStartTime = firstPreviewTime;
            long previousPreviewTime;

            // Despite the field name, this first holds the total span from the first frame to the
            // last.
            this.previewAvgInterval = this.previewTimes.get(lastPosition) - firstPreviewTime;
            // The span is divided by the number of intervals, which is one fewer than the frame
            // count. For example, frames at 0, 100 and 200 give a span of 200, divided by 2, which
            // is 100.
            this.previewAvgInterval = Math.round((float) this.previewAvgInterval / lastPosition);
            // With a single frame, or identical timestamps, the interval is 0. Float division then
            // gives Infinity, which Math.round turns into Long.MAX_VALUE.
            this.previewAvgFps = Math.round(1000f / this.previewAvgInterval);

            for (int i = 1; i < this.numberOfPreviewPictures; i++) {
                final boolean lastRun = (i == lastPosition);

                // Get the time in which this frame was displayed, as well as the time for the previous frame and compute the difference.
                final long previewTime = this.previewTimes.get(i);
                previousPreviewTime = this.previewTimes.get(i - 1);
                final long previewDiff = previewTime - previousPreviewTime;

                if (previewDiff < this.previewMinInterval) {
                    this.previewMinInterval = previewDiff;
                }

                if (previewDiff > this.previewMaxInterval) {
                    this.previewMaxInterval = previewDiff;
                }

                // Check whether the current period has elapsed yet or indicates the last time run.
                if (previewTime >= periodStartTime + PERIOD_LENGTH || lastRun) {
                    // On the last run the period may be shorter, so scale the frame count to frames per second.
                    if (lastRun) {
                        // The count is scaled by the actual elapsed time. For example, 5 frames in
                        // 250 ms gives an average gap of 50 ms, so 1000 / 50 = 20 fps. A zero
                        // elapsed time produces Long.MAX_VALUE.
                        periodFramesCounter = Math.round(1000f / ((float) (previewTime - periodStartTime) / periodFramesCounter));
                    }

                    if (periodFramesCounter < this.previewMinFps) {
                        this.previewMinFps = periodFramesCounter;
                    }

                    if (periodFramesCounter > this.previewMaxFps) {
                        this.previewMaxFps = periodFramesCounter;
                    }

                    // Update the variables for the next run.
                    periodFramesCounter = 0;
                    // The frame that closes a period also opens the next one, which is why the
                    // counter is reset to 0 and then immediately incremented to 1.
                    periodStartTime = previewTime;
                }

                periodFramesCounter++;
            }
        }
    }


    /**
     * Creates and returns a new instance of the metrics object with the specified parameters.
     *
     * @param from         the date since which the metrics will be collected.
     * @param until        the date until which the metrics will be collected.
     * @param previewTimes the list containing the time in which every individual preview picture was displayed.
     * @param pictureTimes the list containing the time in which every individual picture was taken.
     * @param afTimes      the list containing the time in which every individual auto focus attempt took.
     * @param afResults    the list containing the results of every individual auto focus attempt. If the auto focus was
     *                     successful the result for its position in the list will be <code>true</code> and
     *                     <code>false</code> otherwise.
     * @return a new instance of a {@link Metrics} object.
     */
    public static Metrics create(Date from, Date until, List<Long> previewTimes, List<Long> pictureTimes, List<Long> afTimes, List<Boolean> afResults) {
        final DefaultMetrics metrics = new DefaultMetrics(from, until, previewTimes, pictureTimes, afTimes, afResults);
        metrics.calculate();
        return metrics;
    }

    /**
     * Calculates the metrics based on the content of the external data structures.
     */
    private void calculate() {
        // Picture times are only counted; no timing statistics are derived from them.
        this.numberOfPicturesTaken = this.pictureTimes.size();

        this.calculatePreviewMetrics();
        this.calculateAutoFocusMetrics();
    }

    @Override
    public Date getFrom() {
        return this.from;
    }

    @Override
    public Date getUntil() {
        return this.until;
    }

    @Override
    public Metrics from(Date from) {
        // A null from causes an exception here. The result keeps this instance's until date.
        final long fromTime = from.getTime();
        final List<Long> previewTimes = new LinkedList<Long>();
        final List<Long> cameraTimes = new LinkedList<Long>();
        final List<Long> afTimes = new LinkedList<Long>();
        final List<Boolean> afResults = new LinkedList<Boolean>();

        for (Long time : this.previewTimes) {
            if (this.isAtOrAfter(time, fromTime)) {
                previewTimes.add(time);
            }
        }

        for (Long time : this.pictureTimes) {
            if (this.isAtOrAfter(time, fromTime)) {
                cameraTimes.add(time);
            }
        }

        int resultPosition = 0;
        // The position is advanced for every entry, not just the ones kept, so each result stays
        // paired with its own time.
        for (Long time : this.autoFocusTimes) {
            // The filter is applied to stored durations, not to the moments the attempts happened,
            // so auto focus entries are selected by how long they took.
            if (this.isAtOrAfter(time, fromTime)) {
                afTimes.add(time);
                afResults.add(this.autoFocusResults.get(resultPosition));
            }

            resultPosition++;
        }

        // The filtered lists are new, so the result shares no list with this instance.
        return create(from, this.until, previewTimes, cameraTimes, afTimes, afResults);
    }

    @Override
    public Metrics between(Date from, Date until) {
        // Both limits are inclusive. A null argument causes an exception before any filtering
        // happens.
        final long fromTime = from.getTime();
        final long untilTime = until.getTime();
        final List<Long> previewTimes = new LinkedList<Long>();
        final List<Long> cameraTimes = new LinkedList<Long>();
        final List<Long> afTimes = new LinkedList<Long>();
        final List<Boolean> afResults = new LinkedList<Boolean>();

        for (Long time : this.previewTimes) {
            if (this.isBetween(time, fromTime, untilTime)) {
                previewTimes.add(time);
            }
        }

        for (Long time : this.pictureTimes) {
            if (this.isBetween(time, fromTime, untilTime)) {
                cameraTimes.add(time);
            }
        }

        int resultPosition = 0;
        for (Long time : this.autoFocusTimes) {
            if (this.isBetween(time, fromTime, untilTime)) {
                afTimes.add(time);
                afResults.add(this.autoFocusResults.get(resultPosition));
            }

            resultPosition++;
        }

        return create(from, until, previewTimes, cameraTimes, afTimes, afResults);
    }

    @Override
    public Metrics until(Date until) {
        final long untilTime = until.getTime();
        final List<Long> previewTimes = new LinkedList<Long>();
        final List<Long> cameraTimes = new LinkedList<Long>();
        final List<Long> afTimes = new LinkedList<Long>();
        final List<Boolean> afResults = new LinkedList<Boolean>();

        for (Long time : this.previewTimes) {
            if (this.isAtOrBefore(time, untilTime)) {
                previewTimes.add(time);
            }
        }

        for (Long time : this.pictureTimes) {
            if (this.isAtOrBefore(time, untilTime)) {
                cameraTimes.add(time);
            }
        }

        int resultPosition = 0;
        for (Long time : this.autoFocusTimes) {
            if (this.isAtOrBefore(time, untilTime)) {
                afTimes.add(time);
                afResults.add(this.autoFocusResults.get(resultPosition));
            }

            resultPosition++;
        }

        return create(this.from, until, previewTimes, cameraTimes, afTimes, afResults);
    }
}
