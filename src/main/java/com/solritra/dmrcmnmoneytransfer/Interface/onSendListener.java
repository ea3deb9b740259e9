package com.solritra.dmrcmnmoneytransfer.Interface;

import java.util.ArrayList;

/** What a recipient row or card asks of the screen that shows it. */
public interface onSendListener {
    void deleteRecepient(String benID, int pos, String custMob, ArrayList tList);

    void selectRecepient(int pos);

    void verifyRecepient(ArrayList list);
}
