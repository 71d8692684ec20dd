/*
 * Plain event data: an action id, a success flag and a crystal count.
 */
package com.zalletec.sdk.event;

public class InappPurchaseEvent {
    public String actionId = "";
    public boolean result = false;
    public int crystal = 0;
}
