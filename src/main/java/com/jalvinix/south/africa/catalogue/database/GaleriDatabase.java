/*
 * Creates and opens galeri_database.sqlite3 with a galeri table. Each row pairs an AktuelId text
 * with a FotografPath text, under an integer primary key, plus three spare text columns that
 * default to 0.
 */
package com.jalvinix.south.africa.catalogue.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class GaleriDatabase extends SQLiteOpenHelper {
    public static String id = "ID";
    public static String aktuelId = "AktuelId";
    public static String photoPath = "FotografPath";
    private static String other1 = "diger1";
    private static String other2 = "diger2";
    private static String other3 = "diger3";

    public GaleriDatabase(Context context) {
        // Version 1; onCreate runs only when the file is first created.
        super(context, "galeri_database.sqlite3", null, 1);
    }

    public final void onCreate(SQLiteDatabase db) {
        StringBuilder stringBuilder = new StringBuilder("CREATE TABLE galeri(");
        stringBuilder.append(id);
        // ID is declared INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out.
        stringBuilder.append(" INTEGER PRIMARY KEY,");
        stringBuilder.append(aktuelId);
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
