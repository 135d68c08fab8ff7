/*
 * Stand-in of the Google Mobile Ads SDK's MediationNativeAdConfiguration (not the real SDK): a native
 * load's configuration.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationNativeAdConfiguration extends MediationAdConfiguration {
    public MediationNativeAdConfiguration(Context context, Bundle serverParameters) {
        super(context, serverParameters);
    }
}
