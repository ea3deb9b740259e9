package com.solritra.dmrcmnmoneytransfer;

/** What a dialog's OK/Confirm button runs. */
public interface ClickCallback {
    void onClick();

    default void onDeleteClick() {
        onClick();
    }
}
