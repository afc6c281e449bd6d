package my.com.elnefen.SSMobileServiceEngine.integration;

/**
 * Which ServiceHandler implementation ServiceHandler.init builds.
 */
public enum ServiceHandlerType
{
    /** EncryptedServiceHandler: message layer with signature, RSA key exchange, own HTTP */
    ServiceHandlerTypeOnlineTokenBased,

    /** PayloadServiceHandler: builds and parses the payload envelope, the caller does the transport */
    ServiceHandlerTypePayloadTokenBased,

    /** NullServiceHandler: sends nothing */
    ServiceHandlerTypeOffline,

    /** JsonServiceHandler, checking that each response carries a new session key */
    ServiceHandlerTypeOnlineSessionBased,

    /** JsonServiceHandler, checking that each response carries a new nonce */
    ServiceHandlerTypeOnlineSessionBasedV2
}
