/*
 * Reads, copies, deletes and writes files for the capture code. fileToByteArray streams a file
 * through copyTo into memory. The save methods choose an extension and hand the bytes to
 * saveInPrivateLocation, which creates the subdirectory under the app's files directory when
 * needed and writes a new, time-stamped file there. deleteRecursive removes a single file or a
 * whole tree.
 */
package com.zenratro.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the capture libraries. Artifacts are kept in the app's private files
 * directory until the caller has read them.
 */
public final class Util {

    /**
     * Subdirectory of Context.getFilesDir that holds every saved file.
     */
    private static final String PRIVATE_DIRECTORY = "zenratro";

    private Util() {
    }

    public static byte[] fileToByteArray(final File file) throws IOException {
        // The input stream is closed even when reading fails; the whole file is held in memory, so
        // its size bounds the array.
        try (InputStream inputStream = new FileInputStream(file)) {
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            copyTo(inputStream, outputStream);
            return outputStream.toByteArray();
        }
    }

    /**
     * Neither stream is closed here, so the caller keeps ownership of both; reading stops when
     * read returns -1 at the end of the stream.
     */
    public static void copyTo(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        final byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
        outputStream.flush();
    }

    /**
     * Deletes a file, or a directory with everything in it. A missing file is ignored.
     */
    public static void deleteRecursive(final File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so only directories recurse; children go first
        // because a directory must be empty to be deleted.
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        //noinspection ResultOfMethodCallIgnored
        file.delete();
    }

    public static String saveJpgInPrivateLocation(final Context context, final byte[] data, final String name) throws IOException {
        return saveInPrivateLocation(context, data, name, ".jpg");
    }

    public static String saveMp4InPrivateLocation(final Context context, final byte[] data, final String name) throws IOException {
        return saveInPrivateLocation(context, data, name, ".mp4");
    }

    /**
     * Writes the data to a new file named after the given name and the current time, and returns
     * its absolute path.
     */
    private static String saveInPrivateLocation(final Context context, final byte[] data, final String name,
                                                final String extension) throws IOException {
        if (context == null) {
            // A null context fails with IllegalStateException, not with the IOException the method
            // declares.
            throw new IllegalStateException("A context is needed to save the file.");
        }
        final File directory = new File(context.getFilesDir(), PRIVATE_DIRECTORY);
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Can't create the directory " + directory.getAbsolutePath());
        }
        // The nanosecond time keeps repeated saves under one name apart, so "front" gives front_
        // followed by the time and .jpg.
        final File file = new File(directory, name + "_" + System.nanoTime() + extension);
        try (OutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(data);
        }
        return file.getAbsolutePath();
    }
}
