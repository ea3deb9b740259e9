/* Stand-in for the bean of the same name in a private recharge SDK that no registry serves: one service type. */
package com.novitypayrecharge.BeansLib;

public class ServiceListGeSe {
    private String serviceTypeId = "";
    private String servicetypeName = "";

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getServicetypeName() {
        return servicetypeName;
    }

    public void setServicetypeName(String servicetypeName) {
        this.servicetypeName = servicetypeName;
    }
}
