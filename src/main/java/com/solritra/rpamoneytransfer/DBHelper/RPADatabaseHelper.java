package com.solritra.rpamoneytransfer.DBHelper;

import android.content.Context;

import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNBankGeSe;
import com.solritra.dmrcmnmoneytransfer.DBHelper.DMRCMNDatabaseHelper;
import com.solritra.rpamoneytransfer.Beans.RPABankGeSe;

import java.util.ArrayList;

/**
 * The RPA bank cache: the app database, opened as the DMRCMN helper opens it.
 */
public class RPADatabaseHelper extends DMRCMNDatabaseHelper {
    public RPADatabaseHelper(Context context) {
        super(context);
    }

    public void insertrpaBank(String tableName, ArrayList<RPABankGeSe> bankList) {
        insertimwBank(tableName, new ArrayList<DMRCMNBankGeSe>(bankList));
    }
}
