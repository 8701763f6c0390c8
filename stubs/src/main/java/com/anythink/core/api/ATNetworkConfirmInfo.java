/*
 * Stand-in for the ad SDK (com.anythink, not served by any registry): a download confirmation's
 * details. The stand-in never asks for one.
 */
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
