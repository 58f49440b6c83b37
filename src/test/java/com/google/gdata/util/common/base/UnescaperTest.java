/*
 * Checks that Unescaper.Unescape turns PercentEscaper output back into the original text, for
 * spaces, percent signs, non-ASCII letters and punctuation, and that malformed percent sequences
 * raise IllegalArgumentException.
 */
package com.google.gdata.util.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class UnescaperTest {

	@Test
	public void undoesTheAppsPercentEscaper() {
		PercentEscaper escaper = new PercentEscaper("-_.*", false);
		for (String s : new String[] { "a b", "1+1=2 & 50%", "Zoë's 日本 <b>", "~!@#$^()[]{}|\\/?\"" }) {
			String escaped = escaper.escape(s);
			assertEquals(s, Unescaper.Unescape(escaped));
		}
		// With false as the second constructor argument, a space becomes %20 rather than '+'. That
		// is why a literal '+' below must come back from unescaping unchanged.
		assertEquals("a%20b", escaper.escape("a b"));
		// what the escaper leaves alone stays, '+' included
		assertEquals("a+b-_.*", Unescaper.Unescape("a+b-_.*"));
	}

	@Test
	public void badEscapesThrowIllegalArgument() {
		// Each input is malformed in its own way: a '%' at the very end, one hex digit after '%',
		// two non-hex characters, and a non-hex first digit in mid-string.
		for (String bad : new String[] { "50%", "%2", "%zz", "a%g1" }) {
			try {
				Unescaper.Unescape(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
