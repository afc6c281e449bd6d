/*
 * Extends the inherited transaction details with transfer-only data: a description, a transfer
 * name, an input type id and geolocation info, each reached through a plain getter and setter.
 * Three fields carry the deserializer exclusion annotation and the geolocation field carries the
 * serializer one.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class TransferDetailDAO extends TransactionDetailDAO {
	@GsonExclusionDeserializer
	private String description;
	
	@GsonExclusionSerializer
	private GeoLocationInfoDAO geoLocationInfo;
	
	@GsonExclusionDeserializer
	private int transferInputTypeId;
	
	@GsonExclusionDeserializer
	private String transferName;

	public TransferDetailDAO() {
		
		// Runs after the implicit superclass constructor, so a new object reports -1 for the input
		// type id instead of Java's int default of 0.
		initChannelTypeId();
	}

	private void initChannelTypeId() {
		transferInputTypeId = -1;
	}

	public String getDescription() {
		return description;
	}
	
	public GeoLocationInfoDAO getGeoLocationInfo() {
		return geoLocationInfo;
	}

	public int getTransferInputTypeId() {
		return transferInputTypeId;
	}

	public String getTransferName() {
		return transferName;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setGeoLocationInfo(GeoLocationInfoDAO geoLocationInfo) {
		this.geoLocationInfo = geoLocationInfo;
	}

	public void setTransferInputTypeId(int transferInputTypeId) {
		this.transferInputTypeId = transferInputTypeId;
	}

	public void setTransferName(String transferName) {
		this.transferName = transferName;
	}
}
