/*
 * Holds a context, root view and banner ad unit id, then loads a Google Mobile Ads banner into an
 * AdView inside that view; initialize must set the fields before loadAds runs.
 */
package com.velvania.tamil.gayatrimantratamil.util;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.velvania.tamil.gayatrimantratamil.R;

public class Advertisement {

   private String bannerAdId = null;

   private Context context = null;

   private View view = null;

   public Advertisement() {
      this.bannerAdId = null;
      this.context = null;
      this.view = null;
   }

   /**
    * Reads the ad unit id from the app's string resources and passes it to initialize.
    */
   public Advertisement(Context context, View view) {
      this.initialize(context, view, context.getResources().getString(R.string.banner_ad_unit_id));
   }

   public void initialize(Context context, View view, String adId) {
      this.bannerAdId = adId;
      this.context = context;
      this.view = view;
   }

   /**
    * Initializes the SDK on every call; adViewId must name an AdView within view, or the cast or
    * lookup throws.
    */
   public void loadAds(int adViewId) {
      // Register an banner ads.
      MobileAds.initialize(context, bannerAdId);
      //get the AdView instance
      AdView mAdView = (AdView)view.findViewById(adViewId);
      //instantiate the AdRequest builder
      AdRequest adRequest = new AdRequest.Builder().build();
      //load the ad into the view
      mAdView.loadAd(adRequest);
   }
}
