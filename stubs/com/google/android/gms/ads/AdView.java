package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here: a plain banner area that shows
 * no ad content and uses no network. The last request loaded into it is kept as its tag.
 */
public class AdView extends View {

   public AdView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Only tags the request; the SDK's loadAd fetches ads.
    */
   public void loadAd(AdRequest adRequest) {
      setTag(adRequest);
   }
}
