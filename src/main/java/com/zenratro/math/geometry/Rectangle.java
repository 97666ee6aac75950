/*
 * Immutable axis-aligned rectangle in double coordinates. It is built from vectors, from ints, or
 * from the Android Point and Rect types, and it is turned back into a Rect by rounding. Edges
 * derive from position plus dimensions, and the containment tests compare edges. times maps a
 * rectangle through a Matrix by transforming two opposite corners. Null Android inputs yield
 * EMPTY, a zero-size rectangle at the origin.
 */
package com.zenratro.math.geometry;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * An axis-aligned rectangle given by its top-left position and its dimensions.
 */
public final class Rectangle {

    public static final Rectangle EMPTY = new Rectangle(Vector2.ZERO, Vector2.ZERO);

    private final Vector2 position;
    private final Vector2 dimensions;

    public Rectangle(final Vector2 position, final Vector2 dimensions) {
        this.position = position;
        this.dimensions = dimensions;
    }

    /**
     * The rectangle from the origin to the given point, e.g. a display or frame size.
     */
    /**
     * The rectangle at (x, y) of the given width and height.
     */
    public Rectangle(final int x, final int y, final int width, final int height) {
        this(new Vector2(x, y), new Vector2(width, height));
    }

    public static Rectangle from(final Point size) {
        if (size == null) {
            return EMPTY;
        }
        return new Rectangle(Vector2.ZERO, new Vector2(size.x, size.y));
    }

    public static Rectangle from(final Rect rect) {
        if (rect == null) {
            return EMPTY;
        }
        // Rect's right and bottom become a width and a height; Rect(10, 20, 110, 70) gives
        // position (10, 20) and dimensions (100, 50).
        return new Rectangle(new Vector2(rect.left, rect.top), new Vector2(rect.width(), rect.height()));
    }

    public Vector2 getPosition() {
        return position;
    }

    public Vector2 getDimensions() {
        return dimensions;
    }

    public double getLeft() {
        return position.getX();
    }

    public double getTop() {
        return position.getY();
    }

    public double getRight() {
        return position.getX() + dimensions.getX();
    }

    public double getBottom() {
        return position.getY() + dimensions.getY();
    }

    public double area() {
        return dimensions.area();
    }

    public Vector2 center() {
        // Midpoint of the edges; e.g. position (10, 20) with size (100, 50) gives (60, 45).
        return new Vector2(position.getX() + dimensions.getX() / 2, position.getY() + dimensions.getY() / 2);
    }

    public boolean isEmpty() {
        // A zero or negative width or height counts as empty, so EMPTY and any rectangle with a
        // negative size are empty.
        return dimensions.getX() <= 0.0 || dimensions.getY() <= 0.0;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    /**
     * True when the other rectangle lies completely inside this one.
     */
    public boolean envelops(final Rectangle other) {
        // Shared edges count as inside, so every rectangle envelops itself.
        return getLeft() <= other.getLeft() && getTop() <= other.getTop()
                && getRight() >= other.getRight() && getBottom() >= other.getBottom();
    }

    /**
     * True when this rectangle lies completely inside the other one.
     */
    public boolean within(final Rectangle other) {
        return other.envelops(this);
    }

    /**
     * The bounding rectangle of this one transformed by the matrix. A null matrix leaves it as it
     * is.
     */
    public Rectangle times(final Matrix matrix) {
        if (matrix == null) {
            return this;
        }
        // Mapping two opposite corners, then taking the minimum and the absolute difference, keeps
        // the size positive when the matrix flips an axis. E.g. position (10, 20) and size (100,
        // 50) under scale(-1, 1) map to (-10, 20) and (-110, 70). The result is position (-110,
        // 20) with size (100, 50).
        final Vector2 a = matrix.transform(position);
        final Vector2 b = matrix.transform(position.plus(dimensions));
        final double left = Math.min(a.getX(), b.getX());
        final double top = Math.min(a.getY(), b.getY());
        return new Rectangle(new Vector2(left, top),
                new Vector2(Math.abs(b.getX() - a.getX()), Math.abs(b.getY() - a.getY())));
    }

    public Rect toRect() {
        // Each edge is rounded, not the size, so position 0.4 with width 0.4 gives left 0 and
        // right 1: a width of 1.
        return new Rect((int) Math.round(getLeft()), (int) Math.round(getTop()),
                (int) Math.round(getRight()), (int) Math.round(getBottom()));
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Rectangle)) {
            return false;
        }
        final Rectangle rectangle = (Rectangle) other;
        return position.equals(rectangle.position) && dimensions.equals(rectangle.dimensions);
    }

    @Override
    public int hashCode() {
        return 31 * position.hashCode() + dimensions.hashCode();
    }

    @Override
    public String toString() {
        return "Rectangle[position=" + position + ", dimensions=" + dimensions + "]";
    }
}
