/*
 * Carries the state of one wallet transfer on top of the fields inherited from
 * SSTransactionDetailVO: a user profile, the chosen source and destination cards alongside a full
 * card list, the input mode, free-text fields, a status, a nested request detail and three flags.
 * It holds no logic. Every method only reads or writes one field, so any rule linking the fields,
 * such as the selected cards being members of walletCardList, has to be kept by callers.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;
import java.util.List;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;

/**
 * Serializable only works if each non-null field value is Serializable too; an instance holding a
 * field object that is not would fail with NotSerializableException when written.
 */
public class SSWalletTransferDetailVO extends SSTransactionDetailVO implements Serializable {

    private String transferDesc;
    private String transactionId;
    private String transferNote;
    private boolean isAddContacts;
    private SSMobileWalletCoreEnumType.TransferInputType transferInputType;
    private SSUserProfileVO userProfile;
    private SSStatusVO status;
    private SSWalletTransferRequestDetailVO transferRequestDetail;
    /**
     * The selections are stored independently of walletCardList, and nothing here checks that
     * either card appears in that list.
     */
    private SSWalletCardVO selectedSourceWalletCard;
    private SSWalletCardVO selectedDestinationWalletCard;
    private List<SSWalletCardVO> walletCardList;
    private boolean isFixAmount;
    private boolean isChangedAmount;

    public SSWalletCardVO getSelectedDestinationWalletCard() {
        return selectedDestinationWalletCard;
    }

    public SSWalletCardVO getSelectedSourceWalletCard() {
        return selectedSourceWalletCard;
    }

    public SSStatusVO getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransferDesc() {
        return transferDesc;
    }

    public SSMobileWalletCoreEnumType.TransferInputType getTransferInputType() {
        return transferInputType;
    }

    public String getTransferNote() {
        return transferNote;
    }

    public SSWalletTransferRequestDetailVO getTransferRequestDetail() {
        return transferRequestDetail;
    }

    public SSUserProfileVO getUserProfile() {
        return userProfile;
    }

    /**
     * Returns the stored reference, so changes a caller makes through it change this object's
     * list.
     */
    public List<SSWalletCardVO> getWalletCardList() {
        return walletCardList;
    }

    public boolean isAddContacts() {
        return isAddContacts;
    }

    public boolean isChangedAmount() {
        return isChangedAmount;
    }

    public boolean isFixAmount() {
        return isFixAmount;
    }

    /**
     * Setter names do not mirror the fields consistently: setFixAmount writes isFixAmount, while
     * setIsAddContacts and setIsChangedAmount keep the field's is prefix.
     */
    public void setFixAmount(boolean fixAmount) {
        isFixAmount = fixAmount;
    }

    public void setIsAddContacts(boolean isAddContacts) {
        this.isAddContacts = isAddContacts;
    }

    public void setIsChangedAmount(boolean changedAmount) {
        isChangedAmount = changedAmount;
    }

    public void setSelectedDestinationWalletCard(SSWalletCardVO selectedDestinationWalletCard) {
        this.selectedDestinationWalletCard = selectedDestinationWalletCard;
    }

    public void setSelectedSourceWalletCard(SSWalletCardVO selectedSourceWalletCard) {
        this.selectedSourceWalletCard = selectedSourceWalletCard;
    }

    public void setStatus(SSStatusVO status) {
        this.status = status;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransferDesc(String transferDesc) {
        this.transferDesc = transferDesc;
    }

    public void setTransferInputType(SSMobileWalletCoreEnumType.TransferInputType transferInputType) {
        this.transferInputType = transferInputType;
    }

    public void setTransferNote(String transferNote) {
        this.transferNote = transferNote;
    }

    public void setTransferRequestDetail(SSWalletTransferRequestDetailVO transferRequestDetail) {
        this.transferRequestDetail = transferRequestDetail;
    }

    public void setUserProfile(SSUserProfileVO userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show up here.
     */
    public void setWalletCardList(List<SSWalletCardVO> walletCardList) {
        this.walletCardList = walletCardList;
    }
}
