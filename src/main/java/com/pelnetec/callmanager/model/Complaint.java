/*
 * A complaint value that is set once by its constructor and has no setters.
 */
package com.pelnetec.callmanager.model;

/**
 * A customer's complaint. getId gives the complaint's id, which the reply and the 赞 are sent
 * with.
 */
public class Complaint {
	private int id;
	private String phone;
	private String content;
	private long timestamp;

	/**
	 * tel, tousu and dateline are stored as phone, content and timestamp.
	 */
	public Complaint(int id, String tel, String tousu, String productCode, long dateline, int state) {
		this.id = id;
		this.phone = tel;
		this.content = tousu;
		this.timestamp = dateline;
	}

	public int getId() { return id; }
	public String getPhone() { return phone; }
	public String getContent() { return content; }
	public long getTimestamp() { return timestamp; }
}
