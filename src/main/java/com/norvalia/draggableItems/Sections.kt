/*
 * Keys naming separate sections. When passed as the section argument to OrderStorage, each value
 * becomes a preferences key, so changing a value leaves any order saved under the old value
 * unread.
 */
package com.norvalia.draggableItems

object Sections {
    const val SECTION_SUPPORT = "SECTION_SUPPORT"
    const val SECTION_BBPS = "SECTION_BBPS"
    const val SECTION_RECHARGE = "SECTION_RECHARGE"
    const val SECTION_UTILITY = "SECTION_UTILITY"
    const val SECTION_TRAVEL = "SECTION_TRAVEL"
    const val SECTION_BANKING = "SECTION_BANKING"
    const val SECTION_FUND = "SECTION_FUND"
    const val SECTION_REPORT = "SECTION_REPORT"
    const val SECTION_SOLAR = "SECTION_SOLAR"
    const val SECTION_LOGISTIC = "SECTION_LOGISTIC"
    const val SECTION_FUND_DT = "SECTION_FUND_DT"
}
