/*
 * Describes one wallet transfer on top of TransactionDetailDAO: description, note, transaction ID,
 * the chosen source and destination cards, the list of cards offered, the user profile, request
 * detail, a status and an input type ID. The constructor creates a StatusDAO, so getStatus returns
 * an object on a new instance. Every other reference starts null and transferInputTypeId starts at
 * 0. Setters store the references they receive, so a later change to a passed object shows through
 * this one.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

import java.util.List;

public class WalletTransferDetailDAO extends TransactionDetailDAO {

	/**
	 * Variables
	 */
	private String transferDesc;
	private String transferNote;
	private String transactionId;
	
	/**
	 * Nothing checks that these cards appear in walletCardList, and both fields may point to the
	 * same WalletCardDAO.
	 */
	private WalletCardDAO selectedSourceWalletCard;
	private WalletCardDAO selectedDestinationWalletCard;
	
	private StatusDAO status;
	private UserProfileDAO userProfile;
	private WalletTransferRequestDetailDAO transferRequestDetail;	
	private int transferInputTypeId;

	private List<WalletCardDAO> walletCardList;
	
	public WalletTransferDetailDAO() {
		// getStatus returns null only if setStatus is later given null.
		status = new StatusDAO();								// Memory initialization
	}
	
	/**
	 * Getters & Setters
	 */
	public WalletCardDAO getSelectedDestinationWalletCard() {
		
		return selectedDestinationWalletCard;
	}
	public WalletCardDAO getSelectedSourceWalletCard() {
		
		return selectedSourceWalletCard;
	}
	public StatusDAO getStatus() {
		
		return status;
	}
	public String getTransactionId() {
		
		return transactionId;
	}
	public String getTransferDesc() {
		
		return transferDesc;
	}
	public int getTransferInputTypeId() {
		
		return transferInputTypeId;
	}
	public String getTransferNote() {
		
		return transferNote;
	}
	public WalletTransferRequestDetailDAO getTransferRequestDetail() {
		
		return transferRequestDetail;
	}
	public UserProfileDAO getUserProfile() {
		
		return userProfile;
	}
	public List<WalletCardDAO> getWalletCardList() {
		
		// Returns the stored list itself, so edits through it change this object's list; it is
		// null until setWalletCardList runs.
		return walletCardList;
	}
	public void setSelectedDestinationWalletCard(
			WalletCardDAO selectedDestinationWalletCard) {
		
		this.selectedDestinationWalletCard = selectedDestinationWalletCard;
	}
	public void setSelectedSourceWalletCard(
			WalletCardDAO selectedSourceWalletCard) {
		
		this.selectedSourceWalletCard = selectedSourceWalletCard;
	}
	/**
	 * Replaces the StatusDAO made in the constructor; a null argument is stored as is.
	 */
	public void setStatus(StatusDAO status) {
		
		this.status = status;
	}
	public void setTransactionId(String transactionId) {
		
		this.transactionId = transactionId;
	}
	public void setTransferDesc(String transferDesc) {
		
		this.transferDesc = transferDesc;
	}
	public void setTransferInputTypeId(int transferInputTypeId) {
		
		this.transferInputTypeId = transferInputTypeId;
	}
	public void setTransferNote(String transferNote) {
		
		this.transferNote = transferNote;
	}
	public void setTransferRequestDetail(
			WalletTransferRequestDetailDAO transferRequestDetail) {
		
		this.transferRequestDetail = transferRequestDetail;
	}
	public void setUserProfile(UserProfileDAO userProfile) {
		
		this.userProfile = userProfile;
	}
	public void setWalletCardList(List<WalletCardDAO> walletCardList) {
		
		this.walletCardList = walletCardList;
	}
}
