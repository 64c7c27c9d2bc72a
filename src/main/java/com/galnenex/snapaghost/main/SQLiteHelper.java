/*
 * Stores rows of five double values in a local SQLite table and keeps a single camera setting in a
 * one-row table. Each method opens the writable database, runs one statement or query, and closes
 * it again, so no connection is held between calls. The lookup methods find Person rows by an
 * exact XP match and return the requested column as a string, taken from the last matching row, or
 * null when nothing matches.
 */
package com.galnenex.snapaghost.main;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteHelper extends SQLiteOpenHelper {

	// Database Version (ricordati di cambiarlo quando fai un update del db!)
	private static final int DATABASE_VERSION = 1;
	// Database Name
	private static final String DATABASE_NAME = "SnapaGhost";

	public SQLiteHelper(Context context) {
		// SQLiteOpenHelper compares DATABASE_VERSION with the stored version and calls onUpgrade
		// when the stored one is lower, so the value must rise with every schema change.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_PERSON_TABLE = "CREATE TABLE Person ( "
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "XP DOUBLE, "
				+ "YP DOUBLE, "
				+ "XN DOUBLE, "
				+ "YN DOUBLE, "
				+ "EYEDIS DOUBLE )";
		// create Person table
		db.execSQL(CREATE_PERSON_TABLE);
		
		String CREATE_CAMERA_TABLE = "CREATE TABLE CameraInfo ( "
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "Info INTEGER )";
		// create CameraInfo table
		db.execSQL(CREATE_CAMERA_TABLE);
		
		// Seeds the row with id 1 and Info 0. updatecameraInfo and displayCameraInfo depend on
		// this row; without it the update matches nothing and the display returns null.
		db.execSQL("INSERT INTO CameraInfo (id,Info) VALUES ('1','0');");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS Person");
		// Upgrading discards every stored row instead of migrating it, then rebuilds both tables
		// and the seed row.
		db.execSQL("DROP TABLE IF EXISTS CameraInfo");
		// create fresh tables
		this.onCreate(db);
	}

	public void insertposition(double XP, double YP, double XN, double YN, double EYEDIS) {

		SQLiteDatabase db = this.getWritableDatabase();
		// The doubles are written as quoted text; the DOUBLE columns have REAL affinity in SQLite,
		// so the text is stored as a number again.
		db.execSQL("INSERT INTO Person (XP,YP,XN,YN,EYEDIS) VALUES ('" + XP + "','"+ YP +"','"+ XN +"','"+ YN +"','"+ EYEDIS +"');");
		db.close();
	}
	
	public void updatecameraInfo(int Info) {
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			db.execSQL("UPDATE CameraInfo SET   Info = '"+ Info
					+"' where id = '1' ");
		}	catch(Exception e){
			// A failed update is only logged, and the database is still closed below.
			Log.d("Error CameraInfo",e.getMessage());	
		}
		db.close();
	}

	public String displayCameraInfo() {
		String Cameramsg = null;
		String query = "SELECT  Info FROM CameraInfo ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {
				// Each row overwrites the previous value, so with several rows the last one read
				// is returned.
				Cameramsg = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return Cameramsg;
	}

	public String displayxp(double xp) {
		String xpmsg = null;
		// The match is exact, e.g. 1.5 finds a stored 1.5, but a value that differs only in a late
		// digit finds nothing and the method returns null.
		String query = "SELECT  XP FROM Person WHERE XP ='" + xp + "'";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {
				xpmsg = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return xpmsg;
	}
	
	public String displayyp(double xp) {
		String ypmsg = null;
		// Like the other lookups, this one selects rows by XP, not by YP.
		String query = "SELECT  YP FROM Person WHERE XP ='" + xp + "'";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {
				ypmsg = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return ypmsg;
	}
	
	public String displayxn(double xp) {
		String xnmsg = null;
		String query = "SELECT  XN FROM Person WHERE XP ='" + xp + "'";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {
				xnmsg = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return xnmsg;
	}
	
	public String displayyn(double xp) {
		String ynmsg = null;
		String query = "SELECT  YN FROM Person WHERE XP ='" + xp + "'";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {
				ynmsg = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return ynmsg;
	}

	public void clear() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes all Person rows and leaves CameraInfo untouched.
		db.execSQL("Delete from Person");
		db.close();
	}

	public String displayed(double xp) {
		String edmsg = null;
		String query = "SELECT  EYEDIS FROM Person WHERE XP ='" + xp + "'";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {
				edmsg = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return edmsg;
	}
}
