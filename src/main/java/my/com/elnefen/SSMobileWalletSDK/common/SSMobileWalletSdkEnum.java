/*
 * Lists the transaction kinds used to tag CDCVM checks, as a nested enum on a class that extends
 * the core enum holder, so the core's nested types are also reachable through this class name.
 */
package my.com.elnefen.SSMobileWalletSDK.common;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;

public class SSMobileWalletSdkEnum extends SSMobileWalletCoreEnumType {
    public enum CdcvmTransactionType {
        /**
         * Declared first, so its ordinal() is 0; adding constants anywhere but the end shifts the
         * ordinals of later ones, which matters to any code that stores or compares ordinals.
         */
        CdcvmTransactionTypeUnknown,
        CdcvmTransactionTypeSpending,
        CdcvmTransactionTypeWithdrawal,
        CdcvmTransactionTypeChangeMobileNo,
        CdcvmTransactionTypeForceChangeMobileNo,
        CdcvmTransactionTypeInAppPurchase,
        CdcvmTransactionTypeDetach,
        CdcvmTransactionTypeMisc,
        CdcvmTransactionTypeP2PSendMoney,
        CdcvmTransactionTypeP2PRequestMoney,
        CdcvmTransactionTypeLinkSupCard,
        CdcvmTransactionTypeConfigureSupCard,
        CdcvmTransactionTypeUnlinkSupCard,
        CdcvmTransactionTypeQRRequest,
        CdcvmTransactionTypePremiumVisaCard,
        CdcvmTransactionTypeViewVisaCardDetails,
        CdcvmTransactionTypeViewTopUp,
        CdcvmTransactionTypeLinkCard,
        CdcvmTransactionTypeUnLinkCard,
        CdcvmTransactionTypeDirectSpending,
        CdcvmTransactionTypeAdvanceToPremiumUpgrade,    // advance to premium upgrade

        CdcvmTransactionTypeCardEnrollment,
        CdcvmTransactionTypeHCE
    };
}
