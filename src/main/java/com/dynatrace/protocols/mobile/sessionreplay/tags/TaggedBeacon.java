/*
 * Defines a read-only view of one decoded session replay beacon. Optional fields use wrapper types
 * and return null when absent. Getters that decode a type byte or a reason byte declare
 * InvalidTypeException for unknown values.
 */
package com.dynatrace.protocols.mobile.sessionreplay.tags;

import com.dynatrace.protocols.mobile.sessionreplay.BeaconDataType;
import com.dynatrace.protocols.mobile.sessionreplay.ReasonTag;
import com.dynatrace.protocols.mobile.sessionreplay.VisitStoreType;
import com.dynatrace.protocols.mobile.sessionreplay.exceptions.InvalidTypeException;

public interface TaggedBeacon {

    Integer getProtocolVersion();

    BeaconDataType getType() throws InvalidTypeException;

    VisitStoreType getVisitStore();

    Long getStartTime();

    Long getEndTime();

    String getVisitorId();

    String getVisitId();

    Integer getSequenceNumber();

    Integer getTotalSequence();

    String getBeaconId() throws InvalidTypeException;

    /**
     * Primitive, so an implementation must supply a default value instead of null when the field
     * is absent.
     */
    short getDataVersion();

    byte[] getRawData();

    boolean isMobileReplayBeacon();

    byte[] getImageTag() throws InvalidTypeException;

    String getImageId() throws InvalidTypeException;

    byte[] getJsonTag() throws InvalidTypeException;

    ReasonTag geReasonTag() throws InvalidTypeException;

    String getFullSessionSelfMonitoring() throws InvalidTypeException;
}
