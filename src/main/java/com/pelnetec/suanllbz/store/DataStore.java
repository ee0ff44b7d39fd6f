package com.pelnetec.suanllbz.store;

/**
 * Type of MyApp.dataStore, which nothing fills yet.
 */
public class DataStore {
}
