/*
 * Fetches a page of wallet notifications and deletes notifications by id, through one shared
 * singleton. Each call copies the caller's SSNotificationModelVO into a NotificationModelDAO and
 * hands it to ServiceRequests.sendRequestWithMapper, which sends the built request through the
 * inherited forwardRequest with the caller's callback. On success the response DAO first goes to
 * onResult, then is mapped into a fresh SSNotificationModelVO for deliverResult. On error the
 * handled SSError is kept in the inherited lastError field before deliverError. Both calls
 * overwrite the inherited context field, so the singleton holds the latest caller's Context.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileWalletCore.service.dao.NotificationDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.modelDao.NotificationModelDAO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSNotificationVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSNotificationModelVO;

import wallet.service.ServiceRequests;
import org.junit.Assert;

public class NotificationService extends BaseServiceModel {
    /**
     * Set by getInstance; the constructor's assertion reads it, so any construction after it has
     * been set fails.
     */
    private static NotificationService instance = null;

    public NotificationService()
    {
        // Get the instance through getInstance. Once that has stored an instance, any later
        // constructor call fails this assertion with an AssertionError.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under the class lock stops two threads that both saw null from each building
     * one.
     */
    public static NotificationService getInstance()
    {
        if(instance == null) {
            synchronized(NotificationService.class) {
                if(instance == null)
                {
                    instance = new NotificationService();
                }
            }
        }
        return instance;
    }

    /**
     * Requests one page of notifications; itemsPerPage, pagingNo, walletId and the message type id
     * are copied as given, so the caller picks the page, and the response's own paging values and
     * loadMoreAvailable flag come back in the result VO.
     */
    public void getNotificationList(Context context, final SSNotificationModelVO notificationModelVO, final ServiceCallback callback) {
        this.context = context;
        ServiceType serviceType = ServiceType.ServiceTypeGetNotificationList;
        NotificationModelDAO notificationModelDAO = new NotificationModelDAO();
        notificationModelDAO.setItemsPerPage(notificationModelVO.getItemsPerPage());
        notificationModelDAO.setPagingNo(notificationModelVO.getPagingNo());
        notificationModelDAO.setWalletId(notificationModelVO.getWalletId());
        notificationModelDAO.setNotificationMessageTypeId(notificationModelVO.getNotificationMessageTypeId());
        // Only follow-up pages (pagingNo 2 and above) set the inherited processing flag; page 1 or
        // lower leaves it as it was.
        if(notificationModelDAO.getPagingNo() > 1) {
            processing = true;
        }

        // The lambda stands in for a ServiceResponseMapper: the dispatcher's request message goes to
        // forwardRequest with this call's callback.
        ServiceRequests.sendRequestWithMapper(context, serviceType, notificationModelDAO,  (serviceType1, requestUrl, requestMessage) -> forwardRequest(serviceType1, requestUrl, requestMessage, callback),
                                            new wallet.service.ServiceCallback() {
                                                @Override
                                                public void onSuccess(ServiceType serviceType, Object responsePojo) {
                                                    // The raw response goes to onResult before any
                                                    // mapping, and the cast below assumes this service
                                                    // type answers with a NotificationModelDAO.
                                                    onResult(serviceType, responsePojo);
                                                    NotificationModelDAO notificationModelDAO = (NotificationModelDAO)responsePojo;
                                                    SSNotificationModelVO notificationModelVO = new SSNotificationModelVO();
                                                    notificationModelVO.setItemsPerPage(notificationModelDAO.getItemsPerPage());
                                                    notificationModelVO.setPagingNo(notificationModelDAO.getPagingNo());
                                                    notificationModelVO.setLoadMoreAvailable(notificationModelDAO.isLoadMoreAvailable());
                                                    // Notification entries are converted by
                                                    // toNotificationVOList, so a null list in the
                                                    // response stays null in the result rather than
                                                    // becoming empty.
                                                    notificationModelVO.setNotificationList(toNotificationVOList(notificationModelDAO.getNotificationList()));
                                                    deliverResult(serviceType, notificationModelVO, callback);
                                                }

                                                @Override
                                                public void onError(ServiceType serviceType, SSError error) {
                                                    // handleError's return value, not the raw error, is
                                                    // what gets stored in lastError and passed to
                                                    // deliverError.
                                                    lastError = handleError(serviceType, error, callback);

                                                    lastError.getType();
                                                    deliverError(serviceType, lastError, callback);
                                                }
                                            });

    }

    /**
     * Deletes the listed notifications or, through the deleteAll flag, all of them for the wallet;
     * the flag and the id list are both sent as given.
     */
    public void deleteNotifications(Context context, final SSNotificationModelVO notificationModelVO, final ServiceCallback callback) {
        this.context = context;
        ServiceType serviceType = ServiceType.ServiceTypeNotificationDelete;
        NotificationModelDAO notificationModelDAO = new NotificationModelDAO();
        notificationModelDAO.setWalletId(notificationModelVO.getWalletId());
        notificationModelDAO.setDeleteAll(notificationModelVO.isDeleteAll());
        // Only the id of each notification is copied into the request; a null caller list leaves
        // the DAO's list unset, while an empty one sends an empty list.
        if(notificationModelVO.getNotificationList() != null) {
            ArrayList<NotificationDAO> notificationDAOList = new ArrayList<NotificationDAO>();
            NotificationDAO notificationDAO;
            for (SSNotificationVO ssNotification : notificationModelVO.getNotificationList()) {
                notificationDAO = new NotificationDAO();
                notificationDAO.setNotificationId(ssNotification.getNotificationId());
                notificationDAOList.add(notificationDAO);
            }
            notificationModelDAO.setNotificationList(notificationDAOList);
        }
        ServiceRequests.sendRequestWithMapper(context, serviceType, notificationModelDAO,(serviceType1, requestUrl, requestMessage) -> forwardRequest(serviceType1, requestUrl, requestMessage, callback),
                                            new wallet.service.ServiceCallback() {
                                                @Override
                                                public void onSuccess(ServiceType serviceType, Object responsePojo) {
                                                    onResult(serviceType, responsePojo);
                                                    NotificationModelDAO notificationModelDAO = (NotificationModelDAO)responsePojo;
                                                    SSNotificationModelVO notificationModelVO = new SSNotificationModelVO();
                                                    notificationModelVO.setDeleteAll(notificationModelDAO.isDeleteAll());
                                                    // The response maps back only ids and the deleteAll
                                                    // flag; a null list in the response leaves the
                                                    // result's list unset instead of creating an empty
                                                    // one.
                                                    if(notificationModelDAO.getNotificationList() != null) {
                                                        ArrayList<SSNotificationVO> notificationList = new ArrayList<SSNotificationVO>();
                                                        SSNotificationVO notificationVO;
                                                        for(NotificationDAO notificationDAO : notificationModelDAO.getNotificationList()) {
                                                            notificationVO = new SSNotificationVO();
                                                            notificationVO.setNotificationId(notificationDAO.getNotificationId());
                                                            notificationList.add(notificationVO);
                                                        }
                                                        notificationModelVO.setNotificationList(notificationList);
                                                    }
                                                    deliverResult(serviceType, notificationModelVO, callback);
                                                }

                                                @Override
                                                public void onError(ServiceType serviceType, SSError error) {
                                                    lastError = handleError(serviceType, error, callback);

                                                    lastError.getType();
                                                    deliverError(serviceType, lastError, callback);
                                                }
                                            });


    }
    /**
     * Maps each DAO through the SSNotificationVO(NotificationDAO) constructor, keeping order; null
     * input gives null and an empty list gives a new empty list.
     */
    public List<SSNotificationVO> toNotificationVOList(List<NotificationDAO> notificationList) {
        List<SSNotificationVO> ssNotifications = null;
        if (notificationList != null) {
            ssNotifications = new ArrayList<>();
            for (NotificationDAO noti : notificationList) {
                ssNotifications.add(new SSNotificationVO(noti));
            }
        }
        return ssNotifications;
    }

}
