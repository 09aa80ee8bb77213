package jalmerix;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

import dorvira.Listener;

/**
 * [this code reason]: calls the :on-close handler while the session is still there, then lets the
 * adapter clear it.
 */
public final class listener$_onWebSocketClose extends AFunction {

/**
 * The handler runs before superOnClose, so handle can still hand it the session. Swapping the two
 * calls would give :on-close no session.
 */
public Object invoke(Object self, Object code, Object reason){
    ((IFn)(handleVar.getRawRoot())).invoke(self, onCloseKey, code, reason);
    ((Listener)(self)).superOnClose(RT.intCast(code), (String)(reason));
    return null;
}

public static final Var handleVar = RT.var("ring-jetty-ws.listener", "handle");
public static final Keyword onCloseKey = RT.keyword(null, "on-close");
}
