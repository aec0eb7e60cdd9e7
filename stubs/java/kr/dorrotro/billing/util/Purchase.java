/*
 * Stand-in for Google Play in-app billing's purchase: the product, the developer payload, an order
 * id and the purchase's JSON. There is no Play Store to sign it, so the signature is "".
 */
package kr.dorrotro.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String sku;
	private final String developerPayload;
	private final String orderId;
	private final String originalJson;

	Purchase(String sku, String developerPayload, String orderId) {
		this.sku = sku;
		this.developerPayload = developerPayload;
		this.orderId = orderId;
		try {
			this.originalJson = new JSONObject()
					.put("orderId", orderId)
					.put("productId", sku)
					.put("purchaseTime", System.currentTimeMillis())
					.put("developerPayload", developerPayload)
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSignature() {
		return "";
	}

	public String getOriginalJson() {
		return originalJson;
	}

	@Override
	public String toString() {
		return "Purchase:" + originalJson;
	}
}
