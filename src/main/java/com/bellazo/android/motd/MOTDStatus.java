package com.bellazo.android.motd;

/**
 * Enum describing the status of the MOTD (Message Of The Day) service.
 */
public enum MOTDStatus {
    NoMessage,
    /**
     * HasMessage: the current message was already shown. NewMessage: it has not been shown yet.
     */
    HasMessage,
    NewMessage
}
