/*
 * Holds a P2P transfer request's details: id, reason and date-time as strings, and status and type
 * as core enums. Each field has its own getter and setter with no checks. Enum fields are null
 * until set.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;

/**
 * Request detail of a P2P transfer request: id, reason, status, type and date-time.
 */
public class SSWalletTransferRequestDetailVO implements Serializable {

    private String transferRequestId;
    private String transferRequestReason;
    /**
     * Status and type are separate enums, so each must be set on its own; setting one does not
     * imply the other.
     */
    private SSMobileWalletCoreEnumType.TransferRequestStatus transferRequestStatus;
    private SSMobileWalletCoreEnumType.TransferRequestType transferRequestType;
    /**
     * The date-time is kept as raw text; no parsing, format check or time zone handling happens
     * here.
     */
    private String transferRequestDateTime;

    public String getTransferRequestDateTime() {
        return transferRequestDateTime;
    }

    public String getTransferRequestId() {
        return transferRequestId;
    }

    public String getTransferRequestReason() {
        return transferRequestReason;
    }

    public SSMobileWalletCoreEnumType.TransferRequestStatus getTransferRequestStatus() {
        return transferRequestStatus;
    }

    public SSMobileWalletCoreEnumType.TransferRequestType getTransferRequestType() {
        return transferRequestType;
    }

    public void setTransferRequestDateTime(String transferRequestDateTime) {
        this.transferRequestDateTime = transferRequestDateTime;
    }

    public void setTransferRequestId(String transferRequestId) {
        this.transferRequestId = transferRequestId;
    }

    public void setTransferRequestReason(String transferRequestReason) {
        this.transferRequestReason = transferRequestReason;
    }

    /**
     * Stores the enum as given; passing null clears it.
     */
    public void setTransferRequestStatus(SSMobileWalletCoreEnumType.TransferRequestStatus transferRequestStatus) {
        this.transferRequestStatus = transferRequestStatus;
    }

    public void setTransferRequestType(SSMobileWalletCoreEnumType.TransferRequestType transferRequestType) {
        this.transferRequestType = transferRequestType;
    }
}
