package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

/**
 * One country of the bundled country list (read with Gson): its ISO 3166 alpha-3 code.
 */
public class CountryVO implements Serializable {

    /**
     * Gson fills this field by its name, so renaming it breaks the reading of the list.
     */
    private String alpha3Code;

    public String getAlpha3Code() {
        return alpha3Code;
    }
}
