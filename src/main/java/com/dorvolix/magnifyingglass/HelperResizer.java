package com.dorvolix.magnifyingglass;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scales view sizes and margins given in a 1080x1920 design to the screen read by
 * getheightandwidth.
 */
public class HelperResizer {
    /**
     * Both stay 0 until getheightandwidth runs, so every size and margin computed before that
     * comes out as 0.
     */
    public static int width, height;

    public static void getheightandwidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    /**
     * With sameRatio the height keeps the design's ratio to the scaled width; otherwise it scales
     * against the screen's height.
     */
    public static void setSize(View view, int w, int h, boolean sameRatio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Integer arithmetic truncates: a design width of 540 on a 720-pixel-wide screen gives 720
        // * 540 / 1080 = 360.
        params.width = width * w / 1080;
        // With sameRatio, a w of 0 throws ArithmeticException from the division.
        params.height = sameRatio ? params.width * h / w : height * h / 1920;
        view.setLayoutParams(params);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom) {
        // The cast throws ClassCastException unless the parent gave the view margin-capable layout
        // params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(width * left / 1080, height * top / 1920, width * right / 1080, height * bottom / 1920);
        view.setLayoutParams(params);
    }
}
