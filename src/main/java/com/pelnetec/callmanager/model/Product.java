package com.pelnetec.callmanager.model;

/**
 * One customer order. The field names follow the order JSON: name is the content
 * ("pid:name:count:assistPid:sum;" items), code the customer's phone, unit the address,
 * timestamp the dateline in seconds, flag the promotion mark, description the courier and tag
 * the packing box.
 */
public class Product {
	private int id;
	private String name;
	private int quantity;
	private double price;
	private String unit;
	private String code;
	private long timestamp;
	private int status;
	private int flag;
	private String description;
	private String tag;

	public Product(int id, String name, int quantity, double price, String unit, String code, long timestamp, int status) {
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.price = price;
		this.unit = unit;
		this.code = code;
		this.timestamp = timestamp;
		this.status = status;
	}

	public Product(int id, String name, int quantity, double price, String unit, String code, long timestamp, int status, int flag, String description) {
		this(id, name, quantity, price, unit, code, timestamp, status);
		this.flag = flag;
		this.description = description;
	}

	public int getId() { return id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getQuantity() { return quantity; }
	public void setQuantity(int quantity) { this.quantity = quantity; }
	public double getPrice() { return price; }
	public void setPrice(double price) { this.price = price; }
	public String getUnit() { return unit; }
	public String getCode() { return code; }
	public long getTimestamp() { return timestamp; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public int getFlag() { return flag; }
	public void setFlag(int flag) { this.flag = flag; }
	public String getDescription() { return description; }
	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }
}
