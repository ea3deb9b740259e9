package com.norvalia.InterfaceLib;

/** Called with the raw reply text once a request of the AsyncLib tasks is answered. */
public interface callback {
    void run(String result);
}
