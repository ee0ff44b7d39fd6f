/*
 * Holds six string values exposed through getters only. Nothing here assigns them, so on a plain
 * new instance every getter returns null.
 */
package com.pelnetec.callmanager.model;

/**
 * The purchase record of the licence flow; the screens only log it.
 */
public class Credentials {
	private String key;
	private String value;
	private String status;
	private String result;
	private String secret;
	private String username;

	public String getKey() { return key; }
	public String getValue() { return value; }
	public String getStatus() { return status; }
	public String getResult() { return result; }
	public String getSecret() { return secret; }
	public String getUsername() { return username; }
}
