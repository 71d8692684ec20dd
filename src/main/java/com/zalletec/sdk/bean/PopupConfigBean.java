/*
 * Plain holder of one popup rule: off by default, with delay 24, interval 60, show_count 10 and
 * reopen 3.
 */
package com.zalletec.sdk.bean;

public class PopupConfigBean {
    public boolean switcher = false;
    public int delay = 24;
    public int interval = 60;
    public int show_count = 10;
    public int reopen = 3;
}
