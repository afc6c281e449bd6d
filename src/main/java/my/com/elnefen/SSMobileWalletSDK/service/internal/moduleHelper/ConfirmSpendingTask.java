/*
 * Runs the final payment step of the QR spending flow on the helper's executor thread. It combines
 * the caller's model with the merchant detail that SpendingModuleHelper stored when
 * performSpending parsed the barcode. It checks the required inputs, copies the QR type, RPP
 * transaction id, domestic flag and merchant name from the stored detail into the caller's detail,
 * checks the card balance, then picks the channel type and amount for a domestic or cross-border
 * QR and enforces the amount bounds. Each failed check is reported through
 * SSMobileWalletSdkImpl.reportError and ends the run. SpendingModelService.spend is called only
 * when every check passes, and its result reaches the listener through the owner's notifySuccess
 * or notifyError.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import java.math.BigDecimal;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSpendingListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.SpendingModelService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSSpendingDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;

/**
 * performConfirmSpending — runs on the single background thread
 */
class ConfirmSpendingTask implements Runnable {
    /**
     * Shared helper whose stored spendingModel, transactionAmount and isNumeric this task reads,
     * and whose notify methods deliver the spend result.
     */
    final SpendingModuleHelper owner;
    /**
     * Caller's model, changed in place before it is sent to spend: its detail receives the QR
     * type, RPP id, merchant name, channel type, amount and, for a cross-border QR, the foreign
     * currency fields.
     */
    final SSSpendingModelVO spendingModel;
    final SSWalletSdkSpendingListener listener;
    final Activity activity;

    ConfirmSpendingTask(SpendingModuleHelper owner, SSSpendingModelVO spendingModel, SSWalletSdkSpendingListener listener, Activity activity) {
        this.owner = owner;
        this.spendingModel = spendingModel;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
            if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
                WalletSdkRuntime.getLogger().info("SpendingModuleHelper :: ===== performConfirmSpending =====");
            }

            // Collects the name of each missing field followed by ", ", so several gaps are
            // reported in one error; a missing card and barcode give "CardId, BarcodeData, ".
            String validateInputError = "";

            // Precondition: getSelectedWalletCard() and getSpendingDetail() must be non-null,
            // because they are dereferenced before any check.
            if (StringFormatUtil.isEmptyString(spendingModel.getSelectedWalletCard().getCardId())) {
                validateInputError += "CardId, ";
            }

            if (StringFormatUtil.isEmptyString(spendingModel.getSpendingDetail().getBarcodeData())) {
                validateInputError += "BarcodeData, ";
            }

            // The detail stored by performSpending, not the caller's, supplies the QR fields
            // below. It stays null if performSpending has not run since the last reset, which
            // later forces the 80001 error.
            SSSpendingDetailVO spendingDetail = null;
            if (owner.spendingModel != null && owner.spendingModel.getSpendingDetail() != null) {
                spendingDetail = owner.spendingModel.getSpendingDetail();

                // A stored value overwrites the caller's only when it is present, so a null stored
                // QR type or RPP id leaves the caller's value in place; the domestic flag below is
                // copied unconditionally.
                if (spendingDetail.getQrCodeType() != null) {
                    spendingModel.getSpendingDetail().setQrCodeType(spendingDetail.getQrCodeType());
                }

                if (spendingDetail.getRppTrxnId() != null) {
                    spendingModel.getSpendingDetail().setRppTrxnId(spendingDetail.getRppTrxnId());
                }

                spendingModel.getSpendingDetail().setDomesticQr(spendingDetail.isDomesticQr());

                if (spendingDetail.getMerchantName() != null) {
                    spendingModel.getSpendingDetail().setMerchantName(spendingDetail.getMerchantName());
                }

                // A domestic static QR carries no amount of its own, so the caller must supply one
                // unless the parsed QR left a value in owner.transactionAmount.
                if (spendingDetail.isDomesticQr() && !spendingDetail.isDynamicQr()) {
                    validateInputError += (owner.transactionAmount == null && StringFormatUtil.isEmptyString(spendingModel.getSpendingDetail().getAmount()) ? "Amount, " : "");
                }
            }

            // A null stored detail fails here even when no field is missing, giving the bare
            // detail "SSSpendingModelVO :: ". Otherwise length - 2 trims the trailing ", ", so
            // "CardId, " becomes "CardId".
            if (!StringFormatUtil.isEmptyString(validateInputError) || spendingDetail == null) {
                String detailSpendingErrorMsg = "SSSpendingModelVO :: " + (StringFormatUtil.isEmptyString(validateInputError) ? "" : validateInputError.substring(0, validateInputError.length() - 2));
                SSError spendingError = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert,
                        "80001", null,
                        WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                        null, detailSpendingErrorMsg);
                // The listener is passed to reportError directly, while the service results
                // further on go through the owner's notify methods.
                SSMobileWalletSdkImpl.getInstance().reportError(spendingError, listener);
                return;
            }

            // The card id comes from the caller's model but the barcode comes from the stored
            // detail, so the barcode check further on compares what performSpending parsed with
            // what the caller sends now.
            String currentCardId = spendingModel.getSelectedWalletCard().getCardId();
            String currentBarcodeData = spendingDetail.getBarcodeData();

            // The caller's card id and barcode were checked as non-empty above, but the stored
            // barcode was not, so a stored detail without barcode data stops at the barcode-null
            // branch.
            if (currentCardId == null) {
                SSError serviceError = new SSError("SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert, "80001",
                        null, WalletSdkRuntime.getContext().getResources()
                                .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_CARD_NULL), null, null);
                SSMobileWalletSdkImpl.getInstance().reportError(serviceError, listener);
                return;
            } else if (currentBarcodeData == null) {
                SSError serviceError = new SSError("SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert, "80001",
                        null, WalletSdkRuntime.getContext().getResources()
                                .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_BARCODE_NULL), null, null);
                SSMobileWalletSdkImpl.getInstance().reportError(serviceError, listener);
                return;
            } else if (!currentCardId.equalsIgnoreCase(spendingModel.getSelectedWalletCard().getCardId())) {
                SSError serviceError = new SSError("SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert, "80003",
                        null, WalletSdkRuntime.getContext().getResources()
                                .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
                SSMobileWalletSdkImpl.getInstance().reportError(serviceError, listener);
                return;
            } else {
                try {
                    // validate for available balance
                    try {
                        // When the user's cards both share and partition the balance, the frozen
                        // balance counts as spendable: a card balance of 0 plus a frozen balance
                        // of 500 gives 500 and passes. In any other mode only the card balance
                        // counts, and a balance of 0 fails with 80008.
                        Boolean isMultipleCardSharedBalance = UserDataHandler.getInstance().isMultipleCardSharedBalance();
                        Boolean isMultipleCardPartitionBalance = UserDataHandler.getInstance().isMultipleCardPartitionBalance();

                        String selectedCardId = currentCardId;

                        if (isMultipleCardSharedBalance && isMultipleCardPartitionBalance) {
                            Long cardBalance = Long.parseLong(WalletSession.getInstance().findWalletCardInList(selectedCardId).getCardBalance());
                            Long frozenBalance = Long.parseLong(WalletSession.getInstance().findWalletCardInList(selectedCardId).getFrozenBalance());
                            if (cardBalance + frozenBalance <= 0) {
                                SSError serviceError = new SSError("SSMobileWalletSdkErrorDomain",
                                        SSErrorType.SSErrorTypeBusiness, "80008",
                                        null, WalletSdkRuntime.getContext().getResources()
                                                .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_BALANCE_AMOUNT), null, null);
                                SSMobileWalletSdkImpl.getInstance().reportError(serviceError, listener);
                                return;
                            }
                        } else {
                            Long actualBalance = Long.parseLong(WalletSession.getInstance().findWalletCardInList(selectedCardId).getCardBalance());
                            if (actualBalance <= 0) {
                                SSError serviceError = new SSError("SSMobileWalletSdkErrorDomain",
                                        SSErrorType.SSErrorTypeBusiness, "80008",
                                        null, WalletSdkRuntime.getContext().getResources()
                                                .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_BALANCE_AMOUNT), null, null);
                                SSMobileWalletSdkImpl.getInstance().reportError(serviceError, listener);
                                return;
                            }
                        }
                    } catch (SSError e) {
                    }

                    // A barcode that differs, case ignored, from the one parsed in performSpending
                    // means the stored merchant detail does not belong to this payment, so the run
                    // stops with 80004.
                    if (!currentBarcodeData.equalsIgnoreCase(spendingModel.getSpendingDetail().getBarcodeData())) {
                        SSError serviceError = new SSError("SSMobileWalletSdkErrorDomain",
                                SSErrorType.SSErrorTypeInputValidationAlert, "80004",
                                null, WalletSdkRuntime.getContext().getResources()
                                        .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
                        SSMobileWalletSdkImpl.getInstance().reportError(serviceError, listener);
                        return;
                    }

                    // A positive amount embedded in the barcode marks a merchant-presented dynamic
                    // QR. An absent, unparseable or zero amount falls to the static branch, which
                    // uses the amount the caller entered.
                    if (spendingDetail.isDomesticQr()) {
                        BigDecimal amountDecimal = null;
                        // new BigDecimal throws NumberFormatException on text such as "abc", and
                        // that case is treated the same as no amount.
                        try {
                            if (spendingDetail.getBarcodeDataAmount() != null) {
                                amountDecimal = new BigDecimal(spendingDetail.getBarcodeDataAmount());
                            }
                        } catch (NumberFormatException e) {
                            amountDecimal = null;
                        }

                        if (amountDecimal != null && amountDecimal.compareTo(new BigDecimal("0")) > 0) {
                            // merchant presented dynamic
                            spendingModel.getSpendingDetail().setChannelType(SSMobileWalletCoreEnumType.ChannelType.ChannelTypeSpendingMerchantPresentedDynamic);
                            // The dynamic amount is the value parseQrCode converted to minor
                            // units, so a QR amount of "10.5" is sent as "1050" and any amount the
                            // caller entered is overwritten.
                            spendingModel.getSpendingDetail().setAmount(owner.transactionAmount);
                        } else {
                            // merchant presented static
                            if (!owner.isNumeric(spendingModel.getSpendingDetail().getAmount())) {
                                // Reached when the caller's amount is not a whole number that
                                // Long.parseLong accepts, such as "10.50" or null.
                                SSError serviceError = new SSError("SSMobileWalletSdkErrorDomain",
                                        SSErrorType.SSErrorTypeInputValidationAlert,
                                        "80005",
                                        null, WalletSdkRuntime.getContext()
                                                .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_AMOUNT_EVM), null, null);
                                SSMobileWalletSdkImpl.getInstance().reportError(serviceError, listener);
                                return;
                            }

                            // For a static QR the caller's amount is kept as entered.
                            spendingModel.getSpendingDetail().setChannelType(SSMobileWalletCoreEnumType.ChannelType.ChannelTypeSpendingMerchantPresentedStatic);
                        }
                    } else {
                        // cross border QR
                        if (!owner.isNumeric(spendingDetail.getAmountAuthorized())) {
                            // A cross-border amount comes from the stored detail's authorized
                            // amount, not from the caller; a non-numeric or null value stops the
                            // run with 80005.
                            SSError serviceError = new SSError("SSMobileWalletSdkErrorDomain",
                                    SSErrorType.SSErrorTypeInputValidationAlert,
                                    "80005",
                                    null, WalletSdkRuntime.getContext()
                                            .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_AMOUNT_EVM), null, null);
                            SSMobileWalletSdkImpl.getInstance().reportError(serviceError, listener);
                            return;
                        }

                        // The caller's amount, foreign amount, currency code and rate are replaced
                        // by the stored values, so the request sent to spend matches the parsed
                        // cross-border QR.
                        spendingModel.getSpendingDetail().setAmount(spendingDetail.getAmountAuthorized());
                        spendingModel.getSpendingDetail().setForeignAmountAuthorized(spendingDetail.getForeignAmountAuthorized());
                        spendingModel.getSpendingDetail().setForeignCurrencyCode(spendingDetail.getForeignCurrencyCode());
                        spendingModel.getSpendingDetail().setForeignCurrencyRate(spendingDetail.getForeignCurrencyRate());
                    }

                    // Amounts are whole numbers in minor units; zero or a negative value such as
                    // "0" is rejected with the zero-amount message.
                    if (Long.parseLong(spendingModel.getSpendingDetail().getAmount()) <= 0) {
                        SSError spendingError = new SSError("SSMobileWalletSdkErrorDomain",
                                SSErrorType.SSErrorTypeInputValidationAlert,
                                "80001",
                                null,
                                WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_ZERO_AMOUNT),
                                null, null);
                        SSMobileWalletSdkImpl.getInstance().reportError(spendingError, listener);
                        return;
                    }

                    // The upper bound is UserDataHandler's e-money maximum: with a limit of
                    // "50000", an amount of "50000" passes and "50001" fails.
                    if (Long.parseLong(spendingModel.getSpendingDetail().getAmount()) > Long.parseLong(UserDataHandler.getInstance()
                            .getEmoneyMaxAmount())) {
                        SSError spendingError = new SSError("SSMobileWalletSdkErrorDomain",
                                SSErrorType.SSErrorTypeInputValidationAlert,
                                "80001",
                                null,
                                WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_AMOUNT_MORE_THAN_EMONEY_LIMIT),
                                null, null);
                        SSMobileWalletSdkImpl.getInstance().reportError(spendingError, listener);
                        return;
                    }
                } catch (SSError e) {
                    // Any SSError raised inside the checks above is wrapped as application error
                    // 80000, keeping only its message.
                    SSError spendingError = new SSError("SSMobileWalletSdkErrorDomain",
                            SSErrorType.SSErrorTypeApplication, "80000",
                            null, e.getMessage(), null, null);
                    SSMobileWalletSdkImpl.getInstance().reportError(spendingError, listener);
                    return;
                }
            }

            // Reached only when every check has passed. spend runs with the caller's Activity, and
            // both outcomes reach the listener through the owner's methods, which call
            // SharedHandler.runOnUiThread.
            SpendingModelService.getInstance().spend(activity, spendingModel,
                new IServiceListener(listener) {
                    @Override
                    public void onExecComplete(SSSpendingModelVO model) {
                        owner.notifySuccess(model, listener);
                    }

                    @Override
                    public void onExecError(SSError error) {
                        owner.notifyError(error, listener);
                    }
                });
    }
}
