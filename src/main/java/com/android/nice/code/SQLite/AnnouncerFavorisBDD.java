/*
 * Stores the user's favorite announcers in one SQLite table and reads them back as Announcer
 * objects. The constructor only builds a BaseSQLite helper. open must run before any other call,
 * since it fills the shared bdd handle that every insert, update, delete and read uses, and close
 * releases that handle. Writes map each Announcer getter to a column through ContentValues. Reads
 * either build a full list in getArrayAnnouncerFavoris or, in existAnnouncerFavoris, turn the
 * first matching row into an Announcer through cursorToAnnouncer to test whether the row exists.
 */
package com.android.nice.code.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.nice.code.model.Announcer;

import java.util.ArrayList;

public class AnnouncerFavorisBDD {

	/**
	 * Passed to BaseSQLite as the schema version; raising it makes the helper run onUpgrade, which
	 * drops and recreates the favorites table.
	 */
	private static final int VERSION_BDD = 1;  
	private static final String NOM_BDD = "data.db";	// Nom de la base 
	/**
	 * These column names must match those in BaseSQLite's CREATE statement, since the table is
	 * built there and only read and written here.
	 */
	private static final String TABLE_FAVORIS = "table_announcer_favoris";
	private static final String ANNOUNCER_ID = "ID";
	/**
	 * Each NUM_ constant is the column's position in the SELECT list built in
	 * existAnnouncerFavoris, which cursorToAnnouncer reads by index; reordering that list without
	 * updating these constants shifts every field.
	 */
	private static final int NUM_ID = 0;
	private static final String ANNOUNCER_NAME = "NAME";
	private static final int NUM_NAME = 1;
	private static final String ANNOUNCER_DESCRIPTION_FR = "DESCRITPION_FR";
	private static final int NUM_DESCRIPTION_FR = 2;
	private static final String ANNOUNCER_DESCRIPTION_EN = "DESCRITPION_EN";
	private static final int NUM_DESCRIPTION_EN = 3;
	private static final String ANNOUNCER_ADDRESS1 = "ADDRESS1";
	private static final int NUM_ADDRESS1 = 4;
	private static final String ANNOUNCER_ADDRESS2 = "ADDRESS2";
	private static final int NUM_ADDRESS2 = 5;
	private static final String ANNOUNCER_LATITUDE = "LATITUDE";
	private static final int NUM_LATITUDE = 6;
	private static final String ANNOUNCER_LONGITUDE = "LONGITUDE";
	private static final int NUM_LONGITUDE = 7;
	private static final String ANNOUNCER_PHONE = "PHONE";
	private static final int NUM_PHONE = 8;
	private static final String ANNOUNCER_THEME = "THEME";
	private static final int NUM_THEME = 9;
				
	/**
	 * Null until open is called; every data method dereferences it, so calling one before open
	 * throws a NullPointerException.
	 */
	private SQLiteDatabase bdd; 
	private BaseSQLite maBaseSQLite; 
						
	public AnnouncerFavorisBDD(Context context)
	{
		// SQLiteOpenHelper does not touch the file here; the database is created or opened on the
		// first getWritableDatabase call in open.
		maBaseSQLite = new BaseSQLite(context, NOM_BDD, null, VERSION_BDD); 													    	
	}
		
	public void open(){
		bdd = maBaseSQLite.getWritableDatabase();
	}
		
	public void close(){
		bdd.close();
	}
		
	/**
	 * Returns the same handle this object uses, so a caller that closes it also closes it for
	 * later calls made through this class.
	 */
	public SQLiteDatabase getBDD(){
		return bdd;
	}

	/**
	 * Null address, coordinate and phone values are stored as empty strings rather than NULL,
	 * while id and name are passed as they are; because both are NOT NULL columns, a null id or
	 * name makes insert fail and return -1 instead of a row id.
	 */
	public long insertAnnouncerFavoris(Announcer announc)
	{
		ContentValues values = new ContentValues();
		values.put(ANNOUNCER_ID, announc.getId());
		values.put(ANNOUNCER_NAME, announc.getName());
		values.put(ANNOUNCER_DESCRIPTION_FR, announc.getDescription_fr());
		values.put(ANNOUNCER_DESCRIPTION_EN, announc.getDescription_en());
		if (announc.getAddress1() != null)
			values.put(ANNOUNCER_ADDRESS1, announc.getAddress1());
		else
			values.put(ANNOUNCER_ADDRESS1, "");
		if (announc.getAddress2() != null)
			values.put(ANNOUNCER_ADDRESS2, announc.getAddress2());
		else
			values.put(ANNOUNCER_ADDRESS2, "");
		if (announc.getLatitude() != null)
			values.put(ANNOUNCER_LATITUDE, announc.getLatitude());
		else
			values.put(ANNOUNCER_LATITUDE, "");
		if (announc.getLongitude() != null)
			values.put(ANNOUNCER_LONGITUDE, announc.getLongitude());
		else
			values.put(ANNOUNCER_LONGITUDE, "");
		if (announc.getPhone() != null)
			values.put(ANNOUNCER_PHONE, announc.getPhone());
		else
			values.put(ANNOUNCER_PHONE, "");
		values.put(ANNOUNCER_THEME, announc.getTheme());		

		return bdd.insert(TABLE_FAVORIS, null, values);
	}
	
	/**
	 * Unlike insert, null address, coordinate or phone values are left out of the ContentValues,
	 * so those columns keep what the row already holds; for example, an Announcer with a null
	 * phone leaves the stored phone unchanged. Returns the number of rows changed.
	 */
	public int updateAnnouncerFavoris(Announcer announc)
	{
		ContentValues values = new ContentValues();
		values.put(ANNOUNCER_ID, announc.getId());
		values.put(ANNOUNCER_NAME, announc.getName());
		values.put(ANNOUNCER_DESCRIPTION_FR, announc.getDescription_fr());
		values.put(ANNOUNCER_DESCRIPTION_EN, announc.getDescription_en());
		if (announc.getAddress1() != null)
			values.put(ANNOUNCER_ADDRESS1, announc.getAddress1());
		if (announc.getAddress2() != null)
			values.put(ANNOUNCER_ADDRESS2, announc.getAddress2());
		if (announc.getLatitude() != null)
			values.put(ANNOUNCER_LATITUDE, announc.getLatitude());
		if (announc.getLongitude() != null)
			values.put(ANNOUNCER_LONGITUDE, announc.getLongitude());
		if (announc.getPhone() != null)
			values.put(ANNOUNCER_PHONE, announc.getPhone());
		values.put(ANNOUNCER_THEME, announc.getTheme());		
		String id = announc.getId();
		// ID has no unique constraint in the table, so every row with this id is rewritten, and 0
		// is returned when none matches.
		return bdd.update(TABLE_FAVORIS, values, ANNOUNCER_ID + "=?", new String[] {id});
	}

	public int removeAllContentAnnouncersFavoris() {
		
		System.out.println("\nToutes les Donnees Announcer Favorites suprim\u00e9es\n");
		// A null where clause matches every row, so this empties the favorites table.
		return bdd.delete(TABLE_FAVORIS, null, null);
	}
	
	public int removeAnnouncerFavoris(Announcer announc)
	{   
		String id = announc.getId();
    	// Deletes by the announcer's id only, so all rows sharing that id are removed whatever
    	// their other fields hold.
    	return bdd.delete(TABLE_FAVORIS, ANNOUNCER_ID + " = ?" ,new String[] {id});
	}
	
	/**
	 * Returns true when at least one row has this id; the row is turned into an Announcer only to
	 * get a non-null result to test.
	 */
	public boolean existAnnouncerFavoris(String idA) 
	{
		// test si l'item existe dans la BD
		Cursor c = bdd.rawQuery("SELECT " + ANNOUNCER_ID + ", " +
				ANNOUNCER_NAME + ", " +
				ANNOUNCER_DESCRIPTION_FR + ", " +
				ANNOUNCER_DESCRIPTION_EN + ", " +
				ANNOUNCER_ADDRESS1 + ", " +
				ANNOUNCER_ADDRESS2 + ", " + 
				ANNOUNCER_LATITUDE + ", " +
				ANNOUNCER_LONGITUDE + ", " +
				ANNOUNCER_PHONE + ", " + 
				ANNOUNCER_THEME + " FROM " + TABLE_FAVORIS + " WHERE " + ANNOUNCER_ID + " = ?", new String[] {idA});
		// cursorToAnnouncer returns null for an empty cursor, which is what makes the result
		// false.
		Announcer currAnnounc = this.cursorToAnnouncer(c);
		c.deactivate(); 
		c.close();
		if (currAnnounc != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Reads every favorite into a new list, which is empty when the table has no rows.
	 */
	public ArrayList<Announcer> getArrayAnnouncerFavoris()
	{
		String[] champs = new String[] {ANNOUNCER_ID, ANNOUNCER_NAME, ANNOUNCER_DESCRIPTION_FR, ANNOUNCER_DESCRIPTION_EN,
				ANNOUNCER_ADDRESS1, ANNOUNCER_ADDRESS2, ANNOUNCER_LATITUDE, ANNOUNCER_LONGITUDE, ANNOUNCER_PHONE, ANNOUNCER_THEME};
		// An empty selection adds no WHERE clause, and with no ORDER BY the rows come back in
		// whatever order SQLite yields them.
		Cursor objCursor = bdd.query(TABLE_FAVORIS,champs, "",new String[]{}, null, null, null, null);

		// Indexes are looked up by column name here, so this method does not depend on the NUM_
		// constants.
		int num_id = objCursor.getColumnIndex(ANNOUNCER_ID);
		int num_name = objCursor.getColumnIndex(ANNOUNCER_NAME);
		int num_desc_fr  = objCursor.getColumnIndex(ANNOUNCER_DESCRIPTION_FR);
		int num_desc_en  = objCursor.getColumnIndex(ANNOUNCER_DESCRIPTION_EN);
		int num_adrs1 = objCursor.getColumnIndex(ANNOUNCER_ADDRESS1);
		int num_adrs2 = objCursor.getColumnIndex(ANNOUNCER_ADDRESS2);
		int num_lat   = objCursor.getColumnIndex(ANNOUNCER_LATITUDE);
		int num_long  = objCursor.getColumnIndex(ANNOUNCER_LONGITUDE);
		int num_phn   = objCursor.getColumnIndex(ANNOUNCER_PHONE);
		int num_theme = objCursor.getColumnIndex(ANNOUNCER_THEME);

		ArrayList<Announcer> announcerFavoriteArray = new ArrayList<Announcer>();
			    
	    // moveToFirst returns false on an empty cursor, so the loop body never runs and the list
	    // stays empty.
	    for (boolean ok = objCursor.moveToFirst() ; ok ; ok = objCursor.moveToNext()) 
	    {
	        String resultid = objCursor.getString(num_id);
	        String resultname = objCursor.getString(num_name);
	        String resultdescription_fr = objCursor.getString(num_desc_fr);
	        String resultdescription_en = objCursor.getString(num_desc_en);
	        String resultaddress1 = objCursor.getString(num_adrs1);
	        String resultaddress2 = objCursor.getString(num_adrs2);
	        String resultlatitude = objCursor.getString(num_lat);
	        String resultlongitude = objCursor.getString(num_long);
	        String resultphone = objCursor.getString(num_phn);
	        int    resulttheme = objCursor.getInt(num_theme);
	        
	        Announcer currentAnnouncer = new Announcer(resultid, resultname,resultdescription_fr,resultdescription_en, resultaddress1, 
	        		resultaddress2, resultlatitude, resultlongitude, resultphone, resulttheme);
	        
	        announcerFavoriteArray.add( currentAnnouncer );
	    }
		
	    // The cursor is closed only after the loop has copied every row into Announcer objects,
	    // since its values cannot be read once closed.
	    objCursor.deactivate(); 
	    objCursor.close();
	    
		return announcerFavoriteArray;
		
	}
	
	/**
	 * Builds an Announcer from the first row only, ignoring any further rows, and closes the
	 * cursor in both branches, so the caller must not read from it afterward.
	 */
	private Announcer cursorToAnnouncer(Cursor c) {
        //si aucun élément n'a été retourné dans la requête, on renvoie null
        if (c.getCount() == 0) {
        	c.deactivate(); 
        	c.close();
        	return null;
        }
        else
        {
            //Sinon on se place sur le premier élément
		    c.moveToFirst();
		    //On crée un announcer
		    Announcer announc = new Announcer();
		    //on lui affecte toutes les infos grâce aux infos contenues dans le Cursor
		    announc.setId(c.getString(NUM_ID));
		    announc.setName(c.getString(NUM_NAME));
		    announc.setDescription_fr(c.getString(NUM_DESCRIPTION_FR));
		    announc.setDescription_en(c.getString(NUM_DESCRIPTION_EN));
		    announc.setAddress1(c.getString(NUM_ADDRESS1));
		    announc.setAddress2(c.getString(NUM_ADDRESS2));
		    announc.setLatitude(c.getString(NUM_LATITUDE));
		    announc.setLongitude(c.getString(NUM_LONGITUDE));
		    announc.setPhone(c.getString(NUM_PHONE));
		    // Theme is read as an int, matching its INT NOT NULL column.
		    announc.setTheme(c.getInt(NUM_THEME));
		    //On ferme le cursor
		    c.deactivate(); 
		    c.close();
		        
		    //On retourne le announc
		    return announc;
        }
	}
}
