/*
 * Holder of a state's id and name; toString returns the name, so list views built on toString show
 * states by name.
 */
package com.norvalia.BeansLib;

/** One state of the state list. */
public class StateData {
    private String stateId = "";
    private String stateName = "";

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    @Override
    public String toString() {
        return stateName;
    }
}
