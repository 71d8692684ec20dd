/*
 * Plain data holder with one public list of strings, null until something assigns it.
 */
package com.zalletec.sdk.bean;

import java.util.List;

public class AdConfig {

        public List<String> bottomAdList;
}
