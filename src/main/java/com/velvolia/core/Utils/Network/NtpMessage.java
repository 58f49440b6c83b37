package com.velvolia.core.Utils.Network;

/**
 * A 48-byte SNTP message (RFC 4330). Timestamps are seconds since 1 January 1900, written as a
 * 32-bit whole part and a 32-bit fraction, big-endian.
 */
public class NtpMessage {

	/**
	 * Seconds since 1900 at which the server sent its reply (bytes 40..47).
	 */
	public double transmitTimestamp;

	private byte[] data = new byte[48];

	/**
	 * A client request: leap indicator 0, version 3, mode 3 (client).
	 */
	public NtpMessage() {
		data[0] = (byte) ((3 << 3) | 3);
	}

	/**
	 * Reads a reply; only the transmit timestamp is taken.
	 */
	public NtpMessage(byte[] array) {
		System.arraycopy(array, 0, data, 0, Math.min(array.length, 48));
		transmitTimestamp = decodeTimestamp(data, 40);
	}

	public byte[] toByteArray() {
		return data.clone();
	}

	public static void encodeTimestamp(byte[] array, int pointer, double timestamp) {
		long seconds = (long) Math.floor(timestamp);
		long fraction = (long) ((timestamp - seconds) * 4294967296.0);
		for (int i = 0; i < 4; i++) {
			array[pointer + i] = (byte) (seconds >>> (24 - 8 * i));
			array[pointer + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
		}
	}

	private static double decodeTimestamp(byte[] array, int pointer) {
		long seconds = 0, fraction = 0;
		for (int i = 0; i < 4; i++) {
			seconds = (seconds << 8) | (array[pointer + i] & 0xFF);
			fraction = (fraction << 8) | (array[pointer + 4 + i] & 0xFF);
		}
		return seconds + fraction / 4294967296.0;
	}
}
