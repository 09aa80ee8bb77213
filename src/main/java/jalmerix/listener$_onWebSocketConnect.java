package jalmerix;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

import dorvira.Listener;

import org.eclipse.jetty.websocket.api.Session;

/**
 * [this ws]: lets the adapter record the session first, then calls the :on-connect handler with it.
 */
public final class listener$_onWebSocketConnect extends AFunction {

/**
 * superOnConnect must come first because handle reads getSession. Calling the handler earlier
 * would pass it no session.
 */
public Object invoke(Object self, Object ws){
    ((Listener)(self)).superOnConnect((Session)(ws));
    return ((IFn)(handleVar.getRawRoot())).invoke(self, onConnectKey);
}

public static final Var handleVar = RT.var("ring-jetty-ws.listener", "handle");
public static final Keyword onConnectKey = RT.keyword(null, "on-connect");
}
