/*
 * Static entry points for consumer QR codes: strings are decoded and DTOs encoded by the shared
 * QRParser instance, and its QRException passes straight through.
 */
package qr.facade;

import app.qrcode.QRParser;
import my.com.elnefen.SSMobileWalletCore.qrcode.dto.ConsumerQRDTO;

public final class ConsumerQRFacade {

	public static final ConsumerQRDTO parseConsumerQR(String strQR) throws QRException {
		return QRParser.getInstance().decodeConsumerQR(strQR);
	}

	public static final String generateConsumerQR(ConsumerQRDTO cpqda) throws QRException {
		return QRParser.getInstance().encodeConsumerQR(cpqda);
	}
}
