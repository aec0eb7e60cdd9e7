/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): a game request's message
 * and recipient.
 */
package com.facebook.share.model;

public final class GameRequestContent {
	private final String message;
	private final String to;

	private GameRequestContent(Builder builder) {
		this.message = builder.message;
		this.to = builder.to;
	}

	public String getMessage() {
		return message;
	}

	public String getTo() {
		return to;
	}

	public static class Builder {
		private String message;
		private String to;

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTo(String to) {
			this.to = to;
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
