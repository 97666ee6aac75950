package com.zenratro.camera.metrics;

import java.util.Date;
import java.util.List;

/**
 * Abstract implementation of the {@link Metrics} interface that can be derived to build more specific metrics
 * collection and calculation schemes.
 */
abstract class AbstractMetrics implements Metrics {

    /**
     * The average time in which an auto focus process took. This is a result of both successful and unsuccessful auto
     * focus attempts.
     */
    protected long afAvgTime = 0;

    /**
     * The highest time in which an auto focus process took. This is a result of both successful and unsuccessful auto
     * focus attempts.
     */
    protected long afMaxTime = Long.MIN_VALUE;

    /**
     * The lowest time in which an auto focus process took. This is a result of both successful and unsuccessful auto
     * focus attempts.
     */
    protected long afMinTime = Long.MAX_VALUE;

    /**
     * The average number of frames per second in the content display.
     */
    protected long previewAvgFps = 0;

    /**
     * The average time between frames in the content display.
     */
    protected long previewAvgInterval = 0;

    /**
     * The highest number of frames per second obtained in the content display.
     */
    protected long previewMaxFps = Long.MIN_VALUE;

    /**
     * The highest time between frames in the content display.
     */
    protected long previewMaxInterval = Long.MIN_VALUE;

    /**
     * The minimum number of frames per second in the content display.
     */
    protected long previewMinFps = Long.MAX_VALUE;

    /**
     * The lowest time between frames in the content display.
     */
    protected long previewMinInterval = Long.MAX_VALUE;

    /**
     * The number of pictures displayed in the preview.
     */
    protected int numberOfPreviewPictures = 0;

    /**
     * The number of pictures taken.
     */
    protected int numberOfPicturesTaken = 0;

    /**
     * The number of auto focus attempts.
     */
    protected int numberOfAfAttempts = 0;

    /**
     * The number of successful auto focus attempts.
     */
    protected int numberOfSuccessfulAfAttempts = 0;

    /**
     * The number of unsuccessful auto focus attempts.
     */
    protected int numberOfUnsuccessfulAfAttempts = 0;

    /**
     * The list containing the results of every individual auto focus attempt. If the auto focus was successful the
     * result for its position in the list will be <code>true</code> and <code>false</code> otherwise.
     */
    protected final List<Boolean> autoFocusResults;

    /**
     * The list containing the time in which every individual auto focus attempt took.
     */
    protected final List<Long> autoFocusTimes;

    /**
     * The date since which these metrics have been collected.
     */
    protected final Date from;

    /**
     * The list containing the time in which every individual picture was taken.
     */
    protected final List<Long> pictureTimes;

    /**
     * The list containing the time in which every individual preview picture was displayed.
     */
    protected final List<Long> previewTimes;

    /**
     * The date until these metrics have been collected.
     */
    protected final Date until;


    /**
     * Creates a new instance with the specified values.
     *
     * @param from            the date since which these metrics have been collected.
     * @param until           the date until these metrics have been collected.
     * @param previewTimes    the list containing the time in which every individual preview picture was displayed.
     * @param pictureTimes    the list containing the time in which every individual picture was taken.
     * @param autoFocusTimes  the list containing the time in which every individual auto focus attempt took.
     * @param autoFocusResult the list containing the results of every individual auto focus attempt. If the auto focus
     *                        was successful the result for its position in the list will be <code>true</code> and <code>false</code> otherwise.
     */
    public AbstractMetrics(Date from, Date until, List<Long> previewTimes, List<Long> pictureTimes, List<Long> autoFocusTimes, List<Boolean> autoFocusResult) {
        // Only from and until are checked for null. The four lists are stored by reference without
        // a copy, so whatever the caller later does to them shows through in any later calculation
        // or filtering.
        super();

        if (from == null) {
            throw new IllegalArgumentException("The from argument cannot be null.");
        }

        if (until == null) {
            throw new IllegalArgumentException("The until argument cannot be null.");
        }

        // The results list is read by position against the times list, so both must hold the same
        // number of entries. A shorter results list makes the auto focus loop fail with an index
        // error.
        this.autoFocusResults = autoFocusResult;
        this.autoFocusTimes = autoFocusTimes;
        this.from = from;
        this.pictureTimes = pictureTimes;
        this.previewTimes = previewTimes;
        this.until = until;
    }


    /**
     * Returns a value indicating whether the specified value lies between the limits specified.
     *
     * @param value the value to be checked.
     * @param start the limit from which the value is to be checked.
     * @param end   the limit until which the value is to be checked.
     * @return <code>true</code> if the value lies between, <code>false</code> otherwise.
     */
    protected boolean isBetween(long value, long start, long end) {
        // Both limits are inclusive, so a value equal to start or to end counts as between. If
        // start is greater than end, nothing is ever between them.
        return this.isAtOrAfter(value, start) && this.isAtOrBefore(value, end);
    }


    @Override
    public long getAfAvgTime() {
        // Stays 0 when there were no auto focus attempts, because the average is only computed
        // when at least one attempt exists.
        return this.afAvgTime;
    }

    @Override
    public long getAfMaxTime() {
        // Stays at Long.MIN_VALUE when nothing was measured. Callers should check the attempt
        // count before trusting this value.
        return this.afMaxTime;
    }

    @Override
    public long getAfMinTime() {
        // Stays at Long.MAX_VALUE when nothing was measured. The sentinel is what lets the first
        // real sample always replace it.
        return this.afMinTime;
    }

    @Override
    public long getPreviewAvgFps() {
        return this.previewAvgFps;
    }

    @Override
    public long getPreviewAvgInterval() {
        return this.previewAvgInterval;
    }

    @Override
    public long getPreviewMaxFps() {
        // Stays at Long.MIN_VALUE when there are fewer than two preview frames, since no period is
        // ever closed in that case.
        return this.previewMaxFps;
    }

    @Override
    public long getPreviewMaxInterval() {
        return this.previewMaxInterval;
    }

    @Override
    public long getPreviewMinFps() {
        // Stays at Long.MAX_VALUE when there are fewer than two preview frames.
        return this.previewMinFps;
    }

    @Override
    public long getPreviewMinInterval() {
        // The interval extremes only change once a second frame exists, so with zero or one frame
        // they keep their sentinel values.
        return this.previewMinInterval;
    }

    @Override
    public long getNumberOfPreviewPictures() {
        return this.numberOfPreviewPictures;
    }

    @Override
    public long getNumberOfPicturesTaken() {
        return this.numberOfPicturesTaken;
    }

    @Override
    public long getNumberOfAfAttempts() {
        return this.numberOfAfAttempts;
    }

    @Override
    public long getNumberOfSuccessfulAfAttempts() {
        return this.numberOfSuccessfulAfAttempts;
    }

    @Override
    public long getNumberOfUnsuccessfulAfAttempts() {
        return this.numberOfUnsuccessfulAfAttempts;
    }

    /**
     * Returns a value indicating whether the first value is at or after the second one.
     *
     * @param value     the value to be checked.
     * @param threshold the target value to compare the value argument to.
     * @return <code>true</code> if the value is at or after the threshold, <code>false</code> otherwise.
     */
    protected boolean isAtOrAfter(long value, long threshold) {
        // Timestamps are compared as plain epoch milliseconds, and the comparison is inclusive.
        return value >= threshold;
    }

    /**
     * Returns a value indicating whether the first value is at or before the second one.
     *
     * @param value     the value to be checked.
     * @param threshold the target value to compare the value argument to.
     * @return <code>true</code> if the value is at or before the threshold, <code>false</code> otherwise.
     */
    protected boolean isAtOrBefore(long value, long threshold) {
        return value <= threshold;
    }
}
