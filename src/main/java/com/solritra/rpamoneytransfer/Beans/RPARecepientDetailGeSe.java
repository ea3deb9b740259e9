package com.solritra.rpamoneytransfer.Beans;

import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNRecepientDetailGeSe;

/**
 * A beneficiary of the RPA sender: the same record as DMRCMN's, Serializable so that a list of them
 * goes back to the caller as the "Beneficiary" extra.
 */
public class RPARecepientDetailGeSe extends DMRCMNRecepientDetailGeSe {
}
