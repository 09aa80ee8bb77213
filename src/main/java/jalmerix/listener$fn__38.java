package jalmerix;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * Runs in the loading transaction: adds the namespace's symbol to clojure.core/*loaded-libs*, so a
 * later require of the namespace finds it loaded.
 */
public final class listener$fn__38 extends AFunction {

public Object invoke(){
    // commute only works inside a running transaction and throws outside one. conj into the
    // loaded-libs set means a repeated load adds no second entry.
    return ((IFn)(commuteVar.getRawRoot())).invoke(loadedLibsVar.deref(), conjVar.getRawRoot(), nsSymbol);
}

public static final Var commuteVar = RT.var("clojure.core", "commute");
public static final Var loadedLibsVar = RT.var("clojure.core", "*loaded-libs*");
public static final Var conjVar = RT.var("clojure.core", "conj");
public static final AFn nsSymbol = Symbol.intern(null, "ring-jetty-ws.listener");
}
