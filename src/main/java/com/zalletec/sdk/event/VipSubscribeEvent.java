/*
 * Event data with an empty action id and a success flag that is false by default.
 */
package com.zalletec.sdk.event;

public class VipSubscribeEvent {
    public String actionId = "";
    public boolean result = false;
}
