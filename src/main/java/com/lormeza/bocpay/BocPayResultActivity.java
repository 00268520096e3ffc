/*
 * Subclasses the SDK's BocPayEntryActivity without changing it, so the inherited onCreate does all
 * the work.
 */
package com.lormeza.bocpay;

import android.os.Bundle;

import com.ixmeto.sdk.BocPayEntryActivity;

public class BocPayResultActivity  extends BocPayEntryActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
