/*
 * Holds one payment gateway entry as a mutable record: a numeric id, a display name and a separate
 * API-side name, each with its own getter and setter.
 */
package com.solritra.dmrcmnmoneytransfer.Beans;

public class DMRCMNBankGatewayGeSe {

    private String APIGatewayName;
    /**
     * The id starts at 0 and both names start as null until a setter runs.
     */
    private int GatewayId;
    private String GatewayName;

    public String getAPIGatewayName() {
        return APIGatewayName;
    }

    public int getGatewayId() {
        return GatewayId;
    }

    public String getGatewayName() {
        return GatewayName;
    }

    public void setAPIGatewayName(String APIGatewayName) {
        this.APIGatewayName = APIGatewayName;
    }

    public void setGatewayId(int gatewayId) {
        GatewayId = gatewayId;
    }

    public void setGatewayName(String gatewayName) {
        GatewayName = gatewayName;
    }


}
