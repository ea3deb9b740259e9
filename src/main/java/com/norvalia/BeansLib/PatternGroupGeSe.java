/*
 * Holder of a discount pattern's id and name, which DatabaseHelper.savePatternList writes to
 * PatternListInfo as PatternID and PatternName.
 */
package com.norvalia.BeansLib;

/** One discount pattern. */
public class PatternGroupGeSe {
    private String patternId = "";
    private String patternName = "";

    public String getPatternId() {
        return patternId;
    }

    public void setPatternId(String patternId) {
        this.patternId = patternId;
    }

    public String getPatternName() {
        return patternName;
    }

    public void setPatternName(String patternName) {
        this.patternName = patternName;
    }

    /**
     * A pattern spinner then shows names; the id stays in getPatternId.
     */
    @Override
    public String toString() {
        return patternName;
    }
}
