package happy.acis.com.vn;

import com.smarthome.acisapp.configs.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The link to the home controller at Constant.SERVER_IP : Constant.PORT. One frame is one line
 * each way. run() blocks while the link lasts and hands every line from the controller to the
 * listener; sendMessage() and stopClient() may be called from other threads.
 */
public class TCPClient {

	private static final int CONNECT_TIMEOUT = 10000;

	private final OnMessageReceived mMessageListener;
	private Socket mSocket;
	private volatile boolean mStopped = false;
	private volatile PrintWriter mBufferOut;

	public TCPClient(OnMessageReceived listener) {
		mMessageListener = listener;
	}

	/**
	 * Sends one frame as a line. Does nothing when the link is not up.
	 */
	public void sendMessage(String message) {
		PrintWriter out = mBufferOut;
		if (out != null) {
			out.println(message);
			out.flush();
		}
	}

	/**
	 * Closes the link, so that run() returns. A later run() on this client returns at once.
	 */
	public synchronized void stopClient() {
		mStopped = true;
		mBufferOut = null;
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/**
	 * Connects and reads lines until the controller closes the link or stopClient() is called.
	 * A failed connect just returns; no exception escapes.
	 */
	public void run() {
		Socket socket = new Socket();
		synchronized (this) {
			if (mStopped) return;
			mSocket = socket;
		}
		try {
			socket.connect(new InetSocketAddress(Constant.SERVER_IP, Constant.PORT),
					CONNECT_TIMEOUT);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					socket.getInputStream(), StandardCharsets.UTF_8));
			PrintWriter out = new PrintWriter(new OutputStreamWriter(
					socket.getOutputStream(), StandardCharsets.UTF_8));
			synchronized (this) {
				if (mStopped) return;
				mBufferOut = out;
			}
			String line;
			while ((line = in.readLine()) != null) {
				if (mMessageListener != null) {
					mMessageListener.messageReceived(line);
				}
			}
		} catch (Exception e) {
			if (!mStopped) System.out.println("TCPClient: " + e);
		} finally {
			mBufferOut = null;
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	public interface OnMessageReceived {
		void messageReceived(String message);
	}
}
