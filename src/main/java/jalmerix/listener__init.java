/*
 * Loads the ring-jetty-ws.listener namespace. Class initialisation first builds the symbols, Vars
 * and metadata maps, then switches into the namespace and installs a function object as the root
 * of each of seven Vars. Listener looks these roots up by name, so -init must be bound here before
 * any Listener is constructed. The thread bindings pushed for the load are popped afterwards
 * whether or not it succeeds.
 */
package jalmerix;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;

public class listener__init {

/**
 * in-ns runs first, creating the namespace if absent and making it current for every later step.
 * It can set *ns* only because the static block pushed a thread binding for it.
 */
public static void load(){
    ((IFn)(inNsVar.getRawRoot())).invoke(nsSymbol);
    new listener$loading__5569__auto____36().invoke();
    // The transaction is skipped only when the namespace being loaded is clojure.core. nsSymbol is
    // ring-jetty-ws.listener, so here it always runs.
    if(!nsSymbol.equals(coreSymbol))
    {
        try {
            // Exceptions, checked ones included, propagate unchanged and end class initialisation
            // before any Var is bound.
            LockingTransaction.runInTransaction(new listener$fn__38());
        } catch (Exception e) {
            throw clojure.lang.Util.sneakyThrow(e);
        }
    }
    // Each Var gets its metadata before its root, and each bindRoot installs a new function
    // instance. Once -init is bound, the Listener constructor stops throwing
    // UnsupportedOperationException.
    Var v;
    v = RT.var("ring-jetty-ws.listener", "handle");
    v.setMeta((IPersistentMap) handleMeta);
    v.bindRoot(new listener$handle());
    v = RT.var("ring-jetty-ws.listener", "-init");
    v.setMeta((IPersistentMap) initMeta);
    v.bindRoot(new listener$_init());
    v = RT.var("ring-jetty-ws.listener", "-onWebSocketConnect");
    v.setMeta((IPersistentMap) onWebSocketConnectMeta);
    v.bindRoot(new listener$_onWebSocketConnect());
    v = RT.var("ring-jetty-ws.listener", "-onWebSocketClose");
    v.setMeta((IPersistentMap) onWebSocketCloseMeta);
    v.bindRoot(new listener$_onWebSocketClose());
    v = RT.var("ring-jetty-ws.listener", "-onWebSocketError");
    v.setMeta((IPersistentMap) onWebSocketErrorMeta);
    v.bindRoot(new listener$_onWebSocketError());
    v = RT.var("ring-jetty-ws.listener", "-onWebSocketText");
    v.setMeta((IPersistentMap) onWebSocketTextMeta);
    v.bindRoot(new listener$_onWebSocketText());
    v = RT.var("ring-jetty-ws.listener", "-onWebSocketBinary");
    v.setMeta((IPersistentMap) onWebSocketBinaryMeta);
    v.bindRoot(new listener$_onWebSocketBinary());
}
/**
 * Builds every constant that load() reads. It must run before load(), or load() dereferences null
 * fields. Line and column in each map are positions in jalmerix/listener.clj.
 */
public static void __init0(){
    // The in-ns Var is fetched so load can switch namespaces. nsSymbol and coreSymbol feed that
    // switch and the clojure.core check in load.
    inNsVar = (Var) RT.var("clojure.core", "in-ns");
    nsSymbol = Symbol.intern(null, "ring-jetty-ws.listener");
    coreSymbol = Symbol.intern(null, "clojure.core");
    handleVar = (Var) RT.var("ring-jetty-ws.listener", "handle");
    // handle's arglist is [instance key & args], with instance tagged Listener as a type hint for
    // calls made on it.
    handleMeta = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
            PersistentList.create(Arrays.asList(new Object[]{Tuple.create(((IObj) Symbol.intern(null, "instance"))
            .withMeta((IPersistentMap) RT.map(new Object[]{RT.keyword(null, "tag"), Symbol.intern(null, "Listener")})),
            Symbol.intern(null, "key"), Symbol.intern(null, "&"), Symbol.intern(null, "args"))})),
            RT.keyword(null, "line"), 12, RT.keyword(null, "column"), 1, RT.keyword(null, "file"),
            "jalmerix/listener.clj"});
    initVar = (Var) RT.var("ring-jetty-ws.listener", "-init");
    // The five handlers are named in the same order the Listener constructor passes them:
    // on-connect, on-close, on-error, on-text and on-binary.
    initMeta = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
            PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "on-connect"),
            Symbol.intern(null, "on-close"), Symbol.intern(null, "on-error"), Symbol.intern(null, "on-text"),
            Symbol.intern(null, "on-binary"))})), RT.keyword(null, "line"), 16, RT.keyword(null, "column"), 1,
            RT.keyword(null, "file"), "jalmerix/listener.clj"});
    onWebSocketConnectVar = (Var) RT.var("ring-jetty-ws.listener", "-onWebSocketConnect");
    // Each event function's arglist begins with this, because Listener passes itself as the first
    // argument.
    onWebSocketConnectMeta = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
            PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this"),
            Symbol.intern(null, "ws"))})), RT.keyword(null, "line"), 23, RT.keyword(null, "column"), 1,
            RT.keyword(null, "file"), "jalmerix/listener.clj"});
    onWebSocketCloseVar = (Var) RT.var("ring-jetty-ws.listener", "-onWebSocketClose");
    onWebSocketCloseMeta = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
            PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this"),
            Symbol.intern(null, "code"), Symbol.intern(null, "reason"))})), RT.keyword(null, "line"), 27,
            RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "jalmerix/listener.clj"});
    onWebSocketErrorVar = (Var) RT.var("ring-jetty-ws.listener", "-onWebSocketError");
    onWebSocketErrorMeta = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
            PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this"),
            Symbol.intern(null, "cause"))})), RT.keyword(null, "line"), 31, RT.keyword(null, "column"), 1,
            RT.keyword(null, "file"), "jalmerix/listener.clj"});
    onWebSocketTextVar = (Var) RT.var("ring-jetty-ws.listener", "-onWebSocketText");
    onWebSocketTextMeta = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
            PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this"),
            Symbol.intern(null, "msg"))})), RT.keyword(null, "line"), 34, RT.keyword(null, "column"), 1,
            RT.keyword(null, "file"), "jalmerix/listener.clj"});
    onWebSocketBinaryVar = (Var) RT.var("ring-jetty-ws.listener", "-onWebSocketBinary");
    // offset and len arrive as the Integers Listener boxes, alongside the payload array.
    onWebSocketBinaryMeta = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
            PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this"),
            Symbol.intern(null, "bytes"), Symbol.intern(null, "offset"), Symbol.intern(null, "len"))})),
            RT.keyword(null, "line"), 37, RT.keyword(null, "column"), 1, RT.keyword(null, "file"),
            "jalmerix/listener.clj"});
}
static {
__init0();
// Thread bindings, including the current namespace and this class's loader, are pushed so that
// in-ns inside load can set *ns*. The finally pops them even when load throws, restoring the
// caller's bindings.
clojure.lang.Compiler.pushNSandLoader(RT.classForName("jalmerix.listener__init").getClassLoader());
try {
load();
}
finally {
Var.popThreadBindings();
}

}

/**
 * Each field is assigned once by __init0 during class initialisation, and each Var is paired with
 * the metadata map that load attaches to it.
 */
public static Var inNsVar;
public static AFn nsSymbol;
public static AFn coreSymbol;
public static Var handleVar;
public static AFn handleMeta;
public static Var initVar;
public static AFn initMeta;
public static Var onWebSocketConnectVar;
public static AFn onWebSocketConnectMeta;
public static Var onWebSocketCloseVar;
public static AFn onWebSocketCloseMeta;
public static Var onWebSocketErrorVar;
public static AFn onWebSocketErrorMeta;
public static Var onWebSocketTextVar;
public static AFn onWebSocketTextMeta;
public static Var onWebSocketBinaryVar;
public static AFn onWebSocketBinaryMeta;
}
