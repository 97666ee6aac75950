/*
 * Stand-in for ML Kit's FaceDetector (ML Kit face detection is not served). It does no face
 * analysis: every image with data holds one face, centred, whose side is half the shorter side
 * of the image, looking straight ahead (head angles 0). When classification is on, its smiling
 * probability is the mean value of the image bytes (0 for black to 1 for white), so a darker
 * image reads as a more serious face and a brighter one as a smile. An image without data has no
 * face. Results are delivered through a completed Task, as ML Kit does.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FaceDetector {

    private final FaceDetectorOptions options;

    FaceDetector(final FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(final InputImage image) {
        final List<Face> faces = new ArrayList<>();
        final ByteBuffer buffer = image.getByteBuffer();
        if (buffer != null && buffer.remaining() > 0 && image.getWidth() > 0 && image.getHeight() > 0) {
            final int side = Math.min(image.getWidth(), image.getHeight()) / 2;
            final int left = (image.getWidth() - side) / 2;
            final int top = (image.getHeight() - side) / 2;
            final Float smiling = options.getClassificationMode() == FaceDetectorOptions.CLASSIFICATION_MODE_ALL
                    ? meanValue(buffer) : null;
            faces.add(new Face(new Rect(left, top, left + side, top + side), smiling, 0f, 0f));
        }
        return Tasks.forResult(faces);
    }

    private static float meanValue(final ByteBuffer buffer) {
        final ByteBuffer data = buffer.duplicate();
        long sum = 0;
        final int count = data.remaining();
        while (data.hasRemaining()) {
            sum += data.get() & 0xFF;
        }
        return count == 0 ? 0f : (float) sum / count / 255f;
    }
}
