package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Null and NOT_FOUND both count as no value, giving false, 0 or null. Any other value follows
 * JavaScript conversion rules.
 */
public final class JsEvalResult {

    private Object value;

    public JsEvalResult(Object jsValue){
        value = jsValue;
    }

    public boolean toBoolean(){
        if ((null == value)||(value==Scriptable.NOT_FOUND)){
            return false;
        }
        return Context.toBoolean(value);
    }

    public double toNumber(){
        if ((null == value)||(value==Scriptable.NOT_FOUND)){
            return 0;
        }
        return Context.toNumber(value);
    }


    @Override
    public String toString() {
        if ((null == value)||value==Scriptable.NOT_FOUND){

            return null;
        }
        return Context.toString(value);
    }
}
