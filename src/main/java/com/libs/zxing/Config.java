package com.libs.zxing;

/**
 * Compile-time switches for the scanner; all fields except the light flag are final.
 */
public class Config {

    /**
     * sound effect sign
     */
    public static final boolean KEY_PLAY_BEEP = false;
    /**
     * Vibration
     */
    public static final boolean KEY_VIBRATE = true;
    /**
     * Automatic Focusing
     */
    public static final boolean AOTO_FOCUS = true;
    /**
     * Flash
     */
    public static boolean KEY_FRONT_LIGHT = false;
    /**
     * Disable continuous focus
     */
    public static final boolean KEY_DISABLE_CONTINUOUS_FOCUS = true;
    /**
     * One-dimensional bar code recognition
     */
    public static final boolean KEY_DECODE_1D = false;
    /**
     * QR code recognition
     */
    public static final boolean KEY_DECODE_QR = false;
    /**
     * Data Matrix recognition
     */
    public static final boolean KEY_DECODE_DATA_MATRIX = false;
}
