/*
 * Opens the app's SQLite file, named from common settings, at version 3, after first letting the
 * core helper create the tables. It then offers three operations on those tables: clearing one,
 * querying one through a cursor, and bulk-inserting bank rows in a single transaction. It defines
 * no schema of its own, so the tables and columns that callers name must already exist.
 */
package com.solritra.dmrcmnmoneytransfer.DBHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNBankGeSe;

import java.util.ArrayList;

public class DMRCMNDatabaseHelper extends SQLiteOpenHelper {
    public DMRCMNDatabaseHelper(Context context) {
        super(context, validateName(CommonSettingGeSe.getDatabaseName()), null, 3);
        // The tables read here are the core helper's; opening it makes them when this file is new.
        new DatabaseHelper(context).getWritableDatabase().close();
    }

    private static String validateName(String packageName) {
        // A null, empty or all-blank setting falls back to "MPSEasy"; any other value, even one
        // with surrounding spaces, is used unchanged.
        return (packageName == null || packageName.trim().isEmpty()) ? "MPSEasy" : packageName;
    }

    public void onCreate(SQLiteDatabase database) {

    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    public int DeleteAllRows(String tableName) {
        SQLiteDatabase database = getWritableDatabase();
        // A where clause of "1" is true for every row, so all rows are removed and the return is
        // how many were deleted.
        return database.delete(tableName, "1", null);
    }

    public Cursor GetDetail(String tableName, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        try {
            SQLiteDatabase database = getReadableDatabase();
            // Returns a live cursor that the caller must close; any exception, such as an unknown
            // table or column, is printed and becomes a null return, so callers must check for
            // null.
            return database.query(tableName, columns, selection, selectionArgs, null, null, orderBy);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }


    /**
     * Runs as one transaction: any exception, such as bindString on a null name, skips
     * setTransactionSuccessful, rolls back all rows and is thrown on to the caller.
     */
    public void insertimwBank(String tableName, ArrayList<DMRCMNBankGeSe> bankList) {
        SQLiteDatabase database = getWritableDatabase();
        // The table name is joined into the SQL text while the values go through placeholders; the
        // table needs the columns BankID, BankName, IFSCStatus and ACC_VER.
        String sql = "INSERT INTO " + tableName + " ( BankID,BankName,IFSCStatus,ACC_VER) VALUES ( ?, ?, ?, ?)";
        try {
            database.beginTransactionNonExclusive();
            try (SQLiteStatement statement = database.compileStatement(sql)) {
                for (int i = 0; i < bankList.size(); i++) {
                    // Ids and verification values are bound as text through string concatenation;
                    // for example, bank id 12 becomes "12".
                    statement.bindString(1, "" + bankList.get(i).getBankId());
                    statement.bindString(2, bankList.get(i).getBankName());
                    statement.bindString(3, bankList.get(i).getIFSCCode());
                    statement.bindString(4, "" + bankList.get(i).getAccountVerification());
                    statement.execute();
                    statement.clearBindings();
                }
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            throw e;

        } finally {
            database.endTransaction();
            // The database is closed here, so later calls reopen it through getWritableDatabase or
            // getReadableDatabase.
            database.close();
        }
    }

}
