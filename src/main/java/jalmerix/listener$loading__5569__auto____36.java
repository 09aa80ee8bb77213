package jalmerix;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.Namespace;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * The namespace's loading fn: with Compiler.LOADER bound to this class's loader, refers clojure.core
 * into the namespace that in-ns made and imports dorvira.Listener.
 */
public final class listener$loading__5569__auto____36 extends AFunction {

public Object invoke(){
    // LOADER is bound so classes resolved during refer use this class's loader. The finally block
    // pops the binding even if refer throws.
    Var.pushThreadBindings(RT.mapUniqueKeys(new Object[]{Compiler.LOADER, this.getClass().getClassLoader()}));
    try {
        ((IFn)(referVar.getRawRoot())).invoke(coreSymbol);
        // classForNameNonLoading finds dorvira.Listener without running its static initializer.
        return ((Namespace)(RT.CURRENT_NS.deref())).importClass(RT.classForNameNonLoading("dorvira.Listener"));
    }
    finally {
        Var.popThreadBindings();
    }
}

public static final Var referVar = RT.var("clojure.core", "refer");
public static final AFn coreSymbol = Symbol.intern(null, "clojure.core");
}
