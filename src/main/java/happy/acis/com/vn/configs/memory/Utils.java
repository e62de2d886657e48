package happy.acis.com.vn.configs.memory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * Copies every byte of is into os. Neither stream is closed.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		final int bufferSize = 8192;
		byte[] bytes = new byte[bufferSize];
		int count;
		while ((count = is.read(bytes, 0, bufferSize)) != -1) {
			os.write(bytes, 0, count);
		}
	}
}
