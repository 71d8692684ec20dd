/*
 * Plain holder of two switch flags (external off, bottom on) and two intervals, each defaulting to
 * 10 * 1000.
 */
package com.zalletec.sdk.bean;

public class CpmConfig {
    public boolean externalSwitcher = false;
    public boolean bottomSwitcher = true;
    public long externalIntervalTime = 10 * 1000;
    public long bottomIntervalTime = 10 * 1000;
}
