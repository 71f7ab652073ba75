// Stand-in for Play Billing's SkuDetails: the product details parsed from their JSON (b).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        // Any JSON object is accepted here, whereas Play Billing's SkuDetails throws
        // IllegalArgumentException when the productId or type is empty.
        this.b = new JSONObject(json);
    }
}
