/*
 * Static entry points for merchant QR codes: parsing and encoding go to the MerchantQrCodec
 * instance, and its QRException propagates unchanged.
 */
package qr.facade;

import app.qrcode.MerchantQrCodec;

import my.com.elnefen.SSMobileWalletCore.qrcode.dto.MerchantQRDTO;

public final class MerchantQRFacade {

	public static final MerchantQRDTO parseMerchantQR(String strQR) throws QRException {
		return MerchantQrCodec.getInstance().parse(strQR);
	}

	public static final String generateMerchantQR(MerchantQRDTO pqda) throws QRException {
		return MerchantQrCodec.getInstance().encode(pqda);
	}
}
