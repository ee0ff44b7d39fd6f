/*
 * A plain holder for the update check: every value comes through the one constructor and is read
 * through getters, with no setters.
 */
package com.pelnetec.callmanager.model;

/**
 * The app's version record (request 218): versionCode is the newest versionCode, message the
 * message to show, apkUrl the APK address, force 1 for a forced update, close 1 to close the app,
 * urlSign the url sign and appTel the vendor's phone.
 */
public class VersionInfo {
	private int versionCode;
	private String message;
	private String apkUrl;
	private int force;
	private int close;
	private String urlSign;
	private String appTel;

	/**
	 * Arguments are stored as given; nothing here limits force or close to 0 or 1.
	 */
	public VersionInfo(int versionCode, String message, String apkUrl, int force, int close, String urlSign, String appTel) {
		this.versionCode = versionCode;
		this.message = message;
		this.apkUrl = apkUrl;
		this.force = force;
		this.close = close;
		this.urlSign = urlSign;
		this.appTel = appTel;
	}

	public int getVersionCode() { return versionCode; }
	public String getMessage() { return message; }
	public String getApkUrl() { return apkUrl; }
	public int getForce() { return force; }
	public int getClose() { return close; }
	public String getUrlSign() { return urlSign; }
	public String getAppTel() { return appTel; }
}
