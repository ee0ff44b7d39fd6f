/*
 * Plain holder of one key and one value, exposed only through getters.
 */
package com.pelnetec.suanllbz.store;

/**
 * Type of MyApp.dataStore and BuyerActivity.dataStore, which nothing fills yet.
 */
public class DataStore {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
