/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): a Graph API request,
 * answered later on the main thread from a small in-memory graph, a JSON node per path ("me",
 * "me/friends", ...), that only a test's or a run's own call fills through GRAPH. GET answers the
 * node at the path and DELETE removes it; with nobody signed in, or no node at the path, the
 * answer carries an error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
	public static final Map<String, JSONObject> GRAPH = new HashMap<String, JSONObject>();

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private String graphPath;
	private final Callback callback;
	private Bundle parameters = new Bundle();
	private HttpMethod httpMethod = HttpMethod.GET;

	private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me", new Callback() {
			public void onCompleted(GraphResponse response) {
				callback.onCompleted(response.getJSONObject(), response);
			}
		});
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		return new GraphRequest(accessToken, graphPath, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void setGraphPath(String graphPath) {
		this.graphPath = graphPath;
	}

	public void setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	public void executeAsync() {
		Log.d("GraphRequest", httpMethod + " " + graphPath + " " + parameters + " as " + accessToken);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onCompleted(answer());
			}
		});
	}

	private GraphResponse answer() {
		if (accessToken == null) {
			return new GraphResponse(null, new FacebookRequestError("Nobody is signed in, so the graph cannot be asked."));
		}
		JSONObject node = GRAPH.get(graphPath);
		if (node == null) {
			return new GraphResponse(null, new FacebookRequestError("Unknown path: " + graphPath));
		}
		if (httpMethod == HttpMethod.DELETE) {
			GRAPH.remove(graphPath);
			try {
				return new GraphResponse(new JSONObject().put("success", true), null);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return new GraphResponse(node, null);
	}
}
