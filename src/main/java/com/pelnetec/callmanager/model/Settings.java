package com.pelnetec.callmanager.model;

/**
 * A notice from the server (DataParser 216): host is the notice id sent back as "nid", mode the
 * text and password the notification id.
 */
public class Settings {
	private String host;
	private String mode;
	private String password;

	public Settings(String host, String mode, String password) {
		this.host = host;
		this.mode = mode;
		this.password = password;
	}

	public String getHost() { return host; }
	public String getMode() { return mode; }
	public String getPassword() { return password; }
}
