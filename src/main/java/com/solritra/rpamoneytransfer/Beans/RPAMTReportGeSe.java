package com.solritra.rpamoneytransfer.Beans;

import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNReportGeSe;

/**
 * One record of the RPA transaction report: the same fields as DMRCMN's report record.
 */
public class RPAMTReportGeSe extends DMRCMNReportGeSe {
}
