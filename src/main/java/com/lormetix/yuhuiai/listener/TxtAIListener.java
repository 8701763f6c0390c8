/*
 * Callback with a single method that receives one string.
 */
package com.lormetix.yuhuiai.listener;

public interface TxtAIListener {
    void getAIRequest(String string);
}
