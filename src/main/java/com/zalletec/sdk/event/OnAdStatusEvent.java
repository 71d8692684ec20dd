/*
 * Event data pairing an ad position with a status string, plus string constants for the four
 * status values AdLoading, AdPreload, DisplayADStart and DisplayADExit.
 */
package com.zalletec.sdk.event;

public class OnAdStatusEvent {
    public int position = 0;
    public String status = "";

    public static final String AdLoading = "AdLoading";
    public static final String AdPreload = "AdPreload";
    public static final String DisplayADStart = "DisplayADStart";
    public static final String DisplayADExit = "DisplayADExit";
}
