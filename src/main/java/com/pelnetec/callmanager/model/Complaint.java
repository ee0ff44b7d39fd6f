package com.pelnetec.callmanager.model;

/**
 * A customer's complaint. getProductCode gives the complaint's id, which the reply and the 赞
 * are sent with.
 */
public class Complaint {
	private int productCode;
	private String phone;
	private String content;
	private long timestamp;

	public Complaint(int id, String tel, String tousu, String productCode, long dateline, int state) {
		this.productCode = id;
		this.phone = tel;
		this.content = tousu;
		this.timestamp = dateline;
	}

	public int getProductCode() { return productCode; }
	public String getPhone() { return phone; }
	public String getContent() { return content; }
	public long getTimestamp() { return timestamp; }
}
