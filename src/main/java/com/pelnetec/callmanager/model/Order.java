package com.pelnetec.callmanager.model;

/**
 * The app's version record (request 218): type is the newest versionCode, phone the message to
 * show, address the APK address, count 1 for a forced update, amount 1 to close the app, remark
 * the url sign and note the vendor's phone.
 */
public class Order {
	private int type;
	private String phone;
	private String address;
	private int count;
	private int amount;
	private String remark;
	private String note;

	public Order(int type, String phone, String address, int count, int amount, String remark, String note) {
		this.type = type;
		this.phone = phone;
		this.address = address;
		this.count = count;
		this.amount = amount;
		this.remark = remark;
		this.note = note;
	}

	public int getType() { return type; }
	public String getPhone() { return phone; }
	public String getAddress() { return address; }
	public int getCount() { return count; }
	public int getAmount() { return amount; }
	public String getRemark() { return remark; }
	public String getNote() { return note; }
}
