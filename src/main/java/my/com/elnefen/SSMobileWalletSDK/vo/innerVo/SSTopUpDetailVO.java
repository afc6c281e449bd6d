/*
 * Extends the shared transaction amounts with top-up fields: method, card, card type, charge
 * percentage and location. Its no-arg constructor pre-fills the inherited gatewayType from the
 * user data held by UserDataHandler, so a new object starts with the current payment gateway when
 * one is available.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;

public class SSTopUpDetailVO extends SSTransactionDetailVO implements Serializable
{

    private SSMobileWalletCoreEnumType.TopUpMethodType topUpMethod;
    private SSMobileWalletCoreEnumType.CardType cardType;
    /**
     * A percentage kept as a string; nothing here parses it or applies it to the amount.
     */
    private String chargePercentage;
    private SSWalletCardVO creditDebitCard;
    private GeoLocationInfoVO geoLocationInfo;

    public SSTopUpDetailVO () {
        // If the handler throws SSError or returns null, the object is still built and gatewayType
        // stays null; callers can set it later with setGatewayType.
        try{
            SSMobileWalletCoreEnumType.GatewayType paymentGateway = UserDataHandler.getInstance().getPaymentGateway();
            if(null != paymentGateway){
                this.setGatewayType(paymentGateway);
            }
        }catch(SSError e){
            
        }
    }

    public SSMobileWalletCoreEnumType.CardType getCardType ( ) {
        return cardType;
    }

    public String getChargePercentage ( ) {
        return chargePercentage;
    }

    public SSWalletCardVO getCreditDebitCard ( ) {
        return creditDebitCard;
    }

    public GeoLocationInfoVO getGeoLocationInfo ( ) {
        return geoLocationInfo;
    }

    public SSMobileWalletCoreEnumType.TopUpMethodType getTopUpMethod ( ) {
        return topUpMethod;
    }

    public void setCardType (SSMobileWalletCoreEnumType.CardType cardType) {
        this.cardType = cardType;
    }

    public void setChargePercentage (String chargePercentage) {
        this.chargePercentage = chargePercentage;
    }

    public void setCreditDebitCard (SSWalletCardVO creditDebitCard) {
        this.creditDebitCard = creditDebitCard;
    }

    public void setGeoLocationInfo (GeoLocationInfoVO geoLocationInfo) {
        this.geoLocationInfo = geoLocationInfo;
    }

    public void setTopUpMethod (SSMobileWalletCoreEnumType.TopUpMethodType topUpMethod) {
        this.topUpMethod = topUpMethod;
    }


	
}
