/*
 * Creates and opens market_database.sqlite3 with a market table. The key is an integer market_id
 * assigned by SQLite, and the ID text sits beside the category, logo and favoriyeEkliMi columns.
 * The category, logo and favoriyeEkliMi names are public; the key and ID names are private to this
 * class.
 */
package com.jalvinix.south.africa.catalogue.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MarketDatabase extends SQLiteOpenHelper {
    /**
     * Declared below as INTEGER PRIMARY KEY, while ID is stored as plain text, so nothing here
     * stops two rows from sharing an ID.
     */
    private static String marketId = "market_id";
    private static String id = "ID";
    public static String categoryId = "KategoriID";
    public static String categoryName = "KategoriAd";
    public static String marketLogo = "MarketLogo";
    public static String favoriteFlag = "favoriyeEkliMi";
    private static String other1 = "diger1";
    private static String other2 = "diger2";
    private static String other3 = "diger3";

    public MarketDatabase(Context context) {
        super(context, "market_database.sqlite3", null, 1);
    }

    public final void onCreate(SQLiteDatabase db) {
        StringBuilder stringBuilder = new StringBuilder("CREATE TABLE market(");
        stringBuilder.append(marketId);
        // Column order: market_id, ID, KategoriID, KategoriAd, MarketLogo, favoriyeEkliMi, then
        // diger1 to diger3, which default to 0. favoriyeEkliMi is TEXT with no default, so it is
        // NULL unless an insert sets it.
        stringBuilder.append(" INTEGER PRIMARY KEY,");
        stringBuilder.append(id);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(categoryId);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(categoryName);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(marketLogo);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(favoriteFlag);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(other1);
        stringBuilder.append(" TEXT default 0,");
        stringBuilder.append(other2);
        stringBuilder.append(" TEXT default 0,");
        stringBuilder.append(other3);
        stringBuilder.append(" TEXT default 0)");
        db.execSQL(stringBuilder.toString());
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
