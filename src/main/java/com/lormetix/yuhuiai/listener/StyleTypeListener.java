/*
 * Callback that receives a chosen style type as a string.
 */
package com.lormetix.yuhuiai.listener;

public interface StyleTypeListener {
    void setType(String type);
}
