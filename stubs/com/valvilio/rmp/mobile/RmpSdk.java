/*
 * Stand-in of the rmp SDK's version (not the real SDK): the version string of this stand-in.
 */
package com.valvilio.rmp.mobile;

public final class RmpSdk {
    public static final String VERSION = "1.0.0";
}
