package com.tordetix.livepipcamera.widget;

/**
 * Settings shared between PipBlurActivity and TutorialView.
 */
public class ConstantValues {
    /** The chosen shape, 1 to 33: TutorialView.init loads its mask and border. */
    public static int selectedShape;
    /** 1: TutorialView.init picks the mask/border pair of selectedShape. */
    public static int resultCode = 1;
}
