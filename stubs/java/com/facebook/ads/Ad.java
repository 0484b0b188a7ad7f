/*
 * Stand-in for the Audience Network ad SDK (com.facebook.ads): there is no ad network here, so every
 * load reports no fill and nothing is shown.
 */
package com.facebook.ads;

/**
 * Declares none of the SDK interface's methods, such as destroy.
 */
public interface Ad {
}
