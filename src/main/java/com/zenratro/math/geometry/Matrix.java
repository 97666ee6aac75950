/*
 * Immutable 3x3 affine matrices. Factories build the identity, scale and translation matrices;
 * times composes two matrices and transform maps a point. inverse undoes a matrix by dividing the
 * adjugate by the determinant. Every operation returns a new instance built on a fresh array.
 */
package com.zenratro.math.geometry;

import java.util.Arrays;

/**
 * A 2D affine transformation stored as a 3x3 matrix in row-major order; points are column vectors
 * (x, y, 1).
 */
public final class Matrix {

    private final double[] values;

    /**
     * Takes ownership of the array without copying; only the factories and operations in this
     * class call it, each with a new nine-element array.
     */
    private Matrix(final double[] values) {
        this.values = values;
    }

    public static Matrix identity() {
        return new Matrix(new double[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
    }

    public static Matrix scale(final double sx, final double sy) {
        return new Matrix(new double[]{sx, 0, 0, 0, sy, 0, 0, 0, 1});
    }

    public static Matrix translation(final double tx, final double ty) {
        // tx and ty sit in the third column: the entries transform adds after the linear part.
        return new Matrix(new double[]{1, 0, tx, 0, 1, ty, 0, 0, 1});
    }

    /**
     * The product this x other: the result applies other first, then this.
     */
    public Matrix times(final Matrix other) {
        final double[] a = values;
        final double[] b = other.values;
        final double[] r = new double[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Row of this times column of other: row*3 starts this row, while col, 3+col and
                // 6+col walk down a column of other. E.g. translation(5, 0) times scale(2, 2) maps
                // x to 2x+5.
                r[row * 3 + col] = a[row * 3] * b[col] + a[row * 3 + 1] * b[3 + col] + a[row * 3 + 2] * b[6 + col];
            }
        }
        return new Matrix(r);
    }

    public Vector2 transform(final Vector2 point) {
        // The implicit third component 1 adds values[2] and values[5]; the bottom row is never
        // read.
        final double x = values[0] * point.getX() + values[1] * point.getY() + values[2];
        final double y = values[3] * point.getX() + values[4] * point.getY() + values[5];
        return new Vector2(x, y);
    }

    /**
     * The inverse transformation. Throws IllegalStateException for a singular matrix.
     */
    public Matrix inverse() {
        final double[] m = values;
        final double det = m[0] * (m[4] * m[8] - m[5] * m[7])
                - m[1] * (m[3] * m[8] - m[5] * m[6])
                + m[2] * (m[3] * m[7] - m[4] * m[6]);
        // A zero scale, e.g. scale(0, 1), makes det exactly 0 and lands here.
        if (det == 0.0) {
            throw new IllegalStateException("The matrix can't be inverted.");
        }
        // Transposed cofactors divided by det; e.g. the inverse of scale(2, 4) is scale(0.5,
        // 0.25).
        final double[] r = new double[]{
                (m[4] * m[8] - m[5] * m[7]) / det,
                (m[2] * m[7] - m[1] * m[8]) / det,
                (m[1] * m[5] - m[2] * m[4]) / det,
                (m[5] * m[6] - m[3] * m[8]) / det,
                (m[0] * m[8] - m[2] * m[6]) / det,
                (m[2] * m[3] - m[0] * m[5]) / det,
                (m[3] * m[7] - m[4] * m[6]) / det,
                (m[1] * m[6] - m[0] * m[7]) / det,
                (m[0] * m[4] - m[1] * m[3]) / det
        };
        return new Matrix(r);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof Matrix && Arrays.equals(values, ((Matrix) other).values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return "Matrix" + Arrays.toString(values);
    }
}
