/*
 * Holds the OCR results of an eKYC document check: the ID number, name and address read from the
 * front, whether a face was detected, the retry count, and the ID and name matching scores.
 * setOcrDebug passes its string to the threshold info object via setOcr, and getOcrDebug asks that
 * same object for toJson. The two debug accessors therefore meet in that object rather than in a
 * plain string field.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.service.dao.EkycOcrDAO;
import my.com.elnefen.SSMobileWalletSDK.vo.internal.EkycThresholdInfoVO;

public class SSEkycOcrVO implements Serializable {

	/**
	 * Created once per instance and never reassigned. The getter returns this same object rather
	 * than a copy, so callers share its state with getOcrDebug and setOcrDebug.
	 */
	private final EkycThresholdInfoVO ekycThresholdInfo = new EkycThresholdInfoVO();
	private String ocrIdentificationNoFront;
	private String ocrFullName;
	private String ocrAddress;
	private boolean ocrFrontFaceDetected;
	private int ocrRetryCounter;
	/**
	 * Both scores are stored as plain doubles exactly as given, and no range is enforced here.
	 */
	private double idMatchingScore;
	private double nameMatchingScore;
	private String ocrDebug;

	public SSEkycOcrVO() {

	}

	public EkycThresholdInfoVO getEkycThresholdInfo() {
		return this.ekycThresholdInfo;
	}

	public double getIdMatchingScore() {
		return this.idMatchingScore;
	}

	public double getNameMatchingScore() {
		return this.nameMatchingScore;
	}

	public String getOcrAddress() {
		return this.ocrAddress;
	}

	// Debug output is the threshold info serialized as JSON
	public String getOcrDebug() {
		return this.ekycThresholdInfo.toJson();
	}

	public String getOcrFullName() {
		return this.ocrFullName;
	}

	public String getOcrIdentificationNoFront() {
		return this.ocrIdentificationNoFront;
	}

	public int getOcrRetryCounter() {
		return this.ocrRetryCounter;
	}

	public boolean isOcrFrontFaceDetected() {
		return this.ocrFrontFaceDetected;
	}

	public void setIdMatchingScore(double idMatchingScore) {
		this.idMatchingScore = idMatchingScore;
	}

	public void setNameMatchingScore(double nameMatchingScore) {
		this.nameMatchingScore = nameMatchingScore;
	}

	public void setOcrAddress(String ocrAddress) {
		this.ocrAddress = ocrAddress;
	}

	public void setOcrDebug(String ocrDebug) {
		this.ekycThresholdInfo.setOcr(ocrDebug);
	}

	public void setOcrFrontFaceDetected(boolean ocrFrontFaceDetected) {
		this.ocrFrontFaceDetected = ocrFrontFaceDetected;
	}

	public void setOcrFullName(String ocrFullName) {
		this.ocrFullName = ocrFullName;
	}

	public void setOcrIdentificationNoFront(String ocrIdentificationNoFront) {
		this.ocrIdentificationNoFront = ocrIdentificationNoFront;
	}

	public void setOcrRetryCounter(int ocrRetryCounter) {
		this.ocrRetryCounter = ocrRetryCounter;
	}

	/**
	 * A null DAO leaves strings null, the face flag false, and the counter and scores at 0. The
	 * threshold info object exists either way because it is initialised at its declaration.
	 */
	public SSEkycOcrVO(EkycOcrDAO ekycOcrDao) {

		if (ekycOcrDao != null) {
			this.ocrIdentificationNoFront = ekycOcrDao.getOcrIdentificationNoFront();
			this.ocrFullName = ekycOcrDao.getOcrFullName();
			this.ocrAddress = ekycOcrDao.getOcrAddress();
			this.ocrFrontFaceDetected = ekycOcrDao.isOcrFrontFaceDetected();
			this.ocrRetryCounter = ekycOcrDao.getOcrRetryCounter();
			this.idMatchingScore = ekycOcrDao.getIdMatchingScore();
			this.nameMatchingScore = ekycOcrDao.getNameMatchingScore();
			this.ocrDebug = ekycOcrDao.getOcrDebug();
		}
	}
}
