package com.oblazo.android.inapp.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * This class has functions to support the pop up feature
 */
public class PopUpUtils {

    /**
     * This method adjust a number in integer to DP
     *
     * @param context , context of the application
     * @param value   ,value to adjust
     * @return float with the adjustment of the number
     */
    public static float changeToDP(Context context, int value) {
        // Example: 10 on a density of 2.0 gives 20.0 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * This method resize a pop up
     *
     * @param aux1 , width of the pop up
     * @param aux2 , height of the pop up
     * @return a double array with the new width and height of the pop up
     */
    public static double[] fullScreenResize(int aux1, int aux2) {
        // The target box is 90% of the full screen size in pixels, taken from system metrics
        // rather than the given context.
        double newWidth = Resources.getSystem().getDisplayMetrics().widthPixels * 0.9;
        double newHeight = Resources.getSystem().getDisplayMetrics().heightPixels * 0.9;
        double ancho, alto;
        ancho = newWidth - aux1;
        alto = newHeight - aux2;
        // Both sides grow by the same amount, the smaller spare space, so the pop-up grows without
        // spilling out. Example: a 1080x1920 screen gives a 972x1728 box; a 500x400 pop-up has 472
        // and 1328 spare, so it becomes 972x872. If the pop-up does not fit either way, the full
        // 90% box is returned.
        if (ancho >= 0 && alto >= 0) {
            if (ancho > alto) {
                //ajustar ancho
                newHeight = aux2 + alto;
                newWidth = aux1 + alto;
            } else {
                //ajustar alto
                newHeight = aux2 + ancho;
                newWidth = aux1 + ancho;
            }
        }
        double[] dim = new double[2];
        dim[0] = newWidth;
        dim[1] = newHeight;
        return dim;
    }

    /**
     * This method computes the scale of a pop up to fit the screen
     *
     * @param aux1 , width of the pop up in a float
     * @param aux2 , height of the pop up in a float
     * @return the scale to apply to the pop up
     */
    public static double scalePopUp(float aux1, float aux2) {

        double widthScreen = Resources.getSystem().getDisplayMetrics().widthPixels;
        double heightScreen = Resources.getSystem().getDisplayMetrics().heightPixels;
        double newScale = 1;
        double newScale2 = 1;

        if (aux1 > widthScreen) {
            newScale = widthScreen / aux1;
        }
        if (aux2 > heightScreen) {
            newScale2 = heightScreen / aux2;
        }
        // A pop-up that already fits keeps scale 1. Otherwise the smaller factor wins and gets a
        // 10% margin; an exact tie gets no margin.
        if (newScale2 == newScale) {
            return newScale;
        } else {
            if (newScale < newScale2) {
                return newScale * 0.9;
            } else {
                return newScale2 * 0.9;
            }
        }
    }
}
