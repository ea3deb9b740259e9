package com.jalvilor;

/**
 * Declares no fields or methods, so instances carry no data.
 */
public class CreditCardListGeSe {
}
