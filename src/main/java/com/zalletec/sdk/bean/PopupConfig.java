/*
 * Plain holder of a master switch off by default, a popinterval of 0, four PopupConfigBean slots
 * that start null, and skipRt at 0.
 */
package com.zalletec.sdk.bean;

public class PopupConfig {
    public boolean switcher = false;
    public long popinterval = 0;
    public PopupConfigBean bs = null;
    public PopupConfigBean br = null;
    public PopupConfigBean ws = null;
    public PopupConfigBean wr = null;
    public int skipRt = 0;
}
