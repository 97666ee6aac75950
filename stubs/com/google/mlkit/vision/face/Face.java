/*
 * Stand-in for ML Kit's Face (ML Kit face detection is not served): a detected face with the
 * members the capture code reads.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {

    private final Rect boundingBox;
    private final Float smilingProbability;
    private final float headEulerAngleX;
    private final float headEulerAngleY;

    /**
     * Public here; ML Kit builds Face objects itself and gives apps no constructor.
     */
    public Face(final Rect boundingBox, final Float smilingProbability, final float headEulerAngleX,
                final float headEulerAngleY) {
        this.boundingBox = boundingBox;
        this.smilingProbability = smilingProbability;
        this.headEulerAngleX = headEulerAngleX;
        this.headEulerAngleY = headEulerAngleY;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /**
     * Probability from 0 to 1 that the face smiles; null when not classified.
     */
    public Float getSmilingProbability() {
        return smilingProbability;
    }

    public float getHeadEulerAngleX() {
        return headEulerAngleX;
    }

    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }
}
