/*
 * Runs Listener inside a real Jetty WebSocket server on a loopback port and drives it with Jetty's
 * client, checking that each callback reaches its handler with the session first. The server's
 * creator stores each new Listener in live, and each listener's handlers write into a fresh queue
 * that becomes events, so next reads from the most recently built listener. Most tests connect,
 * wait for a named event, check it and close the peer.
 */
package dorvira;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.Namespace;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.client.WebSocketClient;
import org.eclipse.jetty.websocket.server.WebSocketHandler;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Serves Listener from a Jetty WebSocket server on 127.0.0.1 and talks to it with Jetty's client.
 * Each handler records [name, listener connected?, args...] and returns its args.
 */
public class ListenerTest {

	static final String NS = "ring-jetty-ws.listener";
	/**
	 * Volatile because server threads replace it, through the creator, while the test thread polls
	 * it.
	 */
	static volatile BlockingQueue<List<Object>> events;
	static final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
	/**
	 * The server-side Listener of the latest connection; record reads its isConnected at each
	 * handler call.
	 */
	static final AtomicReference<Listener> live = new AtomicReference<>();
	static Server server;
	static WebSocketClient client;
	static URI uri;
	static Session peer;

	static IFn record(BlockingQueue<List<Object>> queue, String name) {
		return new RestFn() {
			public int getRequiredArity() {
				return 0;
			}

			// For an on-text call with session s and "hi" while connected, the event is
			// ["on-text", true, s, "hi"] and the result is the view [s, "hi"].
			protected Object doInvoke(Object args) {
				// Reads live rather than the handler's own listener, so the flag is right only for
				// the latest connection.
				List<Object> event = new ArrayList<>(Arrays.asList(name, live.get().isConnected()));
				for (ISeq s = RT.seq(args); s != null; s = s.next())
					event.add(s.first());
				queue.add(event);
				return event.subList(2, event.size());
			}
		};
	}

	/** Each listener records into a queue of its own, which becomes events. */
	static Listener listener() {
		// The assignment publishes the new queue as events before the Listener exists, so events
		// from an older listener no longer reach next.
		BlockingQueue<List<Object>> queue = events = new LinkedBlockingQueue<>();
		return new Listener(record(queue, "on-connect"), record(queue, "on-close"), record(queue, "on-error"),
				record(queue, "on-text"), record(queue, "on-binary"));
	}

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port; the real one is read back from the connector
		// after start.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		server.setHandler(new WebSocketHandler() {
			@Override
			public void configure(WebSocketServletFactory factory) {
				// A 64-character text limit, so the 100-character message in errorReachesOnError
				// makes the server report an error.
				factory.getPolicy().setMaxTextMessageSize(64);
				factory.setCreator((req, resp) -> {
					live.set(listener());
					return live.get();
				});
			}
		});
		server.start();
		uri = URI.create("ws://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/");
		client = new WebSocketClient();
		client.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		client.stop();
		server.stop();
	}

	/** The next event of the live listener named name, skipping others. */
	static List<Object> next(String name) throws InterruptedException {
		// Each poll waits up to five seconds; a timeout yields null, ends the loop and fails with
		// the name sought, while events of other names are dropped.
		for (List<Object> event; (event = events.poll(5, TimeUnit.SECONDS)) != null;)
			if (event.get(0).equals(name))
				return event;
		throw new AssertionError("no " + name);
	}

	/** Connects a client as peer and returns the server side's on-connect event. */
	static List<Object> connect() throws Exception {
		// Waits up to five seconds for the handshake and then for on-connect, so a test starts
		// only after the server-side handler ran.
		peer = client.connect(new WebSocketAdapter() {
			@Override
			public void onWebSocketText(String message) {
				received.add(message);
			}
		}, uri).get(5, TimeUnit.SECONDS);
		return next("on-connect");
	}

	@Test
	public void constructorHoldsHandlersUnderTheirKeys() {
		IFn[] fns = { new AFn() {}, new AFn() {}, new AFn() {}, new AFn() {}, new AFn() {} };
		Listener l = new Listener(fns[0], fns[1], fns[2], fns[3], fns[4]);
		String[] keys = { "on-connect", "on-close", "on-error", "on-text", "on-binary" };
		for (int i = 0; i < keys.length; i++)
			assertSame(fns[i], RT.get(l.handlers, RT.keyword(null, keys[i])));
	}

	@Test
	public void connectGivesTheSessionWhileConnected() throws Exception {
		List<Object> event = connect();
		assertEquals(Arrays.asList("on-connect", true, live.get().getSession()), event);
		assertNotNull(live.get().getRemote());
		peer.close();
	}

	@Test
	public void textReachesOnTextAndItsSessionReplies() throws Exception {
		connect();
		peer.getRemote().sendString("hello");
		List<Object> event = next("on-text");
		assertEquals("hello", event.get(3));
		((Session) event.get(2)).getRemote().sendString("re: hello");
		assertEquals("re: hello", received.poll(5, TimeUnit.SECONDS));
		peer.close();
	}

	@Test
	public void binaryReachesOnBinaryWithItsRange() throws Exception {
		connect();
		byte[] sent = { 1, 2, 3, (byte) 250 };
		peer.getRemote().sendBytes(ByteBuffer.wrap(sent.clone())); // the client masks what it sends in place
		List<Object> event = next("on-binary");
		assertSame(live.get().getSession(), event.get(2));
		// The handler gets an array plus a range, and only that range is compared with what was
		// sent.
		int offset = (Integer) event.get(4);
		assertArrayEquals(sent, Arrays.copyOfRange((byte[]) event.get(3), offset, offset + (Integer) event.get(5)));
		peer.close();
	}

	@Test
	public void closeGivesCodeAndReasonThenDisconnects() throws Exception {
		Object session = connect().get(2);
		peer.close(4000, "bye");
		List<Object> event = next("on-close");
		// The handler still sees the closing connection's session, along with the code and reason
		// the client sent.
		assertEquals(Arrays.asList(session, 4000, "bye"), event.subList(2, 5));
		// The session clears after the handler returns, so this waits up to 100 times 10 ms, one
		// second, before checking.
		for (int i = 0; i < 100 && live.get().getSession() != null; i++)
			Thread.sleep(10);
		assertNull(live.get().getSession());
		assertFalse(live.get().isConnected());
	}

	@Test
	public void errorReachesOnError() throws Exception {
		Object session = connect().get(2);
		char[] big = new char[100];
		Arrays.fill(big, 'x');
		// Exceeds the server's 64-character limit, which must reach on-error with a Throwable.
		peer.getRemote().sendString(new String(big));
		List<Object> event = next("on-error");
		assertSame(session, event.get(2));
		assertTrue(event.get(3) instanceof Throwable);
	}

	@Test
	public void handleCallsTheHandlerWithSessionThenArgs() throws Exception {
		Object session = connect().get(2);
		// Calls handle directly; record returns its args after name and flag, so the result shows
		// the session placed before "a" and 2.
		Object result = RT.var(NS, "handle").invoke(live.get(), RT.keyword(null, "on-text"), "a", 2);
		assertEquals(Arrays.asList(session, "a", 2), result);
		peer.close();
	}

	@Test
	public void unboundVarsFallBackAndBoundVarsTakeEffectLive() {
		Listener l = listener();
		Var toString = RT.var(NS, "-toString");
		// While -toString is unbound the listener falls back to Object's toString; binding the
		// root changes the result on the next call, and finally restores the unbound state for
		// later tests.
		assertFalse(toString.isBound());
		assertTrue(l.toString().startsWith("dorvira.Listener@"));
		toString.bindRoot(new AFn() {
			public Object invoke(Object self) {
				return "bound";
			}
		});
		try {
			assertEquals("bound", l.toString());
		} finally {
			toString.unbindRoot();
		}
	}

	@Test
	public void namespaceIsLoadedWithCoreReferred() {
		Symbol ns = Symbol.intern(NS);
		// Loads the namespace if needed; its mappings must show clojure.core referred and Listener
		// imported.
		RT.var("clojure.core", "require").invoke(ns);
		assertSame(RT.var("clojure.core", "map"), Namespace.find(ns).getMapping(Symbol.intern("map")));
		assertSame(Listener.class, Namespace.find(ns).getMapping(Symbol.intern("Listener")));
	}

	@Test
	public void constructionWithoutInitThrows() {
		Var init = RT.var(NS, "-init");
		Object root = init.getRawRoot();
		// Without -init the constructor must throw; the old root is put back in finally so later
		// connections can still build listeners.
		init.unbindRoot();
		try {
			assertThrows(UnsupportedOperationException.class, ListenerTest::listener);
		} finally {
			init.bindRoot(root);
		}
	}
}
