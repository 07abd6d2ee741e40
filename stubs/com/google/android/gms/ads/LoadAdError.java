package com.google.android.gms.ads;

/**
 * Plain stand-in for the Google Mobile Ads SDK's load error (see AdView; the stand-in never
 * fails a load): a code and a message.
 */
public final class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
