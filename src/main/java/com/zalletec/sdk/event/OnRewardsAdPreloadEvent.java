/*
 * Event data with a success flag, an action id and a position, all empty or zero by default.
 */
package com.zalletec.sdk.event;

public class OnRewardsAdPreloadEvent {
    public boolean result = false;
    public String actionId = "";
    public int position = 0;
}
