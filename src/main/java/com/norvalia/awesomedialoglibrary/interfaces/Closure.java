package com.norvalia.awesomedialoglibrary.interfaces;

/** The action a dialog button runs. */
public interface Closure {
    void exec();
}
