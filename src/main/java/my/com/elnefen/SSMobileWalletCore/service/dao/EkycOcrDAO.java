/*
 * Stores the results of an identity document reading step: matching scores as doubles, the
 * recognised name, address and identity number, a front-face detection flag, a retry count and a
 * debug string. The class computes none of these and only holds what a caller sets. Scores have no
 * range check. Primitive fields read 0, 0.0 or false until set, and string fields read null.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

public class EkycOcrDAO
{
	private double idMatchingScore;
	private double nameMatchingScore;
	private String ocrAddress;
	private String ocrDebug;
	private boolean ocrFrontFaceDetected;
	private String ocrFullName;
	private String ocrIdentificationNoFront;
	/**
	 * Plain int with no increment method, so callers must read it, add to it and set the new count
	 * themselves.
	 */
	private int ocrRetryCounter;
	
	public double getIdMatchingScore()
	{
		return idMatchingScore;
	}
	public double getNameMatchingScore()
	{
		return nameMatchingScore;
	}
	public String getOcrAddress()
	{
		return ocrAddress;
	}
	public String getOcrDebug()
	{
		return ocrDebug;
	}
	public String getOcrFullName()
	{
		return ocrFullName;
	}
	public String getOcrIdentificationNoFront()
	{
		return ocrIdentificationNoFront;
	}
	public int getOcrRetryCounter()
	{
		return ocrRetryCounter;
	}
	public boolean isOcrFrontFaceDetected()
	{
		return ocrFrontFaceDetected;
	}
	public void setIdMatchingScore(double idMatchingScore)
	{
		this.idMatchingScore = idMatchingScore;
	}
	public void setNameMatchingScore(double nameMatchingScore)
	{
	    this.nameMatchingScore = nameMatchingScore;
	}
	public void setOcrAddress(String ocrAddress)
	{
		this.ocrAddress = ocrAddress;
	}
	public void setOcrDebug(String ocrDebug)
	{
		this.ocrDebug = ocrDebug;
	}
	public void setOcrFrontFaceDetected(boolean ocrFrontFaceDetected)
	{
		this.ocrFrontFaceDetected = ocrFrontFaceDetected;
	}
	public void setOcrFullName(String ocrFullName)
	{
		this.ocrFullName = ocrFullName;
	}
	public void setOcrIdentificationNoFront(String ocrIdentificationNoFront)
	{
		this.ocrIdentificationNoFront = ocrIdentificationNoFront;
	}
	public void setOcrRetryCounter(int ocrRetryCounter)
	{
		this.ocrRetryCounter = ocrRetryCounter;
	}

}
