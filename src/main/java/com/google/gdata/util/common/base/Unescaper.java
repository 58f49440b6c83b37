package com.google.gdata.util.common.base;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The inverse of PercentEscaper("-_.*", false): each %XX run is decoded as UTF-8 and everything
 * else, '+' included, stays as it is. A '%' without two hex digits after it throws
 * IllegalArgumentException.
 */
public class Unescaper {

	public static String Unescape(String s) {
		// URLDecoder would turn '+' into a space; this escaper never writes '+' for a space.
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}
}
