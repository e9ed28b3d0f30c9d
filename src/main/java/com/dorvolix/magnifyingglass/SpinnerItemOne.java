package com.dorvolix.magnifyingglass;

/**
 * Holds one drawable id for a spinner row; the same type serves all three spinners.
 */
public class SpinnerItemOne {
    private int mImageResource;
    public SpinnerItemOne(int mImageResource) {
        this.mImageResource = mImageResource;
    }

    public int getImageResource() {
        return mImageResource;
    }
}
