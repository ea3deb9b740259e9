package com.norvalia.HelperLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.PatternGroupGeSe;

import java.util.ArrayList;

/**
 * The app's local database. It owns the tables the module helpers (DMRCMNDatabaseHelper, RPADatabaseHelper) read and
 * write in the same file and version: they create nothing themselves.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 3;
    public static String sqtable_DMRCMNBank = "DMRCMNBankList";
    public static String sqtable_RPABank = "RPABankList";
    public static String sqtable_PatternListInfo = "PatternListInfo";

    public DatabaseHelper(Context context) {
        super(context, validateName(CommonSettingGeSe.getDatabaseName()), null, DATABASE_VERSION);
    }

    /** The same file name the module helpers fall back to. */
    public static String validateName(String name) {
        return (name == null || name.trim().isEmpty()) ? "MPSEasy" : name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /** A module helper may have made the file first, at this version and empty; the tables are made here then. */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    private static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_DMRCMNBank + " (BankID TEXT, BankName TEXT, IFSCStatus TEXT, ACC_VER TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_RPABank + " (BankID TEXT, BankName TEXT, IFSCStatus TEXT, ACC_VER TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_PatternListInfo + " (PatternID TEXT, PatternName TEXT)");
    }


    /** Replaces the stored discount patterns. */
    public void savePatternList(ArrayList<PatternGroupGeSe> patterns) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(sqtable_PatternListInfo, null, null);
            for (PatternGroupGeSe p : patterns) {
                ContentValues values = new ContentValues();
                values.put("PatternID", p.getPatternId());
                values.put("PatternName", p.getPatternName());
                db.insert(sqtable_PatternListInfo, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
