/*
 * Exposes BocAasPayManager's shared manager instance through one static field.
 */
package com.lormeza.bocpay;

import com.ixmeto.sdk.BocAasPayManager;

public class WIZBocpayManager {
    public static final BocAasPayManager bocAasPayManager = BocAasPayManager.manager;
}
