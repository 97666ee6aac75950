/*
 * Read-only summary of a metering session over the period from getFrom to getUntil. The from,
 * between and until methods narrow that period and return Metrics for the narrower range, so
 * figures can be compared across parts of one session. The long getters give autofocus times,
 * preview rates and intervals as average, minimum and maximum, and the counts of frames, pictures
 * and autofocus attempts.
 */
package com.zenratro.camera.metrics;

import java.util.Date;

/**
 * Timing figures of a camera metering session: preview frame rate, pictures taken and autofocus
 * attempts, over a period of time.
 */
public interface Metrics {
    Date getFrom();

    Date getUntil();

    /**
     * The metrics of the part of the period from the given date.
     */
    Metrics from(Date from);

    /**
     * The metrics of the part of the period between the given dates.
     */
    Metrics between(Date from, Date until);

    /**
     * The metrics of the part of the period until the given date.
     */
    Metrics until(Date until);

    long getAfAvgTime();

    long getAfMaxTime();

    long getAfMinTime();

    long getPreviewAvgFps();

    long getPreviewAvgInterval();

    long getPreviewMaxFps();

    long getPreviewMaxInterval();

    long getPreviewMinFps();

    long getPreviewMinInterval();

    long getNumberOfPreviewPictures();

    long getNumberOfPicturesTaken();

    long getNumberOfAfAttempts();

    long getNumberOfSuccessfulAfAttempts();

    long getNumberOfUnsuccessfulAfAttempts();
}
