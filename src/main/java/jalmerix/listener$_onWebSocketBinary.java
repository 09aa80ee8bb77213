package jalmerix;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * [this bytes offset len]: calls the :on-binary handler with the frame's bytes, offset and len.
 */
public final class listener$_onWebSocketBinary extends AFunction {

public Object invoke(Object self, Object bytes, Object offset, Object len){
    // The handler gets session, bytes, offset and len. The frame occupies only bytes[offset,
    // offset+len), which need not be the whole array.
    return ((IFn)(handleVar.getRawRoot())).invoke(self, onBinaryKey, bytes, offset, len);
}

public static final Var handleVar = RT.var("ring-jetty-ws.listener", "handle");
public static final Keyword onBinaryKey = RT.keyword(null, "on-binary");
}
