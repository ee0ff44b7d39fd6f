/*
 * A read-only customer record. All three values are set once by the constructor, and there are no
 * setters.
 */
package com.pelnetec.callmanager.model;

/**
 * A customer: phone, last address and rank, the total spent.
 */
public class Contact {
	private String tel;
	private String address;
	private int rank;

	public Contact(String tel, String address, int rank) {
		this.tel = tel;
		this.address = address;
		this.rank = rank;
	}

	public String getTel() { return tel; }
	public String getAddress() { return address; }
	public int getRank() { return rank; }
}
