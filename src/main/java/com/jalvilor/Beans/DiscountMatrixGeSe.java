package com.jalvilor.Beans;

/**
 * One row of the discount matrix (GDM reply): SN is "<name>,<charge>", DP the discount and DT its
 * type; RTCA and RTCT are optional.
 */
public class DiscountMatrixGeSe {

    private String serviceNm;
    private String discount;
    private String discountType;
    private String RTCAType;
    private String RTCTType;

    public String getServiceNm() {
        return serviceNm;
    }

    public void setServiceNm(String serviceNm) {
        this.serviceNm = serviceNm;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setRTCAType(String RTCAType) {
        this.RTCAType = RTCAType;
    }

    public void setRTCTType(String RTCTType) {
        this.RTCTType = RTCTType;
    }
}
