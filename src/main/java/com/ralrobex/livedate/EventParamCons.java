/*
 * Mutable shared statics: compPosition starts at -1 and fragmentHashCode at 0.
 */
package com.ralrobex.livedate;

public class EventParamCons {
    public static int compPosition = -1;
    public static int fragmentHashCode = 0;
}
