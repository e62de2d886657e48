/*
 * Stand-in for the home controller, the box that commands the devices in a home (relays,
 * dimmers, curtains, IR). It is a plain stand-in, not a rebuild: it only moves lines.
 *
 * Listens on 127.0.0.1 (default port 9142, Constant.PORT), accepts any number of apps, prints
 * every line an app sends, and sends every line typed on standard input to every connected app,
 * so a status line such as P1;11|1|2|1|1# can be pushed by hand.
 *
 *   java stubs.ControllerStub [port]
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ControllerStub {

	public static final int DEFAULT_PORT = 9142;

	private final ServerSocket server;
	private final Map<Socket, PrintWriter> apps = new ConcurrentHashMap<>();
	private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
	private final Thread acceptThread;

	private ControllerStub(ServerSocket server) {
		this.server = server;
		this.acceptThread = new Thread(this::acceptLoop, "controller-stub-accept");
		acceptThread.setDaemon(true);
	}

	/** Starts listening on 127.0.0.1:port (0 = any free port). */
	public static ControllerStub start(int port) throws IOException {
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		ControllerStub stub = new ControllerStub(server);
		stub.acceptThread.start();
		return stub;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Sends one line to every connected app. */
	public void send(String line) {
		for (PrintWriter out : apps.values()) {
			out.println(line);
		}
	}

	/** The next line an app sent, or null if none comes within timeoutMs. */
	public String nextLine(long timeoutMs) {
		try {
			return received.poll(timeoutMs, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/** Waits until at least one app is connected; false if none within timeoutMs. */
	public boolean waitForApp(long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (apps.isEmpty()) {
			if (System.currentTimeMillis() >= end) return false;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}

	/** Stops listening and drops every app. */
	public void stop() {
		closeQuietly(server);
		for (Socket socket : apps.keySet()) {
			closeQuietly(socket);
		}
		apps.clear();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Thread reader = new Thread(() -> readLoop(socket), "controller-stub-app");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void readLoop(Socket socket) {
		System.out.println("app connected: " + socket.getRemoteSocketAddress());
		try (Socket s = socket;
				BufferedReader in = new BufferedReader(new InputStreamReader(
						s.getInputStream(), StandardCharsets.UTF_8))) {
			apps.put(s, new PrintWriter(new OutputStreamWriter(
					s.getOutputStream(), StandardCharsets.UTF_8), true));
			String line;
			while ((line = in.readLine()) != null) {
				System.out.println("app> " + line);
				received.add(line);
			}
		} catch (IOException e) {
			// link dropped
		} finally {
			apps.remove(socket);
			System.out.println("app disconnected: " + socket.getRemoteSocketAddress());
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		ControllerStub stub = start(port);
		System.out.println("controller stand-in listening on 127.0.0.1:" + stub.getPort()
				+ "; type a line to send it to every app, e.g. P1;11|1|2|1|1#");
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in,
				StandardCharsets.UTF_8));
		String line;
		while ((line = stdin.readLine()) != null) {
			stub.send(line);
		}
		// Standard input closed (e.g. started in the background): keep serving until killed.
		stub.acceptThread.join();
	}
}
