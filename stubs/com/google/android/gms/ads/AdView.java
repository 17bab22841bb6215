// Stand-in for the ad service's banner view: no ad service exists here, so it shows an empty strip.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Fetches no ad: there is no ad service to ask. */
	public void loadAd(AdRequest request) {
	}
}
