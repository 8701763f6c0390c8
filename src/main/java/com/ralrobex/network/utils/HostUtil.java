package com.ralrobex.network.utils;

public class HostUtil {
    /**
     * The server's time from its last successful reply.
     */
    public static long serverTime;
}
