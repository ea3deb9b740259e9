package com.solritra.rpamoneytransfer.Beans;

import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNBankGeSe;

/**
 * A bank of the RPA bank list: the same entry as DMRCMN's (id, name, master IFSC, verification flag).
 */
public class RPABankGeSe extends DMRCMNBankGeSe {
}
