/*
 * Top-level styling container that gathers one design object per SDK screen, along with a gradient
 * drawable and the parent Activity. Callers fill it through setters and screens read their own
 * part through the getters. Every reference stays null until set, and nothing here checks or
 * copies what is stored.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.designVo;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;

public class SSDesignVO {
    /**
     * Stored and returned as the same GradientDrawable reference that was set.
     */
    private GradientDrawable gradientDrawable ;
    /**
     * Each per-screen object is independent; setting one does not touch the others.
     */
    private SSBindCardDesignVO bindCard ;
    private SSCardPinDesignVO cardPin ;
    private SSCardScannerDesignVO cardScanner ;
    private SSCdcvmDesignVO cdcvm ;
    private SSConfirmationPageDesignVO confirmationPage ;
    private SSFingerprintDesignVO fingerprint ;
    private SSFaceValidationDesignVO faceValidation ;
    /**
     * Holds the Activity reference for as long as this object is reachable.
     */
    private Activity parentActivity ;
    private SSTextScannerDesignVO textScanner ;
    private SSToolbarDesignVO toolbar ;
    private SSVisaCardDetailDesignVO visaCardDetail ;

    public SSBindCardDesignVO getBindCard() {
        return bindCard;
    }

    public SSCardPinDesignVO getCardPin() {
        return cardPin;
    }

    public SSCardScannerDesignVO getCardScanner() {
        return cardScanner;
    }

    public SSCdcvmDesignVO getCdcvm() {
        return cdcvm;
    }

    public SSConfirmationPageDesignVO getConfirmationPage() {
        return confirmationPage;
    }

    public SSFaceValidationDesignVO getFaceValidation() {
        return faceValidation;
    }

    public SSFingerprintDesignVO getFingerprint() {
        return fingerprint;
    }

    public GradientDrawable getGradientDrawable() {
        return gradientDrawable;
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    public SSTextScannerDesignVO getTextScanner() {
        return textScanner;
    }

    public SSToolbarDesignVO getToolbar() {
        return toolbar;
    }

    public SSVisaCardDetailDesignVO getVisaCardDetail() {
        return visaCardDetail;
    }

    public void setBindCard(SSBindCardDesignVO bindCard) {
        this.bindCard = bindCard;
    }

    public void setCardPin(SSCardPinDesignVO cardPin) {
        this.cardPin = cardPin;
    }

    public void setCardScanner(SSCardScannerDesignVO cardScanner) {
        this.cardScanner = cardScanner;
    }

    public void setCdcvm(SSCdcvmDesignVO cdcvm) {
        this.cdcvm = cdcvm;
    }

    public void setConfirmationPage(SSConfirmationPageDesignVO confirmationPage) {
        this.confirmationPage = confirmationPage;
    }

    public void setFaceValidation(SSFaceValidationDesignVO faceValidation) {
        this.faceValidation = faceValidation;
    }

    public void setFingerprint(SSFingerprintDesignVO fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setGradientDrawable(GradientDrawable gradientDrawable) {
        this.gradientDrawable = gradientDrawable;
    }

    public void setParentActivity(Activity parentActivity) {
        this.parentActivity = parentActivity;
    }

    public void setTextScanner(SSTextScannerDesignVO textScanner) {
        this.textScanner = textScanner;
    }

    public void setToolbar(SSToolbarDesignVO toolbar) {
        this.toolbar = toolbar;
    }

    public void setVisaCardDetail(SSVisaCardDetailDesignVO visaCardDetail) {
        this.visaCardDetail = visaCardDetail;
    }

}
