/*
 * A screen whose behaviour all comes from PlainScreen.
 */
package com.jalvilor;

public class settingList extends PlainScreen {
}
