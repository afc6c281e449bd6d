/*
 * Carries a user's certificate data as six strings, either copied field for field from the core
 * UserCertificateDAO by the converting constructor or filled through setters.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.service.dao.UserCertificateDAO;

public class SSUserCertificateVO implements Serializable {
    private String certId;
    private String certificate;
    private String modulus;
    private String publicExponent;
    /**
     * Stored as the string the DAO supplies; nothing here parses it or compares it with the
     * current date.
     */
    private String expiryDate;
    private String signature;

    public SSUserCertificateVO() {
        super();
    }

    public String getCertId() {
        return certId;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getModulus() {
        return modulus;
    }

    public String getPublicExponent() {
        return publicExponent;
    }

    public String getSignature() {
        return signature;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setModulus(String modulus) {
        this.modulus = modulus;
    }

    public void setPublicExponent(String publicExponent) {
        this.publicExponent = publicExponent;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * A null DAO is accepted and gives the same all-null object as the no-arg constructor.
     * Otherwise each of the six values is read from its matching DAO getter with no checks, so
     * nulls from the DAO pass straight through.
     */
    public SSUserCertificateVO(UserCertificateDAO userCertificateDAO) {
        if(userCertificateDAO != null) {
            this.certId = userCertificateDAO.getCertId();
            this.certificate = userCertificateDAO.getCertificate();
            this.modulus = userCertificateDAO.getModulus();
            this.publicExponent = userCertificateDAO.getPublicExponent();
            this.expiryDate = userCertificateDAO.getExpiryDate();
            this.signature = userCertificateDAO.getSignature();
        }
    }
}
