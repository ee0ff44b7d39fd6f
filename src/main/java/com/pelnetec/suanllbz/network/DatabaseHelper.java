/*
 * Defines the app's SQLite schema at version 9. onCreate builds all eight tables for a new
 * database. onUpgrade brings an older database forward in steps that each depend on the old
 * version number. For a change to reach both new and existing installs, it has to appear in both
 * methods.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper{ 
	
	private static final String DATABASE_NAME = "takeawaybzDB"; 
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version on the
	 * next open.
	 */
	private static final int DATABASE_VERSION = 9;
	
	DatabaseHelper(Context context) { 
		
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		
	} 
	@Override 
	public void onCreate(SQLiteDatabase db) { 
		Log.i("MyDBHelper", "onCreate 表:");
		// Dates and prices are stored as text in most tables. Buyerlist and cf_phone keep
		// cf_dateline in a column declared long.
		String userOrder = "create table userOrder (cf_id integer primary key autoincrement, "
				+ "cf_imei text not null,"+
				"cf_payCode text not null,"+
				"cf_dateline text not null,"+
				"cf_sign text not null,"+
				"cf_validity text not null"+
				");";
		db.execSQL(userOrder); 
		
		String cf_product = "create table if not exists cf_product (cf_id integer primary key autoincrement, cf_name text not null,cf_price text not null,cf_sort text not null);";
		db.execSQL(cf_product); 
		String cf_productsort = "create table if not exists cf_productsort (cf_id integer primary key autoincrement, cf_sort text not null,cf_code text not null);";
		db.execSQL(cf_productsort); 
		String cf_customerorder = "create table if not exists cf_customerorder (cf_id integer primary key autoincrement, cf_name text not null,cf_tel text not null,cf_add text not null,cf_detail text not null,cf_count integer,cf_sum text not null,cf_dateline integer,cf_state integer,cf_date text not null,cf_from integer,cf_other text not null,cf_promotion integer,cf_sender text);";
		db.execSQL(cf_customerorder); 
		String cf_productsupply = "create table if not exists cf_productsupply (cf_id integer primary key autoincrement, cf_pid integer,cf_name text not null,cf_date text not null,cf_supply integer,cf_imei text not null,cf_dateline integer);";
		db.execSQL(cf_productsupply); 
		
		String alipayAccount = "create table AlipayAccount (cf_id integer primary key autoincrement, "
				+ "cf_imei text not null,"+
				"cf_payCode text not null,"+
				"cf_dateline text not null,"+
				"cf_tradeno text not null"+
				");";
		db.execSQL(alipayAccount); 
		
		
		String cf_Buyerlist="create table Buyerlist (cf_id integer primary key autoincrement, cf_tag text not null,cf_content text not null,cf_price text not null,cf_addr text not null,cf_dateline long,cf_state integer,cf_share integer);";
		db.execSQL(cf_Buyerlist);
		
		String cf_phone="create table if not exists cf_phone (cf_id integer primary key autoincrement, cf_phone text not null,cf_type integer,cf_state integer,cf_dateline long,cf_date text not null);";
		db.execSQL(cf_phone);
	} 
	
	@Override 
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only Buyerlist is dropped below. The other tables keep their rows.
		Log.w("MyDBHelper", "Upgrading database from version " + oldVersion + " to " + newVersion + ", " + "which will destroy all old data"); 
		
		try {
			// Only a database at exactly version 2 gets the cf_sender column here.
			if(oldVersion == 2){
				db.execSQL("ALTER TABLE cf_customerorder ADD cf_sender text ");
			}
			// The checks are not exclusive. From version 2, for example, all three steps run in
			// order.
			if(oldVersion<7){
				String cf_phone="create table if not exists cf_phone (cf_id integer primary key autoincrement, cf_phone text not null,cf_type integer,cf_state integer,cf_dateline long,cf_date text not null);";
				db.execSQL(cf_phone);
			}
			// Any older version loses its Buyerlist rows, because the table is rebuilt empty.
			if(oldVersion<9){
				db.execSQL("DROP TABLE IF EXISTS "+"Buyerlist"); 
				String cf_Buyerlist="create table Buyerlist (cf_id integer primary key autoincrement, cf_tag text not null,cf_content text not null,cf_price text not null,cf_addr text not null,cf_dateline long,cf_state integer,cf_share integer);";
				db.execSQL(cf_Buyerlist);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	
	
}
