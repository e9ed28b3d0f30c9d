package com.dorvolix.magnifyingglass;

/**
 * Holds one drawable id for a spinner row; the same type serves all three spinners, not only
 * camera sound.
 */
public class SpinnerItemOne {
    private int mCameraSound;
    public SpinnerItemOne(int mCameraSound) {
        this.mCameraSound = mCameraSound;
    }

    public int getmCameraSound() {
        return mCameraSound;
    }
}
