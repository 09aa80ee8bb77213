/*
 * Runs a standalone echo server: each WebSocket connection gets a new Listener built from five
 * handlers that log connect, close and error and send each text or binary message back on the same
 * session.
 */
package example;

import clojure.lang.AFn;
import clojure.lang.IFn;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.server.WebSocketHandler;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

/**
 * Serves dorvira.Listener at ws://127.0.0.1:PORT/ (PORT from the first argument, default 8080) and
 * echoes every text and binary message back. Runs until stopped.
 */
public class EchoServer {

	public static void main(String[] args) throws Exception {
		// A non-numeric argument makes parseInt throw before the server starts.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		IFn onConnect = new AFn() {
			public Object invoke(Object session) {
				System.out.println("connect " + ((Session) session).getRemoteAddress());
				return null;
			}
		};
		IFn onClose = new AFn() {
			public Object invoke(Object session, Object code, Object reason) {
				System.out.println("close " + code + " " + reason);
				return null;
			}
		};
		IFn onError = new AFn() {
			public Object invoke(Object session, Object cause) {
				System.out.println("error " + cause);
				return null;
			}
		};
		IFn onText = new AFn() {
			public Object invoke(Object session, Object msg) {
				// Sends asynchronously and returns the send's Future as the handler result.
				return ((Session) session).getRemote().sendStringByFuture((String) msg);
			}
		};
		IFn onBinary = new AFn() {
			public Object invoke(Object session, Object bytes, Object offset, Object len) {
				// Wraps only the offset to offset+len range of the frame's array, so bytes outside
				// it are not echoed.
				return ((Session) session).getRemote()
						.sendBytesByFuture(ByteBuffer.wrap((byte[]) bytes, (Integer) offset, (Integer) len));
			}
		};
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		server.setHandler(new WebSocketHandler() {
			@Override
			public void configure(WebSocketServletFactory factory) {
				// All listeners share the same five handler objects, which hold no state.
				factory.setCreator((req, resp) -> new dorvira.Listener(onConnect, onClose, onError, onText, onBinary));
			}
		});
		server.start();
		System.out.println("echo server at ws://127.0.0.1:" + port + "/");
		// Blocks the main thread until the server stops.
		server.join();
	}
}
