/*
 * Forwards a WebSocket error to the shared handle function with :on-error, which calls that
 * handler with the listener's session and the cause.
 */
package jalmerix;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * [this cause]: calls the :on-error handler with cause.
 */
public final class listener$_onWebSocketError extends AFunction {

public Object invoke(Object self, Object cause){
    return ((IFn)(handleVar.getRawRoot())).invoke(self, onErrorKey, cause);
}

public static final Var handleVar = RT.var("ring-jetty-ws.listener", "handle");
public static final Keyword onErrorKey = RT.keyword(null, "on-error");
}
