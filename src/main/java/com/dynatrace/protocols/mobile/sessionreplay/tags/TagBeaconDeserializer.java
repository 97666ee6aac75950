/*
 * Parses a tagged binary session replay beacon and exposes its fields through TaggedBeacon. The
 * constructor does all of the work: it walks the bytes once and records, for each known tag, the
 * offset just past its 2-byte id. It then checks that the tags the beacon's type requires are
 * present, and fails construction otherwise. Getters decode lazily from that offset into the
 * retained array, returning null when a tag is absent. Type-specific getters first compare
 * getType() with the expected type, so a JSON beacon yields null for its image.
 */
package com.dynatrace.protocols.mobile.sessionreplay.tags;

import com.dynatrace.protocols.mobile.sessionreplay.BeaconDataType;
import com.dynatrace.protocols.mobile.sessionreplay.ReasonTag;
import com.dynatrace.protocols.mobile.sessionreplay.VisitStoreType;
import com.dynatrace.protocols.mobile.sessionreplay.exceptions.InvalidMobileReplayBeaconDataException;
import com.dynatrace.protocols.mobile.sessionreplay.exceptions.InvalidTypeException;
import com.dynatrace.protocols.mobile.sessionreplay.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagBeaconDeserializer implements TaggedBeacon {

    /**
     * Width of a tag id, read as a short.
     */
    public static final int TAG_SIZE = 2;
    /**
     * Width of the int length prefix that precedes every variable-length value.
     */
    public static final int SIZE_SIZE = 4;

    private final byte[] beacon;
    /**
     * Maps each tag to the offset of its payload. A tag that appears twice keeps the offset of its
     * last occurrence.
     */
    private final Map<Tags, Integer> map = new HashMap<>();

    private TagBeaconDeserializer(byte[] beacon) throws InvalidMobileReplayBeaconDataException {
        this.beacon = beacon;
        if (beacon.length == 0) {
            throw new InvalidMobileReplayBeaconDataException("The mobile replay beacon is empty");
        }
        int index = 0;
        // The scan stops at the end of the array, at the first unknown tag id, or when fewer than
        // TAG_SIZE bytes remain; any bytes after that point are ignored without error.
        while (index < beacon.length) {
            if (beacon.length - index < TAG_SIZE) {
                break;
            }

            Tags tag = Tags.fromIdentifier(DimensionUtils.getShort(beacon, index));
            if (tag != null) {
                index += TAG_SIZE;
                // Rejects a fixed-size payload that would run past the end of the array.
                requireAvailable(beacon, index, tag.getSize());
                map.put(tag, index);
                index += tag.getSize();
                // For these tags a 4-byte length and that many content bytes follow. The getters
                // read that length at the stored offset itself, so the two layouts agree only when
                // the tag's fixed size is zero.
                switch (tag) {
                    case VISITOR:
                    case VISIT:
                    case IMAGE:
                    case JSON:
                    case IMAGE_ID:
                    case BEACON_ID:
                    case FULL_SESSION_SELF_MONITORING:
                        requireAvailable(beacon, index, SIZE_SIZE);
                        int contentLength = DimensionUtils.getInt(beacon, index);
                        requireAvailable(beacon, index + SIZE_SIZE, contentLength);
                        // Example with fixed size 0: a tag id at 10 stores offset 12; the length
                        // read at 12 is 5, the content spans 16 to 20, and the next tag id is read
                        // at 21.
                        index += contentLength + SIZE_SIZE;
                }
            } else {
                break;
            }
        }
        try {
            // Verification calls getType, which throws for an unknown type byte. That error is
            // rewrapped, so parse reports every failure as InvalidMobileReplayBeaconDataException.
            verifyBeaconTags();
        } catch (InvalidTypeException e) {
            throw new InvalidMobileReplayBeaconDataException(e.getMessage());
        }
    }

    public static TagBeaconDeserializer parse(byte[] beacon) throws InvalidMobileReplayBeaconDataException {
        return new TagBeaconDeserializer(beacon);
    }

    /**
     * Written as a subtraction so that index + length cannot overflow. Example: with index 8 and
     * length 10 in a 16-byte array, 10 > 8 throws. A negative length read from a corrupt prefix is
     * also rejected.
     */
    private static void requireAvailable(byte[] beacon, int index, int length) throws InvalidMobileReplayBeaconDataException {
        if (index < 0 || length < 0 || length > beacon.length - index) {
            throw new InvalidMobileReplayBeaconDataException("The mobile replay beacon is truncated or malformed at offset " + index);
        }
    }

    @Override
    public Integer getProtocolVersion() {
        Integer protocolIndex = map.get(Tags.PROTOCOL);
        if (protocolIndex == null) {
            return null;
        } else {
            // The 2-byte value is sign-extended into an int, so a stored value above 0x7FFF comes
            // back negative.
            return (int)DimensionUtils.getShort(beacon, protocolIndex);
        }
    }

    @Override
    public BeaconDataType getType() throws InvalidTypeException {
        Integer typeIndex = map.get(Tags.TYPE);
        if (typeIndex == null) {
            return null;
        } else {
            // Decodes the single type byte on every call. Construction has already decoded it
            // once, so on a parsed instance this does not throw.
            return BeaconDataType.getType(beacon[typeIndex]);
        }
    }

    @Override
    public VisitStoreType getVisitStore() {
        Integer index = map.get(Tags.VISIT_STORE);
        if (index == null) {
            return null;
        } else {
            // Only the tag's presence matters here; its payload bytes are never read.
            return VisitStoreType.VISIT_STORE_TWO;
        }
    }

    @Override
    public Long getStartTime() {
        return getLongTag(Tags.START_TIME);
    }

    @Override
    public Long getEndTime() {
        return getLongTag(Tags.END_TIME);
    }

    @Override
    public String getVisitorId() {
        return getStringTag(Tags.VISITOR);
    }

    @Override
    public String getVisitId() {
        return getStringTag(Tags.VISIT);
    }


    @Override
    public Integer getSequenceNumber() {
        Integer index = map.get(Tags.SEQUENCE_NUMBER);
        if (index == null) {
            return null;
        } else {
            return DimensionUtils.getInt(beacon, index);
        }
    }

    @Override
    public Integer getTotalSequence() {
        Integer index = map.get(Tags.TOTAL);
        if (index == null) {
            return null;
        } else {
            return DimensionUtils.getInt(beacon, index);
        }
    }

    @Override
    public String getBeaconId() {
        Integer index = map.get(Tags.BEACON_ID);
        if (index != null) {
            int beaconIdSize = DimensionUtils.getInt(beacon, index);
            return DimensionUtils.getUtf8String(beacon, index + SIZE_SIZE, beaconIdSize);
        } else {
            return null;
        }
    }

    @Override
    public short getDataVersion() {
        Integer index = map.get(Tags.DATA_VERSION);
        if (index == null) {
            // The return type is primitive, so an absent tag reads as 0 rather than null.
            return 0;
        } else {
            return DimensionUtils.getShort(beacon, index);
        }
    }

    @Override
    public byte[] getRawData() {
        // Returns the very array handed to parse, not a copy, so changes to it also change what
        // the getters decode.
        return beacon;
    }

    @Override
    public boolean isMobileReplayBeacon() {
        // Always true for an instance returned by parse, because construction throws when no tag
        // was found and the map is never changed afterwards.
        return !map.keySet().isEmpty();
    }

    /////// SPECIFIC TYPE FIELDS ///////
    @Override
    public byte[] getImageTag() throws InvalidTypeException {
        BeaconDataType type = getType();
        if (type != BeaconDataType.IMAGE) {
            return null;
        }

        Integer index = map.get(Tags.IMAGE);
        if (index != null) {
            // Returns a new array holding only the content bytes after the 4-byte length prefix,
            // so callers can modify it freely.
            return Arrays.copyOfRange(beacon, index + SIZE_SIZE, index + SIZE_SIZE + DimensionUtils.getInt(beacon, index));
        }

        return null;
    }

    @Override
    public String getImageId() throws InvalidTypeException {
        BeaconDataType type = getType();
        if (type != BeaconDataType.IMAGE) {
            return null;
        }
        Integer index = map.get(Tags.IMAGE_ID);
        if (index != null) {
            int imageIdSize = DimensionUtils.getInt(beacon, index);
            return DimensionUtils.getUtf8String(beacon, index + SIZE_SIZE, imageIdSize);
        } else {
            return null;
        }
    }

    @Override
    public byte[] getJsonTag() throws InvalidTypeException {
        BeaconDataType type = getType();
        if (type != BeaconDataType.JSON) {
            return null;
        }

        Integer index = map.get(Tags.JSON);
        if (index != null) {
            return Arrays.copyOfRange(beacon, index + SIZE_SIZE, index + SIZE_SIZE + DimensionUtils.getInt(beacon, index));
        }
        return null;
    }

    @Override
    public ReasonTag geReasonTag() throws InvalidTypeException {
        // A beacon of another type yields null here even if it carries a REASON tag.
        BeaconDataType type = getType();
        if (type != BeaconDataType.REASON) {
            return null; // invalid or null
        }

        Integer index = map.get(Tags.REASON);
        if (index != null) {
            // Unlike the type byte, the reason byte is not checked during parsing, so an unknown
            // value only throws here.
            return ReasonTag.getTag(beacon[index]);
        }
        return null;
    }

    @Override
    public String getFullSessionSelfMonitoring() throws InvalidTypeException {
        BeaconDataType type = getType();
        if (type != BeaconDataType.SELF_MONITORING) {
            return null; // invalid or null
        }

        Integer index = map.get(Tags.FULL_SESSION_SELF_MONITORING);
        if (index != null) {
            int contentSize = DimensionUtils.getInt(beacon, index);
            return DimensionUtils.getUtf8String(beacon, index + SIZE_SIZE, contentSize);
        }
        return null;
    }

    ////////////// PRIVATE VERIFICATION //////////////////
    private void verifyBeaconTags() throws InvalidMobileReplayBeaconDataException, InvalidTypeException {
        if (map.isEmpty()) {
            // Reached when the very first tag id is unknown. Up to 100 leading bytes are dumped in
            // hex to help identify what was received.
            throw new InvalidMobileReplayBeaconDataException("No beacon tags found: " + getFirstHexBytesFromBeacon(100));
        }

        List<String> missingOrInvalidTags = new ArrayList<>();
        verifyTag(missingOrInvalidTags, Tags.PROTOCOL);
        verifyTag(missingOrInvalidTags, Tags.TYPE);

        // A missing TYPE tag makes this null, so neither branch runs and only the TYPE entry
        // already collected is reported.
        BeaconDataType type = getType();
        if (type == BeaconDataType.IMAGE || type == BeaconDataType.JSON || type == BeaconDataType.REASON) {
            missingOrInvalidTags.addAll(verifyReplayBeaconTags(type));
        } else if (type == BeaconDataType.SELF_MONITORING) {
            missingOrInvalidTags.addAll(verifySelfMonitoringBeaconTags());
        }

        if (!missingOrInvalidTags.isEmpty()) {
            throw new InvalidMobileReplayBeaconDataException(getMissingTagsError(missingOrInvalidTags));
        }
    }

    private List<String> verifySelfMonitoringBeaconTags() {
        List<String> missingOrInvalidTags = new ArrayList<>();
        verifyTag(missingOrInvalidTags, Tags.FULL_SESSION_SELF_MONITORING);
        return missingOrInvalidTags;
    }

    private List<String> verifyReplayBeaconTags(BeaconDataType type) {
        List<String> missingOrInvalidTags = new ArrayList<>();
        verifyTag(missingOrInvalidTags, Tags.VISITOR);
        verifyTag(missingOrInvalidTags, Tags.VISIT);
        verifyTag(missingOrInvalidTags, Tags.VISIT_STORE);
        verifyTag(missingOrInvalidTags, Tags.START_TIME);
        verifyTag(missingOrInvalidTags, Tags.END_TIME);
        verifyTag(missingOrInvalidTags, Tags.BEACON_ID);
        if (BeaconDataType.IMAGE.equals(type)) {
            verifyTag(missingOrInvalidTags, Tags.IMAGE);
            // image id is optional
        } else if (BeaconDataType.JSON.equals(type)) {
            verifyTag(missingOrInvalidTags, Tags.JSON);
        } else if (BeaconDataType.REASON.equals(type)) {
            verifyTag(missingOrInvalidTags, Tags.REASON);
        }

        return missingOrInvalidTags;
    }

    private void verifyTag(List<String> tags, Tags expectedTag) {
        // Values stored in the map are never null, so in practice only the containsKey check
        // decides.
        if (!map.containsKey(expectedTag) || map.get(expectedTag) == null) {
            tags.add(expectedTag.name());
        }
    }

    ///////////////// PRIVATE GETTERS //////////////
    private String getStringTag(Tags tag) {
        Integer index = map.get(tag);
        if (index == null) {
            return null;
        } else {
            // The value's layout is a 4-byte length at the stored offset followed by that many
            // UTF-8 bytes.
            return DimensionUtils.getUtf8String(beacon,
                    index + SIZE_SIZE,
                    DimensionUtils.getInt(beacon, index));
        }
    }

    private Long getLongTag(Tags tag) {
        Integer index = map.get(tag);
        if (index == null) {
            return null;
        } else {
            // Reads 8 bytes starting at the stored offset.
            return DimensionUtils.getLong(beacon, index);
        }
    }

    /////////////// PRIVATE ERROR BUILD //////////////
    private String getFirstHexBytesFromBeacon(int bytesSize) {
        StringBuilder convertedBytes = new StringBuilder();
        for (int i = 0; i < bytesSize; i++) {
            if (i >= beacon.length) {
                break;
            }
            // Each byte becomes two uppercase hex digits and a space, for example {0x01, 0xAB}
            // gives "01 AB ". A negative byte formats as its unsigned value.
            convertedBytes.append(String.format("%02X ", beacon[i]));
        }
        return convertedBytes.toString();
    }

    private String getMissingTagsError(List<String> missingTags) {
        StringBuilder builder = new StringBuilder();
        builder.append("Invalid beacon, missing or invalid tag(s): ");
        for (String tagName: missingTags) {
            builder.append(tagName).append(", ");
        }
        // Drops the trailing ", ", for example [TYPE, VISIT] gives "...tag(s): TYPE, VISIT".
        // Callers pass only non-empty lists; an empty one would cut the prefix instead.
        builder.replace(builder.length() - 2, builder.length(), "");
        return builder.toString();
    }
}
