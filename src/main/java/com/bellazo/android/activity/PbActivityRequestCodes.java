package com.bellazo.android.activity;

/**
 * This is the interface for activity request codes.
 */
public interface PbActivityRequestCodes {

    /**
     * Each value must stay distinct, because results are told apart by request code.
     */
    public static final int CAPTURE_IMAGE_REQUEST_CODE = 123;
    public static final int AVIARY_DEFAULT_IMAGE_REQUEST_CODE = 124;
    public static final int CAPTURE_AVIARY_REQUEST_CODE = 125;
    public static final int CAPTURE_UPLOAD_NEW_IMAGE = 127;

}
