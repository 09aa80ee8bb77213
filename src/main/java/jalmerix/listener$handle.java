package jalmerix;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Var;

import dorvira.Listener;

/**
 * [instance key &amp; args]: calls the handler under key in the instance's handlers with the
 * instance's current Session first, then args, and returns what the handler returns.
 */
public final class listener$handle extends RestFn {

public Object doInvoke(Object instance, Object key, Object args){
    // apply spreads args after the session. For example, (handle l :on-text "a" 2) calls the
    // handler with session, "a", 2.
    return ((IFn)(applyVar.getRawRoot())).invoke(RT.get(((Listener)(instance)).handlers, key),
            ((Listener)(instance)).getSession(), args);
}

/**
 * Instance and key are fixed; any further arguments arrive together as args.
 */
public int getRequiredArity(){
    return 2;
}

public static final Var applyVar = RT.var("clojure.core", "apply");
}
