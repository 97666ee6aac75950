package com.zenratro.camera;

/**
 * Encode a camera metering area.
 * <p>
 * It is composed of an (x,y) point, a width and a height.
 * <p>
 * The weight by which we multiply the studied area to take more or
 * less importance when compared to the other metering areas.
 */
public class MeteringArea {
    /**
     * Fields are final and assigned only after every check passes, so every instance is immutable
     * and within range.
     */
    public final int height;
    public final int weight;
    public final int width;
    public final int x;
    public final int y;

    // Limits for the metering areas
    private static final int MAX_HEIGHT = 2000;
    /**
     * x and y lie in -1000..1000, width and height in 1..2000, and weight in 1..1000.
     */
    private static final int MAX_WEIGHT = 1000;
    private static final int MAX_WIDTH = 2000;
    private static final int MAX_X = 1000;
    private static final int MAX_Y = 1000;
    private static final int MIN_HEIGHT = 1;
    private static final int MIN_WEIGHT = 1;
    private static final int MIN_WIDTH = 1;
    private static final int MIN_X = -1000;
    private static final int MIN_Y = -1000;

    /**
     * Checks run in the order x, width, right edge, y, height, bottom edge, weight. The first
     * failure throws IllegalArgumentException.
     */
    public MeteringArea(int x, int y, int width, int height, int weight) {

        // Check X
        if (x < MIN_X || x > MAX_X) {
            throw new IllegalArgumentException(
                    String.format("X (%d) is out of range (%d..%d)", x, MIN_X, MAX_X)
            );
        }

        // Check width
        if (width < MIN_WIDTH || width > MAX_WIDTH) {
            throw new IllegalArgumentException(
                    String.format(
                            "Width (%d) is out of range (%d..%d)",
                            width,
                            MIN_WIDTH,
                            MAX_WIDTH
                    )
            );
        }

        // The right edge x + width must not exceed 1000. For example, x = -1000 with width = 2000
        // gives 1000 and is accepted, while x = 500 with width = 1600 gives 2100 and is rejected.
        // The sum is at most 3000, so it cannot overflow.
        int rightX = x + width;

        if (rightX > MAX_X) {
            throw new IllegalArgumentException(
                    String.format(
                            "Right edge = (%d) is out of range (%d..%d)",
                            rightX,
                            MIN_X,
                            MAX_X
                    )
            );
        }

        // Check Y
        if (y < MIN_Y || y > MAX_Y) {
            throw new IllegalArgumentException(
                    String.format("Y (%d) is out of range (%d..%d)", y, MIN_Y, MAX_Y)
            );
        }

        // Check height
        if (height < MIN_HEIGHT || height > MAX_HEIGHT) {
            throw new IllegalArgumentException(
                    String.format("Height (%d) is out of range (%d..%d)", height, MIN_WIDTH, MAX_HEIGHT)
            );
        }

        // Same rule for y + height: y = 900 with height = 1200 gives 2100 and is rejected.
        int bottomY = y + height;

        if (bottomY > MAX_Y) {
            throw new IllegalArgumentException(
                    String.format("Bottom edge (%d) is out of range (%d..%d)", bottomY, MIN_Y, MAX_Y)
            );
        }

        // Check weight
        if (weight < MIN_WEIGHT || weight > MAX_WEIGHT) {
            throw new IllegalArgumentException(
                    String.format("Weight (%d) is out of range (%d..%d)", weight, MIN_WEIGHT, MAX_WEIGHT)
            );
        }

        this.height = height;
        this.weight = weight;
        this.width = width;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MeteringArea that = (MeteringArea) o;

        // All five fields, including weight, must match.
        return !(x != that.x || y != that.y ||
                width != that.width || height != that.height) &&
                weight == that.weight;

    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, so equal areas hash equally.
        // Multiplication may overflow and wrap, which does not affect that.
        int result = -1284303899 + x;

        result = 500527 * result + y;
        result = 500527 * result + width;
        result = 500527 * result + height;
        result = 500527 * result + weight;

        return result;
    }
}
