/*
 * Groups the enums that name SDK view modes, flow types and phases. The two enums that carry ids
 * convert a stored integer back to a constant through fromId.
 */
package my.com.elnefen.SSMobileWalletSDK.common.internal;

public class WalletSdkEnum {

	public enum BindCardViewType {

		BindCardSubsequentCharge,
		BindCardNewEntry,
		VisaCardEntry
	}


	public enum CDCVMViewType {

		CDCVMViewTypeCreate,
		CDCVMViewTypeConfirm,
		CDCVMViewTypeVerify,
		CDCVMViewTypeChange,
		CDCVMViewTypeReturnFromBG,
		CDCVMViewTypeRelaunchApp
	}

	public enum UpgradeAccountFlowType {

		UpgradePersonalToVerified(0),
		UpgradeBasicToAdvance(1),
		UpgradeBasicToPremium(2),
		UpgradeAdvanceToPremium(3);

		private final int id;

		UpgradeAccountFlowType(int id) {
			this.id = id;
		}

		/**
		 * Scans every constant comparing ids and falls back to UpgradePersonalToVerified for an
		 * unmatched id, so it never returns null: fromId(2) gives UpgradeBasicToPremium, while
		 * fromId(9) gives the fallback, the same result as fromId(0).
		 */
		public static UpgradeAccountFlowType fromId(int id) {
			for (UpgradeAccountFlowType type : UpgradeAccountFlowType.values()) {
				if (type.getId() == id) {
					return type;
				}
			}
			return UpgradeAccountFlowType.UpgradePersonalToVerified;
		}

		public int getId() {
			return id;
		}
	}


	public enum EkycTipsDialogType {

		EkycTipsDialogTypeNone(0),
		EkycTipsDialogTypeNRIC(1),
		EkycTipsDialogTypePassport(2),
		EkycTipsDialogTypeSelfie(3);

		private final int id;

		EkycTipsDialogType(int id) {
			this.id = id;
		}

		/**
		 * Uses the same linear lookup as UpgradeAccountFlowType.fromId, with
		 * EkycTipsDialogTypeNone as the fallback, so an unknown id such as 5 reads as no tips
		 * dialog.
		 */
		public static EkycTipsDialogType fromId(int id) {
			for (EkycTipsDialogType type : EkycTipsDialogType.values()) {
				if (type.getId() == id) {
					return type;
				}
			}
			return EkycTipsDialogType.EkycTipsDialogTypeNone;
		}

		public int getId() {
			return id;
		}
	}


	public enum CloseValidateProfilePhase {

		CloseValidateProfilePhaseTextScanner,
		CloseValidateProfilePhaseFaceScanner,
		CloseValidateProfilePhaseApplicationForm
	}

	public enum FaceValidationStatusType {

		FaceValidationStatusTypeError,
		FaceValidationStatusTypeInProgress,
		FaceValidationStatusTypeUploading,
		FaceValidationStatusTypeVerifying
	}

	public enum CardPinEntryType {

		CardPinEntryTypeCreate,
		CardPinEntryTypeConfirm,
		CardPinEntryTypeVerify,
		CardPinEntryTypeChange
	}
}
