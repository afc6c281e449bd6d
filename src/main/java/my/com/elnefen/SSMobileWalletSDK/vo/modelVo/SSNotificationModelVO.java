/*
 * Carries a page of notification entries along with paging counters, a notificationMessageTypeId
 * filter and a deleteAll flag, on top of the response base class. As in the merchant list model,
 * the constructor calls super() and then initDefaults, so pagingNo and itemsPerPage start at -1
 * while the flags start false and the references null.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.util.List;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSNotificationVO;

public class SSNotificationModelVO extends SSResponseVO {

	private int                     pagingNo;
	private int                     itemsPerPage;
	private boolean                 isLoadMoreAvailable;
	private String                  notificationMessageTypeId;
	private List<SSNotificationVO>  notificationList;
	/**
	 * A plain boolean, so it reads false until setDeleteAll(true) is called and has no separate
	 * unset state.
	 */
	private boolean                 deleteAll;

	public SSNotificationModelVO() {
		super();
		this.initDefaults();
	}

	private void initDefaults() {
		this.itemsPerPage = -1;
		this.pagingNo     = -1;
	}

	public boolean isDeleteAll() {
		return deleteAll;
	}

	public int getItemsPerPage() {
		return itemsPerPage;
	}

	public List<SSNotificationVO> getNotificationList() {
		return notificationList;
	}

	public String getNotificationMessageTypeId() {
		return notificationMessageTypeId;
	}

	public int getPagingNo() {
		return pagingNo;
	}

	public boolean isLoadMoreAvailable() {
		return isLoadMoreAvailable;
	}

	public void setDeleteAll(boolean deleteAll) {
		this.deleteAll = deleteAll;
	}

	public void setItemsPerPage(int itemsPerPage) {
		this.itemsPerPage = itemsPerPage;
	}

	public void setLoadMoreAvailable(boolean isLoadMoreAvailable) {
		this.isLoadMoreAvailable = isLoadMoreAvailable;
	}

	/**
	 * Stores the given list reference without copying it; null is kept as is.
	 */
	public void setNotificationList(List<SSNotificationVO> notificationList) {
		this.notificationList = notificationList;
	}

	public void setNotificationMessageTypeId(String notificationMessageTypeId) {
		this.notificationMessageTypeId = notificationMessageTypeId;
	}

	public void setPagingNo(int pagingNo) {
		this.pagingNo = pagingNo;
	}

}
