/*
 * Writes capture artefacts to files. writeBytes creates a file from a byte array; copyFile reads
 * one file fully into memory and writes it elsewhere through writeBytes. saveDebugFiles makes a
 * timestamped folder under the public Downloads directory, suffixed _ok or _ko by challenge
 * success, then writes the challenge WebVTT and the JWS token and copies the full image, frame
 * image and challenge video into it. I/O errors in saveDebugFiles and copyFile are logged, not
 * thrown, so one failed write does not stop the rest.
 */
package com.talbetro.vdphotoselfiecapture;

import android.os.Environment;

import com.talbetro.vdphotoselfiecapture.api.model.Token;
import com.talbetro.vdphotoselfiecapture.model.VDPhotoSelfieViewModel;
import com.zenratro.log.Log;
import com.zenratro.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Utility class providing methods for saving files corresponding to a few use-cases.
 *
 */
public abstract class SelfieSaveHelper {

    public static final int DEFAULT_INDEX = 0;

    /** Writes an array of bytes to a new file.
     *
     * @param content bytes to be saved to file.
     * @param absolutePath absolute path of new file.
     * @throws IOException if any of the operations involved fails.
     */
    public static void writeBytes(final byte[] content, final String absolutePath)
            throws IOException {

        final File file = new File(absolutePath);

        // Null or empty content writes nothing and creates no file, so copying an empty source
        // leaves no destination file.
        if ((content != null) && (content.length != 0)) {

            Log.i("VDPhotoSelfieCapture", "Writing to %s", file.getAbsolutePath());

            // createNewFile returns false if the file already exists; the FileOutputStream below
            // still truncates and overwrites it.
            file.createNewFile();

            final InputStream inputStream = new ByteArrayInputStream(content);
            final FileOutputStream outputStream = new FileOutputStream(file);

            Util.copyTo(inputStream, outputStream);

            outputStream.close();
            inputStream.close();
        }
    }

    public static void saveDebugFiles(final VDPhotoSelfieViewModel model, final boolean isChallengeSuccessful) {

        // The folder name is the current time in milliseconds since the epoch; e.g. time 1000 with
        // a successful challenge gives capture_debug/1000_ok/ under Downloads.
        final File debug = new File(Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath()
            + "/capture_debug/"
            + new Date().getTime()
            + (isChallengeSuccessful ? "_ok/" : "_ko/"));
        if (!debug.exists()) {

            debug.mkdirs();
        }
        final String dirPath = debug.getAbsolutePath();

        final Token token = model.getChallengeToken();
        final String fileVtt = dirPath + "/webvtt.vtt";
        // Without a token no WebVTT file is written, since buildWebVtt reads the token's
        // challenge.
        if (token != null) {

            try {

                final String vtt = TokenEncoder.buildWebVtt(token);
                final File vttFile = new File(fileVtt);
                // An empty WebVTT string produces no file.
                if (!vtt.isEmpty()) {

                    Log.i("VDPhotoSelfieCapture", "Writing to %s", vttFile.getAbsolutePath());

                    vttFile.createNewFile();

                    final FileWriter writer = new FileWriter(vttFile);
                    writer.write(vtt);
                    writer.flush();
                    writer.close();
                }
            } catch (final IOException e) {

                Log.e("e2", e);
            }
        }

        final String jwsToken = model.getChallengeJWSToken();
        final String fileJWS = dirPath + "/challenge_token.txt";
        // A null or empty JWS token produces no file.
        if ((jwsToken != null) && (!jwsToken.isEmpty())) {

            try {

                final File jwsFile = new File(fileJWS);
                if (!jwsToken.isEmpty()) {

                    Log.i("VDPhotoSelfieCapture", "Writing to %s", jwsFile.getAbsolutePath());

                    jwsFile.createNewFile();

                    final FileWriter writer = new FileWriter(jwsFile);
                    writer.write(jwsToken);
                    writer.flush();
                    writer.close();
                }
            } catch (final IOException e) {

                Log.e("e2", e);
            }
        }

        // Each copy is skipped when its path is null, and a read or write failure in one copy is
        // logged without stopping the next.
        SelfieSaveHelper.copyFile(model.getFullImagePath(), dirPath + "/image.jpg");
        SelfieSaveHelper.copyFile(model.getFrameImagePath(), dirPath + "/frame.jpg");
        SelfieSaveHelper.copyFile(model.getChallengeVideoPath(), dirPath + "/challenge_video.mp4");
    }

    public static void copyFile(final String origin, final String destiny) {

        if (origin != null) {

            try {

                // The whole source file is held in memory before it is written out.
                final byte[] fileArray = Util.fileToByteArray(new File(origin));

                writeBytes(fileArray, destiny);
            } catch (final IOException e) {

                Log.e("e2", e);
            }
        }
    }

}
