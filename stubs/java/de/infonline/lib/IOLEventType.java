/*
 * Stand-in for the INFOnline audience-measurement library's event types (not served).
 */
package de.infonline.lib;

public enum IOLEventType {
    ViewAppeared
}
