/*
 * Defines the enumerations the wallet core uses for its codes. Most constants carry a fixed int
 * id: getId reads it, and a static fromId maps an int back to a constant. fromId scans values()
 * for an exact match and, when nothing matches, returns a default that differs from enum to enum:
 * an unknown constant, an ordinary constant, or null. A few enums have no id and are used only by
 * constant. Two also hold an Android string resource id for a display label. One groups its
 * constants into static lists by id range once, when the enum class initializes. Nothing in the
 * file writes to a field after construction or class initialization.
 */
package my.com.elnefen.SSMobileWalletCore.common;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Objects;

import my.com.elnefen.SSMobileWalletCore.R;

/**
 * The class is only a holder and has no fields or methods of its own. Each enum inside it is
 * implicitly a static nested type, so it is named SSMobileWalletCoreEnumType.X and needs no outer
 * instance.
 */
public class SSMobileWalletCoreEnumType {

    /**
     * Login Type
     * <pre>
     * Wallet ID: 0
     * Mobile No: 1
     * Email: 2
     * Identification No: 5
     * </pre>
     */
    public enum LoginType {
        /**
         * Id -1 lies outside the documented codes, so this fallback cannot collide with a real
         * login type; fromId(-1) also returns it.
         */
        LoginTypeUnknown(-1),
        LoginTypeWalletId(0),
        LoginTypeMobileNo(1),
        LoginTypeEmail(2),
        LoginTypeIdentificationNo(5);

        /**
         * The constructor sets this code once, and every lookup in this enum goes through getId to
         * read it.
         */
        private int mValue;

        LoginType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * values() returns a fresh copy of the constants on each call, and the loop returns the
         * first constant whose id equals the argument. For example, fromId(5) returns
         * LoginTypeIdentificationNo, while fromId(3) matches nothing and falls through to
         * LoginTypeUnknown, so the result is never null.
         */
        public static LoginType fromId(int id) {
            for (LoginType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return LoginTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Login Status
     * <pre>
     * Normal Login: 10
     * OTP Login: 20
     * Change Password: 40
     * </pre>
     */
    public enum LoginMode {
        /**
         * Id 0 is not one of the documented modes and also serves as the fallback, so fromId(0)
         * and any unmatched id both give this constant.
         */
        LoginModeUnknown(0),
        LoginModeNormal(10),
        LoginModeOTP(20),
        LoginModeChangePassword(40);

        private int mValue;

        LoginMode(int mValue) {
            this.mValue = mValue;
        }

        /**
         * The scan matches only exact ids. fromId(20) gives LoginModeOTP; fromId(30), which lies
         * between OTP and change password, matches nothing and returns LoginModeUnknown.
         */
        public static LoginMode fromId(int id) {
            for (LoginMode type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return LoginModeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * OTP Type
     * <pre>
     * Registration: 10
     * Login: 20
     * Login Switch Device: 21
     * Forgot Password: 30
     * Forgot CDCVM PIN: 40
     * Change Mobile No: 50
     * Force Change Mobile No: 51
     * Reset Card Pin: 60
     * Unbind Card: 70
     * </pre>
     */

    public enum OtpType {
        /**
         * The fallback uses id 0, below every real OTP code, so an unmatched id can be told apart
         * from any real purpose by comparing against this constant.
         */
        OtpTypeUnknown(0),
        OtpTypeRegistration(10),
        OtpTypeLogin(20),
        /**
         * Ids 21 and 51 sit one above 20 and 50, so not every code is a multiple of ten. Lookups
         * must match exactly and cannot round or divide.
         */
        OtpTypeLoginSwitchDevice(21),
        OtpTypeForgotPassword(30),
        OtpTypeForgotCdcvmPin(40),
        OtpTypeChangeMobileNo(50),
        OtpTypeForceChangeMobileNo(51),
        OtpTypeResetCardPin(60),
        OtpTypeUnbindCard(70),
        /**
         * The ids 80, 90 and 100 continue the step of ten past the documented list, and fromId
         * resolves them like the rest.
         */
        OtpTypeWithdrawal(80),
        OtpTypeEnableOob(90),
        OtpTypeAccountRemoval(100);

        private int mValue;

        OtpType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * fromId(51) returns OtpTypeForceChangeMobileNo. An id such as 55 matches nothing and
         * returns OtpTypeUnknown, never null.
         */
        public static OtpType fromId(int id) {
            for (OtpType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return OtpTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Identification Type
     * <pre>
     * NRIC: 0
     * Passport: 1
     * </pre>
     */

    public enum IdentificationType {
        /**
         * There is no unknown constant here, so the id-0 constant also serves as the default.
         */
        IdentificationTypeNRIC(0),
        IdentificationTypePassport(1);

        private int mValue;

        IdentificationType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * An unmatched id such as 2 or -1 returns IdentificationTypeNRIC, so callers cannot
         * distinguish an invalid id from 0 using the result alone.
         */
        public static IdentificationType fromId(int id) {
            for (IdentificationType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return IdentificationTypeNRIC;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Gender
     * <pre>
     * Female: 0
     * Male: 1
     * </pre>
     */

    public enum GenderType {
        /**
         * As in IdentificationType, the id-0 constant also serves as the default of fromId.
         */
        GenderTypeFemale(0),
        GenderTypeMale(1);

        private int mValue;

        GenderType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * Any id other than 1, including negative ones, returns GenderTypeFemale; only fromId(1)
         * yields GenderTypeMale.
         */
        public static GenderType fromId(int id) {
            for (GenderType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return GenderTypeFemale;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Profile Type
     * <pre>
     * Personal: 0
     * Business: 1
     * Personal Verified: 2
     * Personal Advance: 3
     * Personal Premium: 4
     * </pre>
     */

    public enum ProfileType {
        ProfileTypePersonal(0),
        ProfileTypeBusiness(1),
        ProfileTypePersonalVerified(2),
        ProfileTypePersonalAdvance(3),
        ProfileTypePersonalPremium(4),
        /**
         * Id 5 goes beyond the documented 0 to 4, and fromId(5) returns this constant rather than
         * the fallback.
         */
        ProfileTypePersonalUnverified(5);

        private int mValue;

        ProfileType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * When no id matches, the result is ProfileTypePersonal (id 0), not null. For example,
         * fromId(6) and fromId(-1) both give ProfileTypePersonal.
         */
        public static ProfileType fromId(int id) {

            for (ProfileType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return ProfileTypePersonal;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Transaction Status Type
     * <pre>
     * Approved: 100
     * Processing: 101
     * Declined: 102
     * Settled: 104
     * Cancelled: 105
     * Open: 106
     * Voided: 107
     * Refunded: 113
     * </pre>
     */

    public enum TransactionStatusType {
        /**
         * Id 0 marks an unmatched status. Real codes run from 100 with gaps at 103 and from 108 to
         * 112, then jump to 113 and 122, so fromId(103) yields this constant.
         */
        TransactionStatusTypeUnknown(0),
        TransactionStatusTypeApproved(100),
        TransactionStatusTypeProcessing(101),
        TransactionStatusTypeDeclined(102),
        TransactionStatusTypeSettled(104),
        TransactionStatusTypeCancelled(105),
        TransactionStatusTypeOpen(106),
        TransactionStatusTypeVoided(107),
        TransactionStatusTypeRefunded(113),
        /**
         * Id 122 is not in the list above, yet fromId(122) resolves to this constant like any
         * other.
         */
        TransactionStatusTypeAuthorized(122);

        private int mValue;

        TransactionStatusType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * fromId(104) returns TransactionStatusTypeSettled. Unassigned ids return
         * TransactionStatusTypeUnknown.
         */
        public static TransactionStatusType fromId(int id) {
            for (TransactionStatusType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return TransactionStatusTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Transaction Type
     * <pre>
     * Spending: 10
     * Top Up: 20
     * Top Up Fee: 22
     * Top Up Charge: 21
     * Withdrawal Charge: 31
     * Fund Transfer: 40
     * Cashback: 80
     * </pre>
     */
    public enum TransactionType {
        TransactionTypeUnknown(0),
        TransactionTypeSpending(10),
        /**
         * Id 11 sits one above spending (10) and is not in the list above; fromId(11) still
         * returns it.
         */
        TransactionTypeBNPL(11),
        TransactionTypeTopUp(20),
        TransactionTypeTopUpCharge(21),
        TransactionTypeTopUpFee(22),
        TransactionTypeWithdrawal(30),
        TransactionTypeWithdrawalCharges(31),
        TransactionTypeFundTransfer(40),
        TransactionTypeCashback(80),
        TransactionTypeRefund(90),
        /**
         * This constant is declared last although its id 50 falls between 40 and 80. fromId
         * matches by value, so declaration order affects only values() and ordinal(), not lookups.
         */
        TransactionTypeAuthCapture(50);

        private int mValue;


        TransactionType(int mValue) {
            this.mValue = mValue;
        }


        /**
         * fromId(50) returns TransactionTypeAuthCapture, and fromId(60) returns
         * TransactionTypeUnknown. Ids 30 and 90 are also valid, although the list above omits
         * them.
         */
        public static TransactionType fromId(int id) {
            for ( TransactionType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return TransactionTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Transaction SubType
     * <pre>
     * SalesPayment: 100,
     * BillPayment: 101,
     * MaintenancePayment: 102,
     * AdhocPayment: 103,
     * RecurringPayment: 104,
     * BNPLPayment: 105
     * </pre>
     */
    public enum TransactionSubType {
        TransactionSubTypeUnknown(0),
        TransactionSubTypeSalesPayment(100),
        TransactionSubTypeBillPayment(101),
        TransactionSubTypeMaintenancePayment(102),
        TransactionSubTypeAdhocPayment(103),
        TransactionSubTypeRecurringPayment(104),
        TransactionSubTypeBNPLPayment(105);

        /**
         * This id is final and set once by the constructor.
         */
        private final int mValue;

        TransactionSubType(int value) {
            this.mValue = value;
        }

        /**
         * fromId(105) returns TransactionSubTypeBNPLPayment. Any id outside 100 to 105 returns
         * TransactionSubTypeUnknown (id 0).
         */
        public static TransactionSubType fromId(int id) {
            for ( TransactionSubType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return TransactionSubTypeUnknown;
        }


        public int getId() {
            return mValue;
        }
    }

    /**
     * Channel Type
     * <pre>
     * Spending: Merchant Presented Static: 100
     * Spending: Merchant Presented Dynamic: 101
     * Spending: Customer Presented Static: 102
     * Spending: Customer Presented Dynamic: 103
     * Spending: In-App Purchase: 104
     * Spending: Payment Gateway: 105
     * Top Up: Credit / Debit Card: 200
     * Top Up: CASA: 201
     * Top Up: mPOS : 202
     * Withdrawal: Own CASA: 300
     * Withdrawal: Other CASA: 301
     * </pre>
     */
    public enum ChannelType {
        /**
         * Ids are grouped by their hundreds digit, matching the constant names: 1xx spending, 2xx
         * top up, 3xx withdrawal, 4xx fund transfer and 600 pre-auth. fromId still compares the
         * whole value, so no group is derived from the digit.
         */
        ChannelTypeUnknown(0),
        ChannelTypeSpendingMerchantPresentedStatic(100),
        ChannelTypeSpendingMerchantPresentedDynamic(101),
        ChannelTypeSpendingCustomerPresentedStatic(102),
        ChannelTypeSpendingCustomerPresentedDynamic(103),
        ChannelTypeSpendingInAppPurchase(104),
        ChannelTypeSpendingPaymentGateway(105),
        /**
         * Ids 106 to 110 extend the documented 100 to 105 spending range.
         */
        ChannelTypeSpendingEcommerceLogin(106),
        ChannelTypeSpendingEcommerceQrDynamic(107),
        ChannelTypeSpendingCreditDebitCard(108),
        ChannelTypeSpendingCASA(109),
        ChannelTypeSpendingPhysicalCard(110),
        ChannelTypeTopUpCreditDebitCard(200),
        ChannelTypeTopUpCASA(201),
        ChannelTypeTopUpMPOS(202),
        /**
         * Ids 205, 206 and 209 skip 203, 204, 207 and 208, which therefore resolve to
         * ChannelTypeUnknown.
         */
        ChannelTypeTopUpCredit(205),
        ChannelTypeTopUpDebit(206),
        ChannelTypeTopUpPayNow(209),
        ChannelTypeWithdrawalOwnCASA(300),
        ChannelTypeWithdrawalOtherCASA(301),
        ChannelTypeFundTransferFundTransfer(400),
        ChannelTypeFundTransferP2P(401),
        ChannelTypePreAuthCreditCard(600);

        private int mValue;

        ChannelType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * fromId(401) returns ChannelTypeFundTransferP2P, and fromId(203) returns
         * ChannelTypeUnknown.
         */
        public static ChannelType fromId(int id) {
            for (ChannelType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return ChannelTypeUnknown;
        }

        public int getId() {
            return mValue;
        }


    }

    /**
     * Card Type
     * <pre>
     * Visa: 0
     * Master: 1
     * Amex: 2
     * Jcb: 3
     * Maestro: 4
     * CIMBNiagaDebit: 5
     * CIMBNiagaBizcard: 6
     * UnionPay: 7
     * Mccs: 8
     * </pre>
     */
    public enum CardType {
        CardTypeVisa(0),
        CardTypeMaster(1),
        CardTypeAmex(2),
        CardTypeJcb(3),
        CardTypeMaestro(4),
        CardTypeCIMBNiagaDebit(5),
        CardTypeCIMBNiagaBizcard(6),
        CardTypeUnionPay(7),
        CardTypeMccs(8),
        /**
         * Id 9 extends the documented 0 to 8, and fromId(9) returns it.
         */
        CardTypeEwallet(9);

        private int mValue;

        CardType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * There is no unknown constant, and an unmatched id returns null. fromId(10) or fromId(-1)
         * gives null, so callers must check before calling getId or switching on the result,
         * because a switch on a null enum throws NullPointerException.
         */
        public static CardType fromId(int id) {
            for (CardType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return null;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Card Account Type
     * <pre>
     * EMoney: 0
     * CreditDebit: 1
     * CASA: 2
     * Frozen: 3
     * Grant Money: 4
     * </pre>
     */

    public enum CardAccountType {
        /**
         * Ids run contiguously from 0 to 4.
         */
        CardAccountTypeEMoney(0),
        CardAccountTypeCreditDebit(1),
        CardAccountTypeCASA(2),
        CardAccountTypeFrozen(3),
        CardAccountTypeGrantMoney(4);

        private int mValue;

        CardAccountType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * An id outside 0 to 4 returns null rather than a default constant, so the result must be
         * null-checked.
         */
        public static CardAccountType fromId(int id) {
            for (CardAccountType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return null;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Service Type
     */

    public enum ServiceType {
        /**
         * This enum carries no numeric id; constants are told apart only by identity and name.
         * ordinal() and name() change if constants are inserted, reordered or renamed, so any
         * stored form of them moves with such edits.
         */
        ServiceTypeUnknown,
        ServiceTypeInit,
        ServiceTypeRefreshInit,
        ServiceTypeRegister,
        ServiceTypeRegisterContinue,
        ServiceTypeValidateReferral,
        ServiceTypeOtpRequest,
        ServiceTypeOtpValidate,
        ServiceTypeBindCard,
        ServiceTypeUnBindCard,
        ServiceTypeBindCardCheckStatus,
        ServiceTypeOtpResend,
        ServiceTypeLogin,
        ServiceTypeConfirmBiometric,
        ServiceTypeAccRemoval,
        ServiceTypeForgotPassword,
        ServiceTypeChangePassword,
        ServiceTypeUpdateWalletCardList,
        ServiceTypeSpending,
        ServiceTypeSpendingValidate,
        ServiceTypeSpendingQRCalculateFXRate,
        ServiceTypeTopUp,
        ServiceTypeTopUpCheckStatus,
        ServiceTypeTopUpFeeRetrieval,
        ServiceTypeWithdrawalCheck,
        ServiceTypeWithdrawal,
        ServiceTypeWithdrawalConfirm,
        ServiceTypeTransactionHistory,
        ServiceTypeUpdateProfile,
        ServiceTypeChangeMobileNumber,
        ServiceTypeForceChangeMobileNumber,
        ServiceTypeLogout,
        ServiceTypeGetMerchantList,
        ServiceTypeInAppPurchase,
        ServiceTypeDirectSpendingCheckStatus,
        ServiceTypeDirectSpending,
        ServiceTypeUpdateCdcvm,
        ServiceTypeSpendingQRRequest,
        ServiceTypeSpendingQRCheckStatus,
        ServiceTypeUnfavouriteBiller,
        ServiceTypeUpdateSuperksId,
        ServiceTypeStatusEnquiry,
        ServiceTypeConfigureSupCard,
        ServiceTypeGetSubPartnerMerchantList,
        ServiceTypeTransferP2P,
        ServiceTypeTopUpSupCard,
        ServiceTypeVerifyP2P,
        ServiceTypeRequestP2P,
        ServiceTypeRequestHistory,
        ServiceTypeGetProfileBarcode,
        ServiceTypeProcessDetachQR,
        ServiceTypeUnlinkSupCard,
        ServiceTypeLinkSupCard,
        ServiceTypePreAuthPassthroughCheckStatus,
        ServiceTypePreAuthPassthrough,
        ServiceTypePreAuthInitiate,
        ServiceTypeValidateProfile,
        ServiceTypeActivateVisaCard,
        ServiceTypeActivatePrePersoCard,
        ServiceTypeRetrieveSpendingLimitDetails,
        ServiceTypeUpdateSpendingLimit,
        ServiceTypeChangeCardLimit,
        ServiceTypeChangeCardPin,
        ServiceTypeResetCardPin,
        ServiceTypeViewCardDetails,
        ServiceTypeThirdPartyOtpValidate,
        ServiceTypeThirdPartyOtpResend,
        ServiceTypeRegisterOnlinePayment,
        ServiceTypeFeeRetrieval,
        ServiceTypeInitialMyInfo,
        ServiceTypeRetrieveMyInfo,
        ServiceTypeIssueCard,
        ServiceTypeUserCheckStatus,
        ServiceTypeGetNotificationList,
        ServiceTypeNotificationDelete,
        ServiceTypeResubmitProfile,
        ServiceTypeRetrieveValidateProfileImages,
        /**
         * These four constants lack the ServiceType prefix that the others share, so a search on
         * that prefix misses them.
         */
        ServiceChangeCardStatus,
        ServiceChangeCardSettings,
        ServiceRetrieveCardReplacementDetails,
        ServicePerformCardReplacement,
        ServiceTypeGetOccupationList,
        ServiceTypeEnrollHCE,
        ServiceTypeOobGet,
        ServiceTypeOobUpdate,
        ServiceTypeWalletUserStatusUpdate
    }

    /**
     * Custom Gateway Type
     */
    public enum GatewayType {
        /**
         * There is no unknown constant, and the id-0 constant, declared first, is also the default
         * of fromId.
         */
        GatewayTypeIPay88(0),
        GatewayTypeNapas(1),
        GatewayTypeVietinBank(2),
        /**
         * Id 10 leaves 3 to 9 unassigned, so fromId(5) returns the fallback rather than a real
         * gateway.
         */
        GatewayTypeEGHL(10);

        private int mValue;

        GatewayType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * An unmatched id resolves to the id-0 constant, never to null, so an unknown gateway code
         * is indistinguishable from id 0 in the result.
         */
        public static GatewayType fromId(int id) {
            for (GatewayType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return GatewayTypeIPay88;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * WebView Mode
     */
    public enum WebViewMode {
        /**
         * These modes have no id and are used only as constants; their ordinal() follows this
         * declaration order.
         */
        WebViewModeTopUp,
        WebViewModeDirectSpending,
        WebViewModeBindCard,
        WebViewModePreAuth,
        WebViewModeMyInfo,
        WebViewModeTermsOfService
    }

    /**
     * Transfer Request Status
     * <pre>
     * TransferRequestStatusPending: 100
     * TransferRequestStatusApprove: 101
     * TransferRequestStatusDecline: 102
     * TransferRequestStatusVoid: 103
     * </pre>
     */

    public enum TransferRequestStatus {
        /**
         * Ids run contiguously from 100 to 103.
         */
        TransferRequestStatusPending(100),
        TransferRequestStatusApprove(101),
        TransferRequestStatusDecline(102),
        TransferRequestStatusVoid(103);

        private int mValue;

        TransferRequestStatus(int mValue) {
            this.mValue = mValue;
        }

        /**
         * An unmatched id such as 104 returns TransferRequestStatusDecline (102). An unknown
         * status is therefore treated as declined, not as pending and not as null.
         */
        public static TransferRequestStatus fromId(int id) {
            for (TransferRequestStatus status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return TransferRequestStatusDecline;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Transfer Input Type
     * <pre>
     * TransferInputTypeUnknown: 0
     * TransferInputTypeCredit: 1
     * TransferInputTypeDebit: 2
     * </pre>
     */
    public enum TransferInputType {
        /**
         * Id 0 is the fallback for any code other than 1 or 2.
         */
        TransferInputTypeUnknown(0),
        TransferInputTypeCredit(1),
        TransferInputTypeDebit(2);

        private int mValue;

        TransferInputType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * fromId(2) returns TransferInputTypeDebit, and fromId(3) returns
         * TransferInputTypeUnknown.
         */
        public static TransferInputType fromId(int id) {
            for (TransferInputType status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return TransferInputTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Transfer Request Type
     * <pre>
     * TransferRequestTypePayer: 0
     * TransferRequestTypePayee: 1
     * TransferRequestTypeSplitBill: 2
     * </pre>
     */

    public enum TransferRequestType {
        /**
         * Id -1 is reserved for the fallback, so 0 remains a real payer code.
         */
        TransferRequestTypeUnknown(-1),
        TransferRequestTypePayer(0),
        TransferRequestTypePayee(1),
        TransferRequestTypeSplitBill(2);

        private int mValue;

        TransferRequestType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * fromId(0) returns TransferRequestTypePayer, and fromId(3) returns
         * TransferRequestTypeUnknown.
         */
        public static TransferRequestType fromId(int id) {
            for (TransferRequestType status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return TransferRequestTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Biometric Type
     * <pre>
     * BioMetricTypeFace: 0
     * BiometricTypeFingerprint: 1
     * BiometricTypeVoice: 2
     * BiometricTypeIris: 3
     * </pre>
     */
    public enum BiometricType {
        /**
         * Id -1 serves as the fallback, leaving 0 to 3 for real biometric kinds.
         */
        BiometricTypeUnknown(-1),
        BioMetricTypeFace(0),
        BiometricTypeFingerprint(1),
        BiometricTypeVoice(2),
        BiometricTypeIris(3);

        private int mValue;

        BiometricType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * Any id outside 0 to 3 returns BiometricTypeUnknown.
         */
        public static BiometricType fromId(int id) {
            for (BiometricType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return BiometricTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * CDCVM Pin Status Type
     * <pre>
     * CDCVMPinStatusTypeNotDetermined: 0
     * CDCVMPinStatusTypeBlocked: 1
     * CDCVMPinStatusTypeActive: 2
     * </pre>
     */
    public enum CDCVMPinStatusType {
        /**
         * There is no id field. The codes 0, 1 and 2 listed above equal ordinal() in this
         * declaration order, so reordering these constants changes that correspondence.
         */
        CDCVMPinStatusTypeNotDetermined,
        CDCVMPinStatusTypeBlocked,
        CDCVMPinStatusTypeActive
    }

    /**
     * Component Alignment Type
     */
    public enum ComponentAlignmentType {
        /**
         * There are no ids. Declaration order is middle, right, left, so ordinal() does not follow
         * a left-to-right layout.
         */
        ComponentAlignmentTypeMiddle,
        ComponentAlignmentTypeRight,
        ComponentAlignmentTypeLeft
    }

    /**
     * Card Detail Type
     */
    public enum CardDetailType {
        /**
         * There are no ids; these constants are compared only by identity.
         */
        CardDetailTypeLinkBankAcc,
        CardDetailTypeLinkBankCard,
        CardDetailTypeDomestic,
        CardDetailTypeNapas
    }

    /**
     * Permission Type
     */
    public enum AppPermissionType {
        /**
         * This constant is the only one left out of AppPermissionTypeAll.
         */
        AppPermissionTypeNothing,
        AppPermissionTypeLocation,
        AppPermissionTypeReadMediaImages,
        AppPermissionTypeWriteExternalStorage,
        AppPermissionTypeReadContacts,
        AppPermissionTypeCamera,
        AppPermissionTypePostNotifications;

        /**
         * Each call builds a new EnumSet of the six constants other than AppPermissionTypeNothing,
         * so a caller may remove entries without affecting other callers. EnumSet iterates in
         * declaration order, so location comes first and notifications last. A constant added to
         * the enum is not included until it is also listed here.
         */
        public static EnumSet<AppPermissionType> AppPermissionTypeAll() {

            EnumSet<AppPermissionType> appPermissionArray = EnumSet.of(AppPermissionTypeLocation,
                    AppPermissionTypeReadMediaImages,
                    AppPermissionTypeWriteExternalStorage,
                    AppPermissionTypeReadContacts,
                    AppPermissionTypeCamera,
                    AppPermissionTypePostNotifications
            );
            return appPermissionArray;
        }
    }

    /**
     * Pre Auth Method Type
     */
    public enum PreAuthMethodType {
        /**
         * Id -1 is the fallback. The only real method is id 0.
         */
        PreAuthMethodTypeUnknown(-1),
        PreAuthMethodTypeCreditDebitCard(0);

        private int mValue;

        PreAuthMethodType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * Any id except 0 returns PreAuthMethodTypeUnknown; fromId(1) gives Unknown.
         */
        public static PreAuthMethodType fromId(int id) {
            for (PreAuthMethodType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return PreAuthMethodTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Spending Passthrough Method Type
     * <pre>
     * SpendingPassthroughMethodTypeOnlineBanking: 0
     * SpendingPassthroughMethodTypeVisa: 1
     * SpendingPassthroughMethodTypeMastercard: 2
     * SpendingPassthroughMethodTypeAmex: 3
     * SpendingPassthroughMethodTypeCreditDebitCard: 5
     * </pre>
     */
    public enum SpendingPassthroughMethodType {
        /**
         * Id -1 is the fallback, and 0 is a real method.
         */
        SpendingPassthroughMethodTypeUnknown(-1),
        SpendingPassthroughMethodTypeOnlineBanking(0),
        SpendingPassthroughMethodTypeVisa(1),
        SpendingPassthroughMethodTypeMastercard(2),
        SpendingPassthroughMethodTypeAmex(3),
        /**
         * Id 5 skips 4, so fromId(4) returns SpendingPassthroughMethodTypeUnknown.
         */
        SpendingPassthroughMethodTypeCreditDebitCard(5);

        private int mValue;

        SpendingPassthroughMethodType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * The default for unmatched ids is SpendingPassthroughMethodTypeUnknown, never null.
         */
        public static SpendingPassthroughMethodType fromId(int id) {
            for (SpendingPassthroughMethodType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return SpendingPassthroughMethodTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Top Up Method Type
     * <pre>
     * TopUpMethodTypeOnlineBanking: 0
     * TopUpMethodTypeVisa: 1
     * TopUpMethodTypeMastercard: 2
     * TopUpMethodTypeAmex: 3
     * TopUpMethodTypeCreditDebitCard: 5
     * TopUpMethodTypePayNow: 9
     * </pre>
     */
    public enum TopUpMethodType {
        /**
         * The ids 0 to 3 and 5 coincide with SpendingPassthroughMethodType, but the two enums are
         * distinct types; converting one to the other goes through getId and fromId.
         */
        TopUpMethodTypeUnknown(-1),
        TopUpMethodTypeOnlineBanking(0),
        TopUpMethodTypeVisa(1),
        TopUpMethodTypeMastercard(2),
        TopUpMethodTypeAmex(3),
        TopUpMethodTypeCreditDebitCard(5),
        /**
         * Id 9 leaves 4 and 6 to 8 unassigned, and each of those resolves to
         * TopUpMethodTypeUnknown.
         */
        TopUpMethodTypePayNow(9);

        private int mValue;

        TopUpMethodType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * fromId(9) returns TopUpMethodTypePayNow, and fromId(6) returns TopUpMethodTypeUnknown.
         */
        public static TopUpMethodType fromId(int id) {
            for (TopUpMethodType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return TopUpMethodTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Account Feature Type
     * <pre>
     * AccountFeatureTypeReferralProgram: 200
     * AccountFeatureTypeTypePremiumAccount: 201
     * AccountFeatureTypeSuperks: 202
     * </pre>
     */
    public enum AccountFeatureType {
        /**
         * Id 0 is the fallback, and real features start at 200.
         */
        AccountFeatureTypeTypeUnknown(0),
        AccountFeatureTypeReferralProgram(200),
        AccountFeatureTypeTypePremiumAccount(201),
        AccountFeatureTypeSuperks(202);

        private int mValue;

        AccountFeatureType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * Any id other than 200, 201 or 202 returns AccountFeatureTypeTypeUnknown.
         */
        public static AccountFeatureType fromId(int id) {
            for (AccountFeatureType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return AccountFeatureTypeTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Transaction Feature Type
     * <pre>
     * TransactionFeatureTypeSpendingQRMerchantPresented: 100
     * TransactionFeatureTypeSpendingQRCustomerPresented: 101
     * TransactionFeatureTypeSpendingPassthrough: 102
     * TransactionFeatureTypeSpendingInAppPurchase: 103
     * TransactionFeatureTypeTopUp: 104
     * TransactionFeatureTypeTopUpIPay88: 105
     * TransactionFeatureTypeWithdrawal: 106
     * TransactionFeatureTypeP2P: 107
     * TransactionFeatureTypeRewardPoints: 108
     * TransactionFeatureTypeBindCard: 110
     * TransactionFeatureTypeBillPayment: 112
     * TransactionFeatureTypeTopUpPhysicalCard: 114
     * TransactionFeatureTypePreAuthCapture: 115
     * TransactionFeatureTypeHigherLimit: 116
     * TransactionFeatureTypePremiumCard: 118
     * TransactionFeatureTypeSplitBill: 119
     * TransactionFeatureTypeVisa: 120,
     * TransactionFeatureTypeDuitNow: 121
     * TransactionFeatureTypeTopUpEcom: 122
     * </pre>
     */
    public enum TransactionFeatureType {
        /**
         * Id 0 is the fallback. Real features run from 100 to 122, with 111, 113 and 117
         * unassigned.
         */
        TransactionFeatureTypeUnknown(0),
        TransactionFeatureTypeSpendingQRMerchantPresented(100),
        TransactionFeatureTypeSpendingQRCustomerPresented(101),
        TransactionFeatureTypeSpendingPassthrough(102),
        TransactionFeatureTypeSpendingInAppPurchase(103),
        TransactionFeatureTypeTopUp(104),
        TransactionFeatureTypeTopUpIPay88(105),
        TransactionFeatureTypeWithdrawal(106),
        TransactionFeatureTypeP2P(107),
        TransactionFeatureTypeRewardPoints(108),
        /**
         * Id 109 is not in the list above, yet fromId(109) returns this constant.
         */
        TransactionFeatureTypeEcommerce(109),
        TransactionFeatureTypeBindCard(110),
        TransactionFeatureTypeBillPayment(112),
        TransactionFeatureTypeTopUpPhysicalCard(114),
        TransactionFeatureTypePreAuthCapture(115),
        TransactionFeatureTypeHigherLimit(116),
        TransactionFeatureTypePremiumCard(118),
        TransactionFeatureTypeSplitBill(119),
        TransactionFeatureTypeVisa(120),
        TransactionFeatureTypeDuitNow(121),
        TransactionFeatureTypeTopUpEcom(122);

        private int mValue;

        TransactionFeatureType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * fromId(111) returns TransactionFeatureTypeUnknown, and fromId(122) returns
         * TransactionFeatureTypeTopUpEcom.
         */
        public static TransactionFeatureType fromId(int id) {
            for (TransactionFeatureType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return TransactionFeatureTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Biller Platform Type
     * <pre>
     * BillerPlatformTypeMobilePrepaid: 101
     * BillerPlatformTypeBillPayment: 103
     * </pre>
     */
    public enum BillerPlatformType {
        /**
         * The fallback has id 100, not 0 or -1. fromId(100), fromId(0) and fromId(102) all return
         * it, and getId on the result then yields 100.
         */
        BillerPlatformTypeUnknown(100),
        BillerPlatformTypeMobilePrepaid(101),
        BillerPlatformTypeBillPayment(103);

        private int mValue;

        BillerPlatformType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * Only 101 and 103 resolve to real platforms; every other int returns
         * BillerPlatformTypeUnknown.
         */
        public static BillerPlatformType fromId(int id) {
            for (BillerPlatformType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return BillerPlatformTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Bill Field Input Type
     * <pre>
     * BillPaymentFieldInputTypeAlphaNumeric: 0
     * BillPaymentFieldInputTypeNumeric: 1
     * BillPaymentFieldInputTypeMobileNumeric: 2
     * BillPaymentFieldInputTypeNRIC: 3
     * </pre>
     */
    public enum BillPaymentFieldInputType {
        /**
         * Id -1 is the fallback, and 0 is alphanumeric input.
         */
        BillPaymentFieldInputTypeUnknown(-1),
        BillPaymentFieldInputTypeAlphaNumeric(0),
        BillPaymentFieldInputTypeNumeric(1),
        BillPaymentFieldInputTypeMobileNumeric(2),
        BillPaymentFieldInputTypeNRIC(3);

        private int mValue;

        BillPaymentFieldInputType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * An id outside 0 to 3 returns BillPaymentFieldInputTypeUnknown.
         */
        public static BillPaymentFieldInputType fromId(int id) {
            for (BillPaymentFieldInputType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return BillPaymentFieldInputTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Bill Payment Transaction Type
     * <pre>
     * BillPaymentTransactionTypePIN: 1
     * BillPaymentTransactionTypeETU: 2
     * </pre>
     */
    public enum BillPaymentTransactionType {
        /**
         * Id 0 is used both for the unknown constant and as the fallback.
         */
        BillPaymentTransactionTypeUnknown(0),
        BillPaymentTransactionTypePIN(1),
        BillPaymentTransactionTypeETU(2);

        private int mValue;

        BillPaymentTransactionType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * fromId(2) returns BillPaymentTransactionTypeETU, and fromId(3) returns
         * BillPaymentTransactionTypeUnknown.
         */
        public static BillPaymentTransactionType fromId(int id) {
            for (BillPaymentTransactionType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return BillPaymentTransactionTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Bill Payment Amount Type
     * <pre>
     * BillPaymentAmountTypeStatic: 1
     * BillPaymentAmountTypeDynamic: 2
     * </pre>
     */
    public enum BillPaymentAmountType {
        /**
         * This unknown constant is reached only by fromId(0). Unmatched ids return null instead.
         */
        BillPaymentAmountTypeUnknown(0),
        BillPaymentAmountTypeStatic(1),
        BillPaymentAmountTypeDynamic(2);

        private int mValue;

        BillPaymentAmountType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * fromId(0) gives BillPaymentAmountTypeUnknown, but fromId(3) gives null, so callers need
         * both a null check and an unknown check.
         */
        public static BillPaymentAmountType fromId(int id) {
            for (BillPaymentAmountType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return null;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Parameter Setting Type
     */
    public enum ParameterSettingType {
        /**
         * Ids run consecutively from 413 to 417.
         */
        MAX_TRANSACTION_SPENDING(413),
        MAX_DAILY_SPENDING(414),
        TOP_UP_ENABLED(415),
        P2P_ENABLED(416),
        AGENT_TOPUP_ENABLED(417);

        private int mValue;

        ParameterSettingType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * Any id outside 413 to 417, such as 412 or 418, returns null.
         */
        public static ParameterSettingType fromId(int id) {
            for (ParameterSettingType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return null;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Wallet Account Type
     * <pre>
     * WalletAccountTypePrincipal: 100
     * WalletAccountTypeSupplementary: 101
     * </pre>
     */
    public enum WalletAccountType {
        /**
         * As in BillPaymentAmountType, this constant is returned only for id 0. Other unmatched
         * ids give null.
         */
        WalletAccountTypeUnknown(0),
        WalletAccountTypePrincipal(100),
        WalletAccountTypeSupplementary(101);

        private int mValue;

        WalletAccountType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * fromId(101) gives WalletAccountTypeSupplementary, fromId(0) gives
         * WalletAccountTypeUnknown and fromId(102) gives null.
         */
        public static WalletAccountType fromId(int id) {
            for (WalletAccountType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return null;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Wallet Agent Card Status
     */
    public enum WalletAgentCardStatus {
        /**
         * There are no ids. valueOf matches these upper-case names exactly, so valueOf("active")
         * throws IllegalArgumentException while valueOf("ACTIVE") succeeds.
         */
        ACTIVE,
        TERMINATED,
        INACTIVE,
        SUSPENDED
    }

    /**
     * Profile Barcode QR Entry Type
     */
    public enum ProfileBarcodeQREntryType{
        /**
         * There are no ids; these constants are compared only by identity.
         */
        ProfileBarcodeQREntryTypeP2P,
        ProfileBarcodeQREntryTypeDetach
    }


    /**
     * Notification Type
     * <pre>
     * NotificationTypeUpdates: 10
     * NotificationTypeAccountActions: 20
     * NotificationTypeTransaction: 30
     * </pre>
     */
    public enum NotificationType {

        NotificationTypeUpdates(10),
        NotificationTypeAccountActions(20),
        NotificationTypeTransaction(30);

        /**
         * This final id is set only by the constructor.
         */
        private final int mValue;

        NotificationType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * An unmatched id such as 40 returns NotificationTypeUpdates (10), so an unknown
         * notification kind is treated as an update rather than null.
         */
        public static NotificationType fromId(int id) {
            for (NotificationType status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return NotificationTypeUpdates;
        }

        public int getId() {
            return mValue;
        }

    }


    /**
     * Quick Links Type
     * <pre>
     * QuickLinksTypeUnknown: -1
     * QuickLinksTypeVirtualFlex: 0
     * QuickLinksTypeFasspay: 1
     * QuickLinksTypeVCC: 2
     * QuickLinksTypeVeganlife: 3
     * </pre>
     */
    public enum QuickLinksType {
        /**
         * Id -2 lies below the unknown value, and fromId(-2) returns this constant even though the
         * list above omits it.
         */
        QuickLinksTypeAny(-2),
        QuickLinksTypeUnknown(-1),
        QuickLinksTypeVirtualFlex(0),
        QuickLinksTypeFasspay(1),
        QuickLinksTypeVCC(2),
        QuickLinksTypeVeganlife(3);

        private final int mValue;

        QuickLinksType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * Any id outside -2 to 3 returns QuickLinksTypeUnknown (-1).
         */
        public static QuickLinksType fromId(int id) {
            for (QuickLinksType status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return QuickLinksTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }


    /**
     * Card Status Type
     * <pre>
     *  CardStatusTypeUnknown: -1
     *  CardStatusTypeInactive: 0
     *  CardStatusTypePendingActivation: 2
     *  CardStatusTypeActive: 3
     *  CardStatusTypeSuspended: 4
     *  CardStatusTypeTerminated: 5
     *  CardStatusTypePendingIssue: 6
     *  CardStatusTypeFrozen: 7
     * </pre>
     */
    public enum CardStatusType {
        /**
         * Id -1 is the fallback, and 0 is a real inactive state.
         */
        CardStatusTypeUnknown(-1),
        CardStatusTypeInactive(0),
        /**
         * Id 1 is unassigned, so fromId(1) returns CardStatusTypeUnknown.
         */
        CardStatusTypePendingActivation(2),
        CardStatusTypeActive(3),
        CardStatusTypeSuspended(4),
        CardStatusTypeTerminated(5),
        CardStatusTypePendingIssue(6),
        CardStatusTypeFrozen(7);


        private int mValue;


        CardStatusType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * fromId(7) returns CardStatusTypeFrozen, and fromId(8) returns CardStatusTypeUnknown.
         */
        public static CardStatusType fromId(int id) {
            for (CardStatusType status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return CardStatusTypeUnknown;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Link Card Method Type
     * <pre>
     * LinkCardMethodBankAccount: 0
     * LinkCardMethodBankCard: 1
     * </pre>
     */
    public enum LinkCardMethod {
        LinkCardMethodBankAccount(0),
        LinkCardMethodBankCard(1);

        private int mValue;

        LinkCardMethod(int mValue) {
            this.mValue = mValue;
        }

        /**
         * Any id other than 1 returns LinkCardMethodBankAccount (0), including unmatched ones.
         */
        public static LinkCardMethod fromId(int id) {
            for (LinkCardMethod status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return LinkCardMethodBankAccount;
        }

        public int getId() {
            return mValue;
        }
    }


    /**
     * Wallet Action Type
     * <pre>
     * WalletActionTypeBindcardCharge: 0
     * WalletActionTypeSubsequentCharge: 1
     * WalletActionTypeTopUp: 2
     * WalletActionTypeWithdrawal: 3
     * </pre>
     */
    public enum WalletActionType {
        WalletActionTypeBindcardCharge(0),
        WalletActionTypeSubsequentCharge(1),
        WalletActionTypeTopUp(2),
        WalletActionTypeWithdrawal(3);

        private int mValue;

        WalletActionType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * An unmatched id such as 4 returns WalletActionTypeBindcardCharge (0).
         */
        public static WalletActionType fromId(int id) {
            for (WalletActionType status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return WalletActionTypeBindcardCharge;
        }

        public int getId() {
            return mValue;
        }
    }


    /**
     * Pin Block Format Type
     * <pre>
     * Format: 1,4
     * </pre>
     */
    public enum PinBlockFormatType {
        /**
         * The ids are strings, not ints, so getId returns "1" or "4" and lookups compare text.
         */
        ISO1("1"),
        ISO4("4");

        private final String mValue;

        PinBlockFormatType(String mValue) {
            this.mValue = mValue;
        }

        /**
         * Objects.equals accepts null, so fromId(null) does not throw and falls through to the
         * default. Matching is exact text: fromId("1") gives ISO1, while fromId("01") or fromId("
         * 1") gives ISO4.
         */
        public static PinBlockFormatType fromId(String id) {
            for (PinBlockFormatType status : values()) {
                if (Objects.equals(status.getId(), id)) {
                    return status;
                }
            }

            // Every unmatched or null id resolves to ISO4, never to null.
            return ISO4;
        }

        public String getId() {
            return mValue;
        }
    }

    /**
     * Scheme Card Type
     * <pre>
     * Format: 1,2
     * </pre>
     */
    public enum SchemeCardType {
        SchemeCardTypePhysical(1),
        SchemeCardTypeVirtual(2);

        private int mValue;

        SchemeCardType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * Any id other than 2 returns SchemeCardTypePhysical (1), including 0.
         */
        public static SchemeCardType fromId(int id) {
            for (SchemeCardType status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return SchemeCardTypePhysical;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Card Orientation Type
     * <pre>
     * Format: 1,2
     * </pre>
     */
    public enum CardOrientationType {
        CardOrientationTypeHorizontal(1),
        CardOrientationTypeVertical(2);

        private int mValue;

        CardOrientationType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * Any id other than 2 returns CardOrientationTypeHorizontal (1).
         */
        public static CardOrientationType fromId(int id) {
            for (CardOrientationType status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return CardOrientationTypeHorizontal;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * User Type
     * <pre>
     * Format: 0 - 10
     * </pre>
     */
    public enum UserType {
        /**
         * Ids run contiguously from 0 to 10.
         */
        WalletUser(0),
        MerchantAcceptanceApp(1),
        SystemPortalUser(2),
        PartnerPortalUser(3),
        MerchantPortalUser(4),
        System(5),

        EcommerceQR(6),
        EcommerceWeb(7),
        BillyGEndUser(8),
        OpenAPIUser(9),
        PoshUser(10);

        private int mValue;

        UserType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * An id outside 0 to 10, such as 11 or -1, returns WalletUser (0), so an unknown user type
         * looks like a wallet user.
         */
        public static UserType fromId(int id) {
            for (UserType status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return WalletUser;
        }

        public int getId() {
            return mValue;
        }
    }


    /**
     * Occupation Type
     * <pre>
     * OccupationTypeC-Level Corporate: 100
     * OccupationTypeConsultant Contractor: 101
     * OccupationTypeManager Executive: 102
     * OccupationTypeMedical Worker: 103
     * OccupationTypeProfessional: 104
     * OccupationTypePublic Official Civil Servant: 105
     * OccupationTypeRetiree Unemployed: 106
     * OccupationTypeSales: 107
     * OccupationTypeSelf-Employed Business Person: 108
     * OccupationTypeStudent: 109
     * OccupationTypeOthers: 110
     * </pre>
     */
    public enum OccupationType {
        /**
         * The second argument is an Android string resource id from R.string and supplies the
         * display label; the first is the numeric code.
         */
        OccupationTypeCorporate(100, R.string.SSMOBILEWALLETSDK_OCCUPATIONTYPE_C_LEVEL),
        OccupationTypeConsultant(101, R.string.SSMOBILEWALLETSDK_OCCUPATIONTYPE_CONSULTANT_CONTRACTOR),
        OccupationTypeManager(102, R.string.SSMOBILEWALLETSDK_OCCUPATIONTYPE_MANAGER_EXECUTIVE),
        OccupationTypeMedicalWorker(103, R.string.SSMOBILEWALLETSDK_OCCUPATIONTYPE_MEDICAL_WORKER),
        OccupationTypeProfessional(104, R.string.SSMOBILEWALLETSDK_OCCUPATIONTYPE_PROFESSIONAL),
        OccupationTypePublicOfficial(105, R.string.SSMOBILEWALLETSDK_OCCUPATIONTYPE_PUBLIC_OFFICIAL_CIVIL_SERVANT),
        OccupationTypeRetiree(106, R.string.SSMOBILEWALLETSDK_OCCUPATIONTYPE_RETIREE_UNEMPLOYED),
        OccupationTypeSales(107, R.string.SSMOBILEWALLETSDK_OCCUPATIONTYPE_SALES),
        OccupationTypeSelfEmployed(108, R.string.SSMOBILEWALLETSDK_OCCUPATIONTYPE_SELF_EMPLOYED_BUSINESS_PERSON),
        OccupationTypeStudent(109, R.string.SSMOBILEWALLETSDK_OCCUPATIONTYPE_STUDENT),
        OccupationTypeOther(110, R.string.SSMOBILEWALLETSDK_OCCUPATIONTYPE_OTHERS);


        private int mValue;
        /**
         * Every constant passes a resource to the constructor, so the initial 0 is always
         * overwritten.
         */
        private int displayValue = 0;

        OccupationType(int mValue, int displayValue) {
            this.mValue = mValue;
            this.displayValue = displayValue;
        }

        /**
         * An unmatched id returns OccupationTypeOther (110), never null.
         */
        public static OccupationType fromId(int id) {
            for (OccupationType type: values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return OccupationTypeOther;
        }

        /**
         * This returns a string resource id, not text. It must be resolved through Android
         * resources, for example Context.getString, to get the label.
         */
        public int getDisplayString() {
            return displayValue;
        }

        public int getId() {
            return mValue;
        }

        /**
         * The id is given as decimal text; for example, OccupationTypeProfessional yields "104".
         */
        public String getStringId() {
            return String.valueOf(mValue);
        }
    }

    /**
     * Industry Type
     * <pre>
     * IndustryTypeAgriculture, Forestry: 100
     * IndustryTypeArchitecture: 101
     * IndustryTypeArms Manufacturer: 102
     * IndustryTypeArts & Design: 103
     * IndustryTypeAutomobiles: 104
     * IndustryTypeBanking, Insurance: 105
     * IndustryTypeChemicals: 106
     * IndustryTypeConstructions: 107
     * IndustryTypeEducation: 108
     * IndustryTypeHealthcare: 109
     * IndustryTypeE-Commerce: 110
     * IndustryTypeElectronic Retail: 111
     * IndustryTypeEnergy: 112
     * IndustryTypeEngineering: 113
     * IndustryTypeEntertainment: 114
     * IndustryTypeCharities and NGOs: 115
     * IndustryTypeFinancial Business: 116
     * IndustryTypeGaming Gambling: 117
     * IndustryTypeGovernment: 118
     * IndustryTypeHotel F&B: 119
     * IndustryTypeImport/Export: 120
     * IndustryTypeLegal: 121
     * IndustryTypeManufacturing: 122
     * IndustryTypeMedia: 123
     * IndustryTypeMining, Quarrying: 124
     * IndustryTypeOil & Gas: 125
     * IndustryTypePersonal Assistance: 126
     * IndustryTypePrecious Goods: 127
     * IndustryTypeProfessional Firm: 128
     * IndustryTypeReal Estate: 129
     * IndustryTypeSecond-hand Dealers: 130
     * IndustryTypeSocial Service: 131
     * IndustryTypeSpa & Reflexology: 132
     * IndustryTypeSports: 133
     * IndustryTypeTechnology Companies: 134
     * IndustryTypeTextiles: 135
     * IndustryTypeTrading, Retail: 136
     * IndustryTypeTransport & Communication: 137
     * IndustryTypeTravel Agency: 138
     * IndustryTypeUtilities: 139
     * IndustryTypeWholesale & Consumer: 140
     * IndustryTypeOthers: 141
     * </pre>
     */
    public enum IndustryType {
        /**
         * As in OccupationType, the second argument is an Android string resource id for the
         * label. The label comes from that resource, not from the constant name;
         * IndustryTypeCulture, for instance, uses the SPA_REFLEXOLOGY resource.
         */
        IndustryTypeAgriculture(100, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_AGRICULTURE_FORESTRY),
        IndustryTypeArchitecture(101, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_ARCHITECTURE),
        IndustryTypeArmsManufacturer(102, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_ARMS_MANUFACTURER),
        IndustryTypeArtsDesign(103, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_ARTS_DESIGN),
        IndustryTypeAutomobiles(104, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_AUTOMOBILES),
        IndustryTypeBanking(105,R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_BANKING_INSURANCE),
        IndustryTypeChemicals(106, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_CHEMICALS),
        IndustryTypeConstructions(107,R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_CONSTRUCTIONS),
        IndustryTypeEducation(108,R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_EDUCATION),
        IndustryTypeHealthcare(109,R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_HEALTHCARE),
        IndustryTypeECOM(110,R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_E_COMMERCE),
        IndustryTypeElectronicRetail(111, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_ELECTRONIC_RETAIL),
        IndustryTypeEnergy(112, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_ENERGY),
        IndustryTypeEngineering(113, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_ENGINEERING),
        IndustryTypeEntertainment(114, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_ENTERTAINMENT),
        IndustryTypeCharities(115, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_CHARITIES_AND_NGOS),
        IndustryTypeBusiness(116, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_FINANCIAL_BUSINESS),
        IndustryTypeGaming(117, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_GAMING_GAMBLING),
        IndustryTypeGovernment(118, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_GOVERNMENT),
        IndustryTypeHospitality(119,R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_HOTEL_F_B),
        IndustryTypeTrade(120, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_IMPORT_EXPORT),
        IndustryTypeLegal(121, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_LEGAL),
        IndustryTypeManufacturing(122, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_MANUFACTURING),
        IndustryTypeMedia(123, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_MEDIA),
        IndustryTypeMining(124, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_MINING_QUARRYING),
        IndustryTypePetroleum(125, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_OIL_GAS),
        IndustryTypePersonalAssistance(126, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_PERSONAL_ASSISTANCE),
        IndustryTypeGoods(127, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_PRECIOUS_GOODS),
        IndustryTypeProfessional(128, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_PROFESSIONAL_FIRM),
        IndustryTypeRealEstate(129, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_REAL_ESTATE),
        IndustryTypeUsedDealers(130, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_SECOND_HAND_DEALERS),
        IndustryTypeSocialService(131, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_SOCIAL_SERVICE),
        IndustryTypeCulture(132, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_SPA_REFLEXOLOGY),
        IndustryTypeSports(133, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_SPORTS),
        IndustryTypeFintech(134, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_TECHNOLOGY_COMPANIES),
        IndustryTypeTextiles(135, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_TEXTILES),
        IndustryTypeRetail(136, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_TRADING_RETAIL),
        IndustryTypeTransportation(137, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_TRANSPORT_COMMUNICATION),
        IndustryTypeTourism(138, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_TRAVEL_AGENCY),
        IndustryTypeUtilities(139, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_UTILITIES),
        IndustryTypeWholesale(140, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_WHOLESALE_CONSUMER),
        IndustryTypeOthers(141, R.string.SSMOBILEWALLETSDK_INDUSTRYTYPE_OTHERS);

        private int mValue;
        /**
         * Every constant passes a resource, so this 0 never survives construction.
         */
        private int displayValue = 0;

        IndustryType(int mValue,int displayValue)
        {
            this.mValue = mValue;
            this.displayValue = displayValue;
        }

        /**
         * An id outside 100 to 141 returns IndustryTypeOthers (141).
         */
        public static IndustryType fromId(int id)
        {
            for (IndustryType status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return IndustryTypeOthers;
        }

        /**
         * This returns a string resource id to be resolved through Android resources, not display
         * text.
         */
        public int getDisplayString()
        {
            return displayValue;
        }


        public int getId() {
            return mValue;
        }

        /**
         * The id is given as decimal text; for example, IndustryTypeOthers yields "141".
         */
        public String getStringId() {
            return String.valueOf(mValue);
        }

    }

    /**
     * eKYCStatus Type
     * <pre>
     * eKYCStatusNotVerify: 101,
     * eKYCStatusVerified: 102,
     * eKYCStatusPending: 103,
     * eKYCStatusAdminVerified: 104,
     * eKYCStatusAdminRejected: 105,
     * eKYCStatusFailed: 106,
     * </pre>
     */
    public enum EKYCStatus {
        /**
         * Ids run contiguously from 101 to 108, and 101 is also the default of fromId.
         */
        eKYCStatusNotVerify(101),
        eKYCStatusVerified(102),
        eKYCStatusPending(103),
        eKYCStatusAdminVerified(104),
        eKYCStatusAdminRejected(105),
        eKYCStatusFailed(106),
        /**
         * Ids 107 and 108 are not in the list above, yet fromId resolves them.
         */
        eKYCStatusAdminRejectedPremium(107),
        eKYCStatusAdminRejectedAdvance(108);

        private int mValue;

        EKYCStatus(int mValue) {
            this.mValue = mValue;
        }

        /**
         * An unmatched id such as 100 or 109 returns eKYCStatusNotVerify (101), not null.
         */
        public static EKYCStatus fromId(int id) {
            for (EKYCStatus status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return eKYCStatusNotVerify;
        }

        public int getId() {
            return mValue;
        }
    }

    /**
     * Account Settings Type
     * <pre>
     * AccountStatus: 100,
     * PhysicalContactless: 101,
     * Non3DSTransaction: 102,
     * OverseaSpending: 103,
     * ProfileUpgrade: 104,
     * MaxTransactionSpending: 200,
     * MaxDailySpending: 201,
     * MaxMonthlySpending: 202,
     * MaxContactlessTrxSpending: 203,
     * MaxContactlessDailySpending: 204,
     * MaxContactlessMonthlySpending: 205
     * </pre>
     */
    public enum AccountSettingsType {
        /**
         * Ids 100 to 104 are account and card settings, and 200 to 205 are spending limits. The
         * static block below groups them by these numeric ranges, not by name.
         */
        AccountStatus(100),
        PhysicalContactless(101),
        Non3DSTransaction(102),
        OverseaSpending(103),
        ProfileUpgrade(104),
        MaxTransactionSpending(200),
        MaxDailySpending(201),
        MaxMonthlySpending(202),
        MaxContactlessTrxSpending(203),
        MaxContactlessDailySpending(204),
        MaxContactlessMonthlySpending(205);

        /**
         * This list holds the constants with ids 101 to 103. It is filled once by the static block
         * and only read afterward.
         */
        private static final ArrayList<AccountSettingsType> cardSettingIds = new ArrayList<>();
        /**
         * This list holds the constants with ids 200 to 205, all six spending limits.
         */
        private static final ArrayList<AccountSettingsType> spendingLimitIds = new ArrayList<>();
        /**
         * This list holds the constants with ids 203 to 205, a subset of spendingLimitIds.
         */
        private static final ArrayList<AccountSettingsType> contactlessSpendingLimitIds = new ArrayList<>();
        /**
         * Java does not let an enum constructor read non-constant static fields, so the
         * constructor stores only this id, and the grouping into lists happens in the static
         * block.
         */
        private int mValue;


        static {
            // The constants are built first, then the three lists above in textual order, and then
            // this block, so the lists already exist when it fills them. A new constant whose id
            // falls inside a range joins that group without any other edit.
            for (AccountSettingsType accountSettingsType : AccountSettingsType.values()) {
                // The bounds are read from the constants themselves. For example,
                // Non3DSTransaction (102) satisfies 101 <= 102 <= 103 and joins cardSettingIds.
                // AccountStatus (100) and ProfileUpgrade (104) fall outside both ranges and join
                // no list.
                if (accountSettingsType.getId() >= PhysicalContactless.getId() && accountSettingsType.getId() <= OverseaSpending.getId())
                    cardSettingIds.add(accountSettingsType);
                else if (accountSettingsType.getId() >= MaxTransactionSpending.getId() && accountSettingsType.getId() <= MaxContactlessMonthlySpending.getId()) {
                    // MaxContactlessDailySpending (204) lies within 200 to 205 and is added here,
                    // and the test below then adds it to contactlessSpendingLimitIds as well.
                    spendingLimitIds.add(accountSettingsType);
                    // This test runs only inside the spending-limit branch. MaxDailySpending (201)
                    // fails 201 >= 203, so it stays in spendingLimitIds alone.
                    if (accountSettingsType.getId() >= MaxContactlessTrxSpending.getId() && accountSettingsType.getId() <= MaxContactlessMonthlySpending.getId())
                        contactlessSpendingLimitIds.add(accountSettingsType);
                }
            }
        }

        AccountSettingsType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * An unmatched id such as 300 returns AccountStatus (100), never null.
         */
        public static AccountSettingsType fromId(int id) {
            for (AccountSettingsType status : values()) {
                if (status.getId() == id) {
                    return status;
                }
            }
            return AccountStatus;
        }

        public int getId() {
            return mValue;
        }

        /**
         * This is true only for PhysicalContactless, Non3DSTransaction and OverseaSpending.
         * contains scans a list of three entries.
         */
        public boolean isCardSettingsId() {
            return cardSettingIds.contains(this);
        }

        /**
         * This is true for the six ids from 200 to 205, and false for AccountStatus,
         * ProfileUpgrade and the card settings.
         */
        public boolean isSpendingLimitId() {
            return spendingLimitIds.contains(this);
        }

        /**
         * This is true only for ids 203, 204 and 205. Each of these also answers true to
         * isSpendingLimitId.
         */
        public boolean isContactlessSpendingLimitId() {
            return contactlessSpendingLimitIds.contains(this);
        }
    }
}
