/*
 * Wraps display metrics: the raw pixel width and height, the density in dots per inch, and
 * conversions between pixels and dp. Width, height and the conversions use metrics read once from
 * the given Display in the constructor. getDensity reads the Context's resources instead.
 */
package com.lormerel.speedamendBLE16bit;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

public class ScreenSize {

    Context context;
    DisplayMetrics outMetrics;
    Display display;
    private float density;
    private int width;
    private int height;


    public ScreenSize(Context context, Display display) {
        this.context = context;
        this.display = display;
        outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
    }


    public float getDensity() {
        // density is the scale relative to 160 dpi, so multiplying it by 160 gives dpi. For
        // example, a scale of 2.0 gives 320.
        density = context.getResources().getDisplayMetrics().density * 160;
        return density;
    }

    public int getWidth() {
        width = outMetrics.widthPixels;
        return width;
    }

    public int getHeight() {
        height = outMetrics.heightPixels;
        return height;
    }

    public int getDpsFromPixel(float px) {
        // The cast truncates toward zero: 301 px at density 2.0 gives 150 dp.
        return (int) (px / outMetrics.density);
    }

    public int getPixelFromDp(float dp) {
        return (int) (outMetrics.density * dp);
    }

    /**
     * Logs the cached fields, which stay 0 until the matching getters have run.
     */
    private void screenSize() {
        Log.d("width", String.valueOf(width));
        Log.d("height", String.valueOf(height));
        Log.d("density", String.valueOf(density));
    }

}
