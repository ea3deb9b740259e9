/*
 * Shows only its manifest title, through PlainScreen, with no behaviour of its own.
 */
package com.jalvilor;

public class EditProfile extends PlainScreen {
}
