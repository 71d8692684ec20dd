/*
 * Event data with a success flag, false by default, and an empty action id.
 */
package com.zalletec.sdk.event;

public class OnNewCarEvent {
    public boolean result = false;
    public String actionId = "";
}
