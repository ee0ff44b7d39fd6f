package com.pelnetec.callmanager.model;

/**
 * A notice from the server (DataParser 216): id is the notice id sent back as "nid", content the
 * text and notifyId the notification id.
 */
public class Notice {
	private String id;
	private String content;
	private String notifyId;

	public Notice(String id, String content, String notifyId) {
		this.id = id;
		this.content = content;
		this.notifyId = notifyId;
	}

	public String getId() { return id; }
	public String getContent() { return content; }
	public String getNotifyId() { return notifyId; }
}
