/*
 * Builds a Listener's construction state: an empty vector of superclass constructor arguments
 * paired with a map of the five handlers under keywords, in argument order.
 */
package jalmerix;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Tuple;

/**
 * [on-connect on-close on-error on-text on-binary]: the superclass constructor's arguments (none)
 * and the handlers map.
 */
public final class listener$_init extends AFunction {

public Object invoke(Object on_connect, Object on_close, Object on_error, Object on_text, Object on_binary){
    // A handler passed as null is still stored, so a later lookup under its key yields null.
    return Tuple.create(PersistentVector.EMPTY, RT.mapUniqueKeys(new Object[]{onConnectKey, on_connect,
            onCloseKey, on_close, onErrorKey, on_error, onTextKey, on_text, onBinaryKey, on_binary}));
}

/**
 * Keywords are interned, so RT.keyword with the same name elsewhere yields these same objects.
 */
public static final Keyword onConnectKey = RT.keyword(null, "on-connect");
public static final Keyword onCloseKey = RT.keyword(null, "on-close");
public static final Keyword onErrorKey = RT.keyword(null, "on-error");
public static final Keyword onTextKey = RT.keyword(null, "on-text");
public static final Keyword onBinaryKey = RT.keyword(null, "on-binary");
}
