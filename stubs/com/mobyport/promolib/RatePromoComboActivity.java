package com.mobyport.promolib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the rating and promotion screen of the outside promolib library, which no package
 * registry serves. It accepts the extras MenuActivity sends (packageName, fullVersionPackageName,
 * isLite), shows nothing and closes at once.
 */
public class RatePromoComboActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
