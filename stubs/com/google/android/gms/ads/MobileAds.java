package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad service to
 * register with, so it starts nothing and uses no network.
 */
public class MobileAds {

   /**
    * Empty here; the SDK initializes.
    */
   public static void initialize(Context context, String applicationCode) {
   }
}
