/*
 * An order record. The eight-argument constructor sets the core fields and the ten-argument one
 * adds flag and sender. No constructor sets box, so it stays null until setBox is called; after
 * the short constructor, flag is 0 and sender is null.
 */
package com.pelnetec.callmanager.model;

/**
 * One customer order. The field names follow the order JSON: name is the content
 * ("pid:name:count:assistPid:sum;" items), code the customer's phone, timestamp the dateline in
 * seconds, flag the promotion mark, sender the courier and box the packing box.
 */
public class Product {
	private int id;
	private String name;
	private int quantity;
	private double price;
	private String address;
	private String code;
	private long timestamp;
	private int status;
	private int flag;
	private String sender;
	private String box;

	/**
	 * Values are stored as given with no checks, so a zero or negative quantity or price is kept.
	 */
	public Product(int id, String name, int quantity, double price, String address, String code, long timestamp, int status) {
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.price = price;
		this.address = address;
		this.code = code;
		this.timestamp = timestamp;
		this.status = status;
	}

	public Product(int id, String name, int quantity, double price, String address, String code, long timestamp, int status, int flag, String sender) {
		this(id, name, quantity, price, address, code, timestamp, status);
		this.flag = flag;
		this.sender = sender;
	}

	public int getId() { return id; }
	public String getName() { return name; }
	/**
	 * name, quantity, price, status, flag and box can change after creation; id, address, code and
	 * timestamp cannot.
	 */
	public void setName(String name) { this.name = name; }
	public int getQuantity() { return quantity; }
	public void setQuantity(int quantity) { this.quantity = quantity; }
	public double getPrice() { return price; }
	public void setPrice(double price) { this.price = price; }
	public String getAddress() { return address; }
	public String getCode() { return code; }
	public long getTimestamp() { return timestamp; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public int getFlag() { return flag; }
	public void setFlag(int flag) { this.flag = flag; }
	public String getSender() { return sender; }
	public String getBox() { return box; }
	public void setBox(String box) { this.box = box; }
}
