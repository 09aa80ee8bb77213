/*
 * Forwards a text message to the shared handle function with :on-text; handle calls that handler
 * with the session and message and returns its result.
 */
package jalmerix;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * [this msg]: calls the :on-text handler with msg.
 */
public final class listener$_onWebSocketText extends AFunction {

public Object invoke(Object self, Object msg){
    return ((IFn)(handleVar.getRawRoot())).invoke(self, onTextKey, msg);
}

public static final Var handleVar = RT.var("ring-jetty-ws.listener", "handle");
public static final Keyword onTextKey = RT.keyword(null, "on-text");
}
