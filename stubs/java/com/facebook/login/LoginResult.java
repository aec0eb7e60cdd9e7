/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): a successful sign-in.
 */
package com.facebook.login;

public class LoginResult {
	LoginResult() {
	}
}
