/*
 * Stand-in for Google Analytics' HitBuilders: an event hit holds its category and action.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
	public static class EventBuilder {
		private final Map<String, String> hit = new LinkedHashMap<String, String>();

		public EventBuilder(String category, String action) {
			hit.put("category", category);
			hit.put("action", action);
		}

		public Map<String, String> build() {
			return new LinkedHashMap<String, String>(hit);
		}
	}
}
