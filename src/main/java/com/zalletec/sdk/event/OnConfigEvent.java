/*
 * Marker event with no fields; receivers can act only on its type.
 */
package com.zalletec.sdk.event;

public class OnConfigEvent {
}
