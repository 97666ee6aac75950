/*
 * Turns a challenge token into WebVTT metadata text: a header, then for each action a numbered cue
 * with start and end times relative to that action's challenge start detection time, and a JSON
 * payload naming the schema, the action class, its name and its direction.
 */
package com.talbetro.vdphotoselfiecapture;

import com.talbetro.vdphotoselfiecapture.api.model.Action;
import com.talbetro.vdphotoselfiecapture.api.model.Token;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public abstract class TokenEncoder {

    public static String buildWebVtt(final Token token) {

        // Formatting in GMT makes a millisecond offset print as elapsed time; e.g. 1500 becomes
        // 00:00:01.500. Offsets of 24 hours or more wrap round, since HH counts only to 23.
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        final Action[] actions = token.getChallenge().getActions();
        // Cue identifiers count up from 1 in the token's action order.
        int actionId = 1;

        StringBuilder vtt = new StringBuilder("WEBVTT Kind: metadata\n\n");
        for (final Action action : actions) {

            vtt.append(actionId++).append("\n");

            // A zero start time is treated as unset and the cue starts at 00:00:00.000. E.g. a
            // start of 5200 with detection time 5000 gives 200, printed 00:00:00.200.
            long startTime = 0;
            if (action.getWebVTTStartTime() != 0) {

                startTime = action.getWebVTTStartTime() - action.getChallengeStartDetectionTime();
            }

            // Without an end time the cue ends where it starts, giving a zero-length cue.
            long endTime = startTime;
            if (action.getWebVTTEndTime() != 0) {

                endTime = action.getWebVTTEndTime() - action.getChallengeStartDetectionTime();
            }

            vtt.append(sdf.format(startTime))
                .append(" --> ")
                .append(sdf.format(endTime))
                .append("\n");

            vtt.append("{\n");
            vtt.append("\t\"schema\": \"").append("https://schemas.example/craft-v0.0.0.json").append("\",\n");
            vtt.append("\t\"action\": {\"class\": \"").append(action.getType()).append("\", ");
            vtt.append("\"name\": \"").append(action.getName()).append("\", ");
            vtt.append("\"parameters\": {\"direction\": \"").append(action.getParameters().getDirection()).append("\"}");
            vtt.append("}\n");
            vtt.append("}\n\n");
        }

        return vtt.toString();
    }
}
