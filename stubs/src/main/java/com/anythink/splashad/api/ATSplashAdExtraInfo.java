/*
 * Stand-in for the ad SDK (com.anythink, not served by any registry): what a dismissed splash ad
 * reports beside its info.
 */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
