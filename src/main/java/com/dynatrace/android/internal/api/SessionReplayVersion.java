/*
 * Exposes the session replay build version as constant numbers and strings. The two strings are
 * literals rather than being built from the number fields, so changing one of them does not update
 * the others.
 */
package com.dynatrace.android.internal.api;

public final class SessionReplayVersion {

    private static final int major = 8;
    private static final int minor = 319;
    private static final int revision = 1;
    private static final int buildNumber = 1007;
    private static final String version = "8.319.1.1007";
    private static final String fullVersion = "8.319.1.1007";

    public static String getVersion() {
        return version;
    }

    public static String getFullVersion() {
        return fullVersion;
    }

    public static int getBuildNumber() {
        return buildNumber;
    }

    public static int getMajor() {
        return major;
    }

    public static int getMinor() {
        return minor;
    }

    public static int getRevision() {
        return revision;
    }

}
