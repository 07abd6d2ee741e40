/*
 * Six named constants for the context an upload comes from, with no fields or behavior.
 */
package com.bellazo.android.service;

public enum UploadContext {
    AUTO,
    CAPTURE,
    SHARE_SINGLE,
    SHARE_MULTI,
    IN_APP_SINGLE,
    IN_APP_MULTI
}
