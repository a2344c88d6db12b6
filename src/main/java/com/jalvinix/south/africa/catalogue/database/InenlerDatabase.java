/*
 * Creates and opens a database file named inenler_database, with no extension, holding one inenler
 * table. The key is inen_id, an integer assigned by SQLite. ID is kept as an ordinary text column
 * alongside the category, title, cover, date and photo-path columns. Only inenId and photoPath are
 * public, so other code can refer to just those two names.
 */
package com.jalvinix.south.africa.catalogue.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class InenlerDatabase extends SQLiteOpenHelper {
    /**
     * Declared below as INTEGER PRIMARY KEY. An insert that leaves this out gets a value from
     * SQLite, so the separate ID column can repeat across rows.
     */
    public static String inenId = "inen_id";
    private static String id = "ID";
    private static String category_id = "KategoriID";
    private static String category_name = "KategoriAd";
    private static String title = "Baslik";
    private static String coverImage = "KapakResmi";
    private static String endDate = "BitisTarihi";
    private static String addedDate = "EklenmeTarihi";
    public static String photoPath = "FotografPath";
    private static String other1 = "diger1";
    private static String other2 = "diger2";
    private static String other3 = "diger3";

    public InenlerDatabase(Context context) {
        // Version 1; onCreate runs only when the file does not exist yet, and onUpgrade has no
        // steps.
        super(context, "inenler_database", null, 1);
    }

    public final void onCreate(SQLiteDatabase db) {
        StringBuilder stringBuilder = new StringBuilder("CREATE TABLE inenler(");
        // Column order: inen_id, ID, KategoriID, KategoriAd, Baslik, KapakResmi, BitisTarihi,
        // EklenmeTarihi, FotografPath, then diger1 to diger3, which default to 0.
        stringBuilder.append(inenId);
        stringBuilder.append(" INTEGER PRIMARY KEY,");
        stringBuilder.append(id);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(category_id);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(category_name);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(title);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(coverImage);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(endDate);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(addedDate);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(photoPath);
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
