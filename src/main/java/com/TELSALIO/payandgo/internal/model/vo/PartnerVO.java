package com.TELSALIO.payandgo.internal.model.vo;

/**
 * One partner of a bundled partner list (assets uatPartnerIdList.json, vsitPartnerIdList.json,
 * read with Gson): its display name and partner id.
 */
public class PartnerVO {

    /**
     * Gson fills these from the keys name and partnerId. There are no setters.
     */
    private String name;
    private String partnerId;

    public String getName() {
        return name;
    }

    public String getPartnerId() {
        return partnerId;
    }
}
