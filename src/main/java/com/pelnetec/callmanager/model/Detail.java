package com.pelnetec.callmanager.model;

/**
 * One product row: code is the pid, label the name, amount the price, title the sort, status
 * today's total supply and group what is left of it, version the priority mark. supplyState is
 * 1 for a limited supply, 2 for unlimited (充足) and 3 when none is left. The publish form reads
 * note (category), city (material), contact (notes "n1##n2##n3##"), region (main image) and
 * nickname (images "u1;u2;u3").
 */
public class Detail {
	private int code;
	private String label;
	private double amount;
	private String title;
	private int status;
	private int group;
	private int version;
	private int flag;
	private int supplyState;
	private String note;
	private String city;
	private String contact;
	private String region;
	private String nickname;

	public Detail() {
	}

	public Detail(int code, String label, double amount, int group) {
		this.code = code;
		this.label = label;
		this.amount = amount;
		this.group = group;
	}

	public Detail(int code, String label, double amount, String title, int status) {
		this(code, label, amount, 0);
		this.title = title;
		this.status = status;
	}

	public Detail(int code, String label, double amount, int group, int status, String title) {
		this(code, label, amount, title, status);
		this.group = group;
	}

	/** A row of DataParser 212. */
	public Detail(int code, String label, double amount, String title, int status, int group, int version, int flag,
			int supplyState, String note, String city, String contact, String region, String nickname) {
		this(code, label, amount, group, status, title);
		this.version = version;
		this.flag = flag;
		this.supplyState = supplyState;
		this.note = note;
		this.city = city;
		this.contact = contact;
		this.region = region;
		this.nickname = nickname;
	}

	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public double getAmount() { return amount; }
	public void setAmount(double amount) { this.amount = amount; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public int getGroup() { return group; }
	public void setGroup(int group) { this.group = group; }
	public int getVersion() { return version; }
	public void setVersion(int version) { this.version = version; }
	public int getFlag() { return flag; }
	public void setFlag(int flag) { this.flag = flag; }
	public int getSupplyState() { return supplyState; }
	public String getNote() { return note; }
	public String getCity() { return city; }
	public String getContact() { return contact; }
	public String getRegion() { return region; }
	public String getNickname() { return nickname; }
}
