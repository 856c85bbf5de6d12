/*
 * This request keeps only test device ids, unlike the SDK's.
 */
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here: a request holds only the test
 * device ids that were added to it.
 */
public class AdRequest {

   public final Set<String> testDevices;

   private AdRequest(Set<String> testDevices) {
      this.testDevices = testDevices;
   }

   public static class Builder {

      private final Set<String> testDevices = new LinkedHashSet<>();

      public Builder addTestDevice(String deviceId) {
         testDevices.add(deviceId);
         return this;
      }

      public AdRequest build() {
         return new AdRequest(new LinkedHashSet<>(testDevices));
      }
   }
}
