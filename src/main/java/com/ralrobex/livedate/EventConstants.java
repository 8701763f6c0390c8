/*
 * Holds one event key constant, FlOATBUTTON, whose value is requestData.
 */
package com.ralrobex.livedate;

public class EventConstants {
    public final static String FlOATBUTTON = "requestData";
}
