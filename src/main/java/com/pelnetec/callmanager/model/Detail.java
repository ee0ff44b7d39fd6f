/*
 * Holds one product row. The constructors chain, so each larger one first runs a smaller one and
 * then adds its own fields. Fields a constructor does not take stay at 0 or null. Only the fields
 * up to flag have setters, so the supply state and publish-form fields are fixed once built.
 */
package com.pelnetec.callmanager.model;

/**
 * One product row: code is the pid, label the name, amount the price, title the sort, status
 * today's total supply and group what is left of it, version the priority mark. supplyState is
 * 1 for a limited supply, 2 for unlimited (充足) and 3 when none is left. The publish form reads
 * category, material, notes ("n1##n2##n3##"), mainImage and images ("u1;u2;u3").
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
	private String category;
	private String material;
	private String notes;
	private String mainImage;
	private String images;

	public Detail() {
	}

	/**
	 * The base constructor; title stays null and status stays 0.
	 */
	public Detail(int code, String label, double amount, int group) {
		this.code = code;
		this.label = label;
		this.amount = amount;
		this.group = group;
	}

	/**
	 * Sets group to 0 through the base constructor, then sets title and status.
	 */
	public Detail(int code, String label, double amount, String title, int status) {
		this(code, label, amount, 0);
		this.title = title;
		this.status = status;
	}

	/**
	 * Calls the five-argument form, which sets group to 0, then sets group again. For example, a
	 * group of 5 ends as 5.
	 */
	public Detail(int code, String label, double amount, int group, int status, String title) {
		this(code, label, amount, title, status);
		this.group = group;
	}

	/** A row of DataParser 212. */
	public Detail(int code, String label, double amount, String title, int status, int group, int version, int flag,
			int supplyState, String category, String material, String notes, String mainImage, String images) {
		// Through the chain, code, label, amount, title, status and group are all set before the
		// remaining fields.
		this(code, label, amount, group, status, title);
		this.version = version;
		this.flag = flag;
		this.supplyState = supplyState;
		this.category = category;
		this.material = material;
		this.notes = notes;
		this.mainImage = mainImage;
		this.images = images;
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
	/**
	 * supplyState through images have getters only, so only the fourteen-argument constructor can
	 * set them.
	 */
	public int getSupplyState() { return supplyState; }
	public String getCategory() { return category; }
	public String getMaterial() { return material; }
	public String getNotes() { return notes; }
	public String getMainImage() { return mainImage; }
	public String getImages() { return images; }
}
