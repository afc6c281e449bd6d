/*
 * Serializable holder for one OTP exchange: PAC number, mobile number and its country code, OTP
 * type, OTP value and a resend-timer length, read and written through plain accessors. The only
 * logic is in construction, where the timer gets a -1 default before any setter can run.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;

public class SSOtpVO implements Serializable 
{

        private String otpPacNo;
        private String otpMobileNoCountryCode;
        private String otpMobileNo;
        private SSMobileWalletCoreEnumType.OtpType otpType;
        /**
         * Milliseconds as a long. It starts at -1 rather than Java's default 0, so a caller can
         * tell an object whose timer was never set from one set to zero.
         */
        private long allowResendTimerMilliseconds;
        private String otpValue;

        /**
         * Delegates to initDefaults, so the -1 timer default is already in place when the first
         * setter is called.
         */
        public SSOtpVO () {
            initDefaults ( );
        }

        private void initDefaults ( ) {
            allowResendTimerMilliseconds = -1;
        }
		
        public long getAllowResendTimerMilliseconds ( ) {
            return allowResendTimerMilliseconds;
        }

        public String getOtpMobileNo ( ) {
            return otpMobileNo;
        }

        public String getOtpMobileNoCountryCode ( ) {
            return otpMobileNoCountryCode;
        }

        public String getOtpPacNo ( ) {
            return otpPacNo;
        }


        public SSMobileWalletCoreEnumType.OtpType getOtpType ( ) {
            return otpType;
        }

        public String getOtpValue ( ) {
            return otpValue;
        }

        /**
         * No range check: any long, including negatives other than -1, is stored as given.
         */
        public void setAllowResendTimerMilliseconds (long allowResendTimerMilliseconds) {
            this.allowResendTimerMilliseconds = allowResendTimerMilliseconds;
        }

        public void setOtpMobileNo (String otpMobileNo) {
            this.otpMobileNo = otpMobileNo;
        }

        public void setOtpMobileNoCountryCode (String otpMobileNoCountryCode) {
            this.otpMobileNoCountryCode = otpMobileNoCountryCode;
        }

        public void setOtpPacNo (String otpPacNo) {
            this.otpPacNo = otpPacNo;
        }
        

        public void setOtpType (SSMobileWalletCoreEnumType.OtpType otpType) {
            this.otpType = otpType;
        }


        public void setOtpValue (String otpValue) {
            this.otpValue = otpValue;
        }

	
}
