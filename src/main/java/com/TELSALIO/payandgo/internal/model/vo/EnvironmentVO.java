package com.TELSALIO.payandgo.internal.model.vo;

/**
 * One backend environment the app can talk to: its name, the backend address every service path
 * is appended to, the merchant key (pmk) and the partner id sent with each request.
 */
public class EnvironmentVO {

    /**
     * Gson or the setters fill these. A field never set stays null.
     */
    private String name;
    private String serverIp;
    private String pmk;
    private String partnerId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getPmk() {
        return pmk;
    }

    public void setPmk(String pmk) {
        this.pmk = pmk;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
}
