/*
 * Stand-in of the rmp SDK's AdType (not the real SDK): the kinds of ad unit the result keeper holds.
 */
package com.valvilio.rmp.mobile;

public enum AdType {
    BANNER,
    NATIVE
}
