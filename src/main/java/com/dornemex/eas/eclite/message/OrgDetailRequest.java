package com.dornemex.eas.eclite.message;

/**
 * One level of the organisation in detail (OrgRequest), its people counted from setCount on.
 */
public class OrgDetailRequest extends OrgRequest {

    public void setCount(int count) {
        setCount(String.valueOf(count));
    }

    public void setPartnerType(int partnerType) {
        setType(partnerType);
    }
}
