/*
 * Stand-in of the Google Mobile Ads SDK's MediationConfiguration (not the real SDK): the host hands a
 * list of them to initialize; the adapter reads nothing from them.
 */
package com.google.android.gms.ads.mediation;

public class MediationConfiguration {
}
