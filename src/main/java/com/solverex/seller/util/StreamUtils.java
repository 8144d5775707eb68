/*
 * Buffers an InputStream fully into a byte array or a UTF-8 string, and closes streams quietly.
 * EmojiManager uses closeQuietly here to release its asset stream.
 */
package com.solverex.seller.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class StreamUtils {
	
	public static byte[] readBytes(InputStream is) {
		byte[] data = null;
		if(null == is){
			return data;
		}
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int count = 0;
			// Reads up to 1024 bytes per call and appends only the count actually read.
			while ((count = is.read(buf)) != -1) {
				baos.write(buf, 0, count);
			}
			baos.close();
			data = (null == baos) ? null : baos.toByteArray();
		} catch (IOException e) {
			closeQuietly(baos);
			// A read error discards everything buffered and returns null.
			return null;
		} finally {
			closeQuietly(baos);
		}
		return data;
	}

	public static String readString(InputStream is) {
		byte[] data = StreamUtils.readBytes(is);
		if (null != data && data.length > 0) {
			try {
				return new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		// Returns "" for null input, an empty stream or a decode failure, so callers never get
		// null.
		return "";
	}

	public static void closeQuietly(InputStream input) {
		if (input != null) {
			try {
				input.close();
			} catch (IOException ioe) {
			}
		}
	}

	public static void closeQuietly(OutputStream output) {
		if (output != null) {
			try {
				output.close();
			} catch (IOException ioe) {
			}
		}
	}
}
