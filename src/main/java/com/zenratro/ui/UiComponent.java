/*
 * Creates or reconfigures a square close button for a capture screen and gives it RelativeLayout
 * parameters that pin it to the top left or top right corner. The builder collects the activity,
 * an image name with a fallback drawable id, the side length in pixels or dp, a margin fraction
 * and the display sizes. build turns the side into pixels, derives the margin and any offset,
 * looks up the image and writes all of this onto the button. The button is returned without being
 * added to a parent, and its parameters only take effect inside a RelativeLayout.
 */
package com.zenratro.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Views the capture screens add by code.
 */
public final class UiComponent {

    private UiComponent() {
    }

    /**
     * Builds the close button of a capture screen, a square image button placed in a top corner of
     * a RelativeLayout. The image is the drawable named by {@link #imageName(String)}, or the
     * fallback drawable when the name is empty or unknown.
     */
    public static final class CloseButtonBuilder {
        private Activity activity;
        private String imageName;
        private int fallbackImageId;
        private Point displaySize;
        private Point correctedDisplaySize;
        private Float lateralLengthPixels;
        private Integer lateralLengthDp;
        private double relativeMarginWidth;
        private View.OnClickListener onClickListener;
        private boolean right;
        /**
         * When null, build creates a new ImageButton; otherwise the given button is set up in
         * place, and its click listener and layout parameters are replaced.
         */
        private ImageButton imageButton;

        /**
         * A button of the layout to set up, instead of a new one.
         */
        public CloseButtonBuilder imageButton(final ImageButton imageButton) {
            this.imageButton = imageButton;
            return this;
        }

        public CloseButtonBuilder activity(final Activity activity) {
            this.activity = activity;
            return this;
        }

        public CloseButtonBuilder imageName(final String imageName) {
            this.imageName = imageName;
            return this;
        }

        public CloseButtonBuilder fallbackImageId(final int fallbackImageId) {
            this.fallbackImageId = fallbackImageId;
            return this;
        }

        public CloseButtonBuilder displaySize(final Point displaySize) {
            this.displaySize = displaySize;
            return this;
        }

        /**
         * The size of the layout the button is added to, when it is larger than the display; the
         * button is then moved inside the visible part.
         */
        public CloseButtonBuilder correctedDisplaySize(final Point correctedDisplaySize) {
            this.correctedDisplaySize = correctedDisplaySize;
            return this;
        }

        /**
         * Side of the button, in density-independent pixels.
         */
        public CloseButtonBuilder lateralLength(final int dp) {
            this.lateralLengthDp = dp;
            // Each overload clears the other, so whichever is called last decides the side.
            this.lateralLengthPixels = null;
            return this;
        }

        /**
         * Side of the button, in pixels.
         */
        public CloseButtonBuilder lateralLength(final float pixels) {
            this.lateralLengthPixels = pixels;
            this.lateralLengthDp = null;
            return this;
        }

        /**
         * Margin to the screen edges, as a fraction of the button side.
         */
        public CloseButtonBuilder relativeMarginWidth(final double relativeMarginWidth) {
            this.relativeMarginWidth = relativeMarginWidth;
            return this;
        }

        public CloseButtonBuilder onClickListener(final View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public CloseButtonBuilder positionTopLeft() {
            this.right = false;
            return this;
        }

        public CloseButtonBuilder positionTopRight() {
            this.right = true;
            return this;
        }

        public ImageButton build() {
            if (activity == null) {
                throw new IllegalArgumentException("The activity can't be null.");
            }
            // Pixels win when set; otherwise the dp value, or 40 dp when neither was given, is
            // converted with the display density, so 40 dp at density 2.625 gives 105 pixels.
            final float side = lateralLengthPixels != null ? lateralLengthPixels
                    : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    lateralLengthDp != null ? lateralLengthDp : 40, activity.getResources().getDisplayMetrics());
            final int sidePixels = Math.round(side);
            // The margin scales with the button: a side of 105 and a relativeMarginWidth of 0.2
            // give 21 pixels, and when the fraction is left at 0 the button touches the corner.
            final int margin = (int) Math.round(sidePixels * relativeMarginWidth);

            int horizontalOffset = 0;
            int verticalOffset = 0;
            if (correctedDisplaySize != null && displaySize != null) {
                // Half the surplus centres the display area inside the larger layout: a layout
                // 2400 tall against a display 2200 tall gives a vertical offset of 100. A smaller
                // layout is clamped to 0, and integer division drops an odd pixel.
                horizontalOffset = Math.max(0, (correctedDisplaySize.x - displaySize.x) / 2);
                verticalOffset = Math.max(0, (correctedDisplaySize.y - displaySize.y) / 2);
            }

            final ImageButton button = imageButton != null ? imageButton : new ImageButton(activity);
            int imageId = 0;
            if (imageName != null && !imageName.isEmpty()) {
                // getIdentifier returns 0 for an unknown name, which selects the fallback below.
                imageId = activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
            }
            button.setImageResource(imageId != 0 ? imageId : fallbackImageId);
            button.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A transparent background and no padding let the image fill the whole square.
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setPadding(0, 0, 0, 0);
            button.setOnClickListener(onClickListener);

            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sidePixels, sidePixels);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // right is false unless positionTopRight was the last position call, so the default
            // corner is top left.
            params.addRule(right ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
            params.topMargin = margin + verticalOffset;
            if (right) {
                params.rightMargin = margin + horizontalOffset;
            } else {
                params.leftMargin = margin + horizontalOffset;
            }
            button.setLayoutParams(params);
            return button;
        }
    }
}
