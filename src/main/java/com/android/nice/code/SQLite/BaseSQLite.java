/*
 * Defines the schema of the favorite announcers table and tells Android's SQLiteOpenHelper how to
 * build it. The helper creates the table on the first open of a new database file. When a higher
 * version number is passed in, it drops the table and builds it again.
 */
package com.android.nice.code.SQLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseSQLite extends SQLiteOpenHelper {
	
	private static final String TABLE_ANNOUNCER_FAVORIS = "table_announcer_favoris";
	/**
	 * Surrogate key generated by SQLite; the announcer's own ID is stored separately as text and
	 * is not declared unique.
	 */
	private static final String _ID = "_ID";     
	private static final String ANNOUNCER_ID = "ID";
	private static final String ANNOUNCER_NAME = "NAME";
	private static final String ANNOUNCER_DESCRIPTION_FR = "DESCRITPION_FR";
	private static final String ANNOUNCER_DESCRIPTION_EN = "DESCRITPION_EN";
	private static final String ANNOUNCER_ADDRESS1 = "ADDRESS1";
	private static final String ANNOUNCER_ADDRESS2 = "ADDRESS2";
	private static final String ANNOUNCER_LATITUDE = "LATITUDE";
	private static final String ANNOUNCER_LONGITUDE = "LONGITUDE";
	private static final String ANNOUNCER_PHONE = "PHONE";
	private static final String ANNOUNCER_THEME = "THEME";

	 /**
	  * ID, NAME and THEME are NOT NULL, so an insert lacking any of them is rejected, while every
	  * other column accepts NULL.
	  */
	 private static final String CREATE_TABLE_FAVORIS =   "CREATE TABLE " + TABLE_ANNOUNCER_FAVORIS +  "(" + 
		       _ID +  " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			   ANNOUNCER_ID   +  " TEXT NOT NULL, " + 
			   ANNOUNCER_NAME + " TEXT NOT NULL, " + 
			   ANNOUNCER_DESCRIPTION_FR  + " TEXT, " + 
			   ANNOUNCER_DESCRIPTION_EN  + " TEXT, " + 
			   ANNOUNCER_ADDRESS1 + " TEXT, " + 
			   ANNOUNCER_ADDRESS2  + " TEXT, " + 
			   ANNOUNCER_LATITUDE  + " TEXT, " + 
			   ANNOUNCER_LONGITUDE  + " TEXT, " + 
			   ANNOUNCER_PHONE + " TEXT, " + 
			   ANNOUNCER_THEME + " INT NOT NULL);";
				
	public BaseSQLite(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	//Création de la base, requêtes SQL
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Base de données créeée avec champs
		db.execSQL(CREATE_TABLE_FAVORIS);
	}
	
	//Optionnel
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	//Mise à jour de la version de la base de donnée
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping rather than migrating discards every stored favorite whenever the version
		// number rises.
		db.execSQL("DROP TABLE " + TABLE_ANNOUNCER_FAVORIS + ";");
		onCreate(db);
	}

}
