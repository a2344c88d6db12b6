/*
 * Creates and opens the aktuel_database.sqlite3 file with a single aktuel table. The public name
 * fields are also used by SonEklenenlerFragment as keys for its row maps, and that fragment reads
 * columns by position. The column order set in onCreate is therefore part of that contract.
 */
package com.jalvinix.south.africa.catalogue.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AktuelDatabase extends SQLiteOpenHelper {
    /**
     * These strings are both the SQL column names and the map keys; changing one changes both.
     */
    public static String categoryId = "KategoriID";
    public static String aktuelId = "AktuelId";
    public static String title = "Baslik";
    public static String coverImage = "KapakResmi";
    public static String endDate = "BitisTarihi";
    public static String addedDate = "EklenmeTarihi";
    private static String id = "ID";
    private static String other1 = "diger1";
    private static String other2 = "diger2";
    private static String other3 = "diger3";

    public AktuelDatabase(Context context) {
        // Schema version 1. SQLiteOpenHelper calls onCreate only when this file does not exist
        // yet.
        super(context, "aktuel_database.sqlite3", null, 1);
    }

    public final void onCreate(SQLiteDatabase db) {
        // The resulting column order is ID, KategoriID, AktuelId, Baslik, KapakResmi, BitisTarihi,
        // EklenmeTarihi, diger1, diger2, diger3. The fragment's cursor indexes 2 to 6 rely on this
        // order.
        StringBuilder stringBuilder = new StringBuilder("CREATE TABLE aktuel(");
        stringBuilder.append(id);
        stringBuilder.append(" INTEGER PRIMARY KEY,");
        stringBuilder.append(categoryId);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(aktuelId);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(title);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(coverImage);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(endDate);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(addedDate);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(other1);
        stringBuilder.append(" TEXT default 0,");
        stringBuilder.append(other2);
        stringBuilder.append(" TEXT default 0,");
        stringBuilder.append(other3);
        stringBuilder.append(" TEXT default 0)");
        db.execSQL(stringBuilder.toString());
    }

    /**
     * At version 1 there are no upgrade steps, so changes to onCreate reach only freshly created
     * files.
     */
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
