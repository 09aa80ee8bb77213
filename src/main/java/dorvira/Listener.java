/*
 * Bridges Jetty WebSocket callbacks to Clojure functions held in Vars of the
 * ring-jetty-ws.listener namespace. Class initialisation loads the jalmerix/listener code, which
 * binds -init and the event Vars. Construction then calls -init and keeps part of its result in
 * handlers. Each overridden method looks up its Var on every call and invokes the bound function
 * with this first, or falls back to WebSocketAdapter when the Var is unbound. superOnConnect and
 * superOnClose let those functions still reach the adapter's own handling.
 */
package dorvira;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import org.eclipse.jetty.websocket.api.RemoteEndpoint;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;

public class Listener extends WebSocketAdapter {

	/**
	 * Each Var is interned once, created if absent. The methods read its value at call time, so
	 * rebinding a root affects the next callback without recreating the listener.
	 */
	private static final Var init__var = Var.internPrivate("ring-jetty-ws.listener", "-init");
	private static final Var main__var = Var.internPrivate("ring-jetty-ws.listener", "-main");
	private static final Var getRemote__var = Var.internPrivate("ring-jetty-ws.listener", "-getRemote");
	private static final Var onWebSocketText__var = Var.internPrivate("ring-jetty-ws.listener", "-onWebSocketText");
	private static final Var onWebSocketClose__var = Var.internPrivate("ring-jetty-ws.listener", "-onWebSocketClose");
	private static final Var isConnected__var = Var.internPrivate("ring-jetty-ws.listener", "-isConnected");
	private static final Var toString__var = Var.internPrivate("ring-jetty-ws.listener", "-toString");
	private static final Var getSession__var = Var.internPrivate("ring-jetty-ws.listener", "-getSession");
	private static final Var onWebSocketError__var = Var.internPrivate("ring-jetty-ws.listener", "-onWebSocketError");
	private static final Var isNotConnected__var = Var.internPrivate("ring-jetty-ws.listener", "-isNotConnected");
	private static final Var clone__var = Var.internPrivate("ring-jetty-ws.listener", "-clone");
	private static final Var hashCode__var = Var.internPrivate("ring-jetty-ws.listener", "-hashCode");
	private static final Var onWebSocketConnect__var = Var.internPrivate("ring-jetty-ws.listener",
			"-onWebSocketConnect");
	private static final Var equals__var = Var.internPrivate("ring-jetty-ws.listener", "-equals");
	private static final Var onWebSocketBinary__var = Var.internPrivate("ring-jetty-ws.listener", "-onWebSocketBinary");

	/**
	 * Unlike the other methods, there is no fallback here: an unbound -init makes every
	 * construction fail.
	 */
	public Listener(IFn onConnect, IFn onClose, IFn onError, IFn onText, IFn onBinary) {
		Var init__var = Listener.init__var;
		Object o = init__var.isBound() ? init__var.get() : null;

		if (o == null)
			throw new UnsupportedOperationException("ring-jetty-ws.listener/-init not defined");

		Object result = ((IFn) o).invoke(onConnect, onClose, onError, onText, onBinary);

		RT.nth(result, 0); // superclass constructor arguments
		// An indexed result shorter than two elements makes RT.nth throw, while a nil result
		// leaves handlers null.
		handlers = RT.nth(result, 1);
	}


	/**
	 * This is the only per-instance state the class holds, and it is never reassigned; functions
	 * invoked with this can reach it here.
	 */
	public final Object handlers;

	@Override
	public String toString() {
		Var toString__var = Listener.toString__var;
		Object o = toString__var.isBound() ? toString__var.get() : null;
		return o != null ? (String) ((IFn) o).invoke(this) : super.toString();
	}

	@Override
	public void onWebSocketError(Throwable cause) {
		Var onWebSocketError__var = Listener.onWebSocketError__var;
		Object o = onWebSocketError__var.isBound() ? onWebSocketError__var.get() : null;
		// When bound, the function alone handles the error, and the adapter default is skipped;
		// the other void callbacks follow the same rule.
		if (o != null)
			((IFn) o).invoke(this, cause);
		else
			super.onWebSocketError(cause);
	}

	@Override
	public RemoteEndpoint getRemote() {
		Var getRemote__var = Listener.getRemote__var;
		Object o = getRemote__var.isBound() ? getRemote__var.get() : null;
		return o != null ? (RemoteEndpoint) ((IFn) o).invoke(this) : super.getRemote();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		Var clone__var = Listener.clone__var;
		Object o = clone__var.isBound() ? clone__var.get() : null;
		return o != null ? ((IFn) o).invoke(this) : super.clone();
	}

	@Override
	public boolean isNotConnected() {
		Var isNotConnected__var = Listener.isNotConnected__var;
		Object o = isNotConnected__var.isBound() ? isNotConnected__var.get() : null;
		// The function must return a java.lang.Boolean: nil fails on unboxing with
		// NullPointerException, and any other type fails with ClassCastException; equals has the
		// same rule.
		return o != null ? ((Boolean) ((IFn) o).invoke(this)).booleanValue() : super.isNotConnected();
	}

	@Override
	public void onWebSocketConnect(Session session) {
		Var onWebSocketConnect__var = Listener.onWebSocketConnect__var;
		Object o = onWebSocketConnect__var.isBound() ? onWebSocketConnect__var.get() : null;
		// If the bound function never calls superOnConnect, the adapter stores no session, so the
		// inherited getSession and isConnected keep reporting none.
		if (o != null)
			((IFn) o).invoke(this, session);
		else
			super.onWebSocketConnect(session);
	}

	@Override
	public boolean equals(Object other) {
		Var equals__var = Listener.equals__var;
		Object o = equals__var.isBound() ? equals__var.get() : null;
		return o != null ? ((Boolean) ((IFn) o).invoke(this, other)).booleanValue() : super.equals(other);
	}

	@Override
	public int hashCode() {
		Var hashCode__var = Listener.hashCode__var;
		Object o = hashCode__var.isBound() ? hashCode__var.get() : null;
		// Any Number is narrowed with intValue, so a Long 4294967301 (2^32 + 5) yields 5.
		return o != null ? ((Number) ((IFn) o).invoke(this)).intValue() : super.hashCode();
	}

	@Override
	public void onWebSocketBinary(byte[] payload, int offset, int len) {
		Var onWebSocketBinary__var = Listener.onWebSocketBinary__var;
		Object o = onWebSocketBinary__var.isBound() ? onWebSocketBinary__var.get() : null;
		// offset and len are boxed to Integer; with offset 2 and len 5 the function receives
		// (this, payload, 2, 5), and the data spans payload[2] through payload[6].
		if (o != null)
			((IFn) o).invoke(this, payload, Integer.valueOf(offset), Integer.valueOf(len));
		else
			super.onWebSocketBinary(payload, offset, len);
	}

	@Override
	public void onWebSocketText(String message) {
		Var onWebSocketText__var = Listener.onWebSocketText__var;
		Object o = onWebSocketText__var.isBound() ? onWebSocketText__var.get() : null;
		if (o != null)
			((IFn) o).invoke(this, message);
		else
			super.onWebSocketText(message);
	}

	@Override
	public boolean isConnected() {
		Var isConnected__var = Listener.isConnected__var;
		Object o = isConnected__var.isBound() ? isConnected__var.get() : null;
		return o != null ? ((Boolean) ((IFn) o).invoke(this)).booleanValue() : super.isConnected();
	}

	@Override
	public Session getSession() {
		Var getSession__var = Listener.getSession__var;
		Object o = getSession__var.isBound() ? getSession__var.get() : null;
		return o != null ? (Session) ((IFn) o).invoke(this) : super.getSession();
	}

	@Override
	public void onWebSocketClose(int statusCode, String reason) {
		Var onWebSocketClose__var = Listener.onWebSocketClose__var;
		Object o = onWebSocketClose__var.isBound() ? onWebSocketClose__var.get() : null;
		// statusCode is boxed before the call, so a normal close passes 1000 with its reason.
		if (o != null)
			((IFn) o).invoke(this, Integer.valueOf(statusCode), reason);
		else
			super.onWebSocketClose(statusCode, reason);
	}

	/**
	 * Runs WebSocketAdapter's connect handling, which records the session and its remote endpoint,
	 * for a bound function that cannot call super itself.
	 */
	public void superOnConnect(Session session) {
		super.onWebSocketConnect(session);
	}

	/**
	 * Runs the adapter's close handling, which drops the stored session, so the inherited
	 * isConnected turns false.
	 */
	public void superOnClose(int statusCode, String reason) {
		super.onWebSocketClose(statusCode, reason);
	}

	public static void main(String[] args) {
		Var main__var = Listener.main__var;
		Object o = main__var.isBound() ? main__var.get() : null;
		// With no arguments, RT.seq yields null and the function is called with none.
		if (o != null)
			((IFn) o).applyTo(RT.seq(args));
		else
			throw new UnsupportedOperationException("ring-jetty-ws.listener/-main not defined");
	}

	static {
		// Failure is rethrown unchecked and aborts class initialisation, leaving Listener
		// unusable.
		try {
			Util.loadWithClass("/jalmerix/listener", Listener.class);
		} catch (Exception e) {
			throw Util.sneakyThrow(e);
		}
	}
}
