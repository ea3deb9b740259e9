package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.PatternGroupGeSe;

import java.util.ArrayList;

/** Called with the discount patterns fetched by AsynctaskPatternList. */
public interface PGinterface {
    void run(ArrayList<PatternGroupGeSe> patterns);
}
