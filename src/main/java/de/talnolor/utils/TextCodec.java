/*
 * Static helpers for byte arrays and text: slicing and concatenating arrays, splitting and joining
 * strings, Latin-1 and strict UTF-8 decoding, and small formatters. parseProperties chains several
 * of them: it strips leading byte-order marks, decodes UTF-8, splits the text into lines and turns
 * key=value lines into table entries.
 */
package de.talnolor.utils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Hashtable;

public final class TextCodec {

	/**
	 * Returns an empty array when start equals end, and null when start is past end.
	 */
	public static byte[] copyRange(byte[] inp, int start, int end) {
		byte[] out = null;
		if (start == end)
			out = new byte[0];
		else if (start < end) {
			out = new byte[end - start];
			System.arraycopy(inp, start, out, 0, end - start);
		}
		return out;
	}

	public static byte[] concatBytes(byte[] inp1, byte[] inp2) {
		byte[] out = new byte[inp1.length + inp2.length];
		System.arraycopy(inp1, 0, out, 0, inp1.length);
		System.arraycopy(inp2, 0, out, inp1.length, inp2.length);
		return out;
	}

	public static String joinLines(String[] out) {
		return join(out, "\n");
	}

	public static String join(String[] out, String sep) {
		StringBuilder sb = new StringBuilder();
		if (out != null && out.length >= 1) {
			sb.append(out[0]);
			for (int i = 1; i < out.length; i++)
				sb.append(sep).append(out[i]);
		}
		return sb.toString();
	}

	public static String[] splitLines(String str) {
		return split(str, "\n\r");
	}

	/**
	 * Each character in delims ends a token, so adjacent delimiters give empty tokens: "a\r\nb"
	 * split into lines yields "a", "" and "b". Null or empty input yields a single empty string.
	 */
	public static String[] split(String str, String delims) {

		String[] out;

		if (str == null || str.length() == 0)
			out = new String[] { "" };

		else {
			ArrayList<String> list = new ArrayList<String>();

			int i, start = 0;

			for (i = 0; i < str.length(); i++) {
				if (delims.indexOf(str.charAt(i)) != -1) {
					list.add(str.substring(start, i));
					start = i + 1;
				}
			}

			list.add(str.substring(start, i));

			out = new String[list.size()];
			list.toArray(out);
		}

		return out;
	}

	public static Hashtable<String, String> parseProperties(byte[] bytes) {
		return parseProperties(bytes, "=");
	}

	/**
	 * Keys must be non-empty, so lines without the separator or starting with it are skipped. Keys
	 * and values are trimmed, a repeated key keeps the later value, and null input returns null.
	 */
	public static Hashtable<String, String> parseProperties(byte[] bytes,
			String sub_str) {

		String prop_str;
		int split_index;
		Hashtable<String, String> props;

		if (bytes == null) {
			props = null;
		} else {

			props = new Hashtable<String, String>();

			String[] lines = splitLines(toUtf8String(bytes));

			for (String line : lines) {
				split_index = line.indexOf(sub_str);
				if (split_index > 0) {
					prop_str = line.substring(0, split_index).trim();
					final String substring = line.substring(split_index + 1);
					// support \n as line breaks
					StringBuilder val_str = new StringBuilder(substring.trim());
					int match;
					// Each literal backslash-n becomes one newline: deleting the backslash moves
					// the n to the same index, where it is then overwritten.
					while ((match = val_str.toString().indexOf("\\n")) != -1) {
						val_str.deleteCharAt(match);
						val_str.setCharAt(match, '\n');
					}
					props.put(prop_str, val_str.toString());
				}
			}

		}

		return props;

	}

	public static String toLatin1String(byte[] inp) {
		return toLatin1Range(inp, 0, inp.length);
	}

	/**
	 * Maps each byte to the char of its unsigned value, which is ISO-8859-1 decoding.
	 */
	public static String toLatin1Range(byte[] inp, int start, int len) {

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < len; i++) {
			sb.append((char) (inp[i + start] & 0xFF));
		}

		return sb.toString();

	}

	public static String toUtf8String(byte[] inp) {
		return decodeUtf8(inp);
	}

	/**
	 * A new CharsetDecoder reports malformed input rather than replacing it, so bad bytes raise
	 * the encoding error, while an unknown charset or a bad range gives the charset error.
	 */
	private static String decode2(byte[] out, int start, int len, String setn) {
		try {
			Charset c = Charset.forName(setn);
			CharsetDecoder d = c.newDecoder();
			ByteBuffer bb = ByteBuffer.wrap(out, start, len);
			return d.decode(bb).toString();
		} catch (CharacterCodingException cce) {
			throw new RuntimeException("Wrong " + setn + " encoding.");
		} catch (Exception e) {
			throw new RuntimeException("Charset error: " + setn + ".");
		}
	}

	public static byte[] toUtf8Bytes(String inp) {
		byte[] ret;
		try {
			ret = inp.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			ret = toBytes(inp);
		}
		return ret;
	}

	/**
	 * Chars above 255 are dropped; each remaining char becomes one byte.
	 */
	public static byte[] toBytes(String str) {

		byte[] out = null;

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (c <= 255)
					bos.write((byte) c);
			}
			out = bos.toByteArray();
			bos.close();
		} catch (Exception e) {
		}

		return out;

	}

	public static String decodeUtf8(byte[] inp) {
		int index;

		// get rid of UTF8 BOM

		while (inp.length > 3	&& ((inp[0] & 0x00FF) == 0x00EF)
								&& ((inp[1] & 0x00FF) == 0x00BB)
								&& ((inp[2] & 0x00FF) == 0x00BF)) {
	
			// One mark is removed per pass, and the loop repeats while more than three bytes
			// remain and they still begin with a mark.
			index = 3;

			inp = copyRange(inp, index, inp.length);
		}

		return decodeUtf8Range(inp, 0, inp.length);
	}

	public static String decodeUtf8Range(byte[] out, int start, int len) {
		return decode2(out, start, len, "UTF-8");
	}

	public static int identity(int v) {
		return v;
	}

	/**
	 * Masks off the top byte and left-pads to six lowercase hex digits: 0xFF00FF00 gives
	 * "#00ff00".
	 */
	public static String toHexColor(int c) {
		String s = Integer.toString(0x00FFFFFF & c, 16);
		for (; s.length() < 6; s = '0' + s);
		return "#" + s;
	}

	/**
	 * Deletes one space from the first double space until none remain, then trims, so "a   b "
	 * becomes "a b".
	 */
	public static String collapseSpaces(String inp) {
		int match;
		StringBuilder s = new StringBuilder(inp);

		while ((match = s.toString().indexOf("  ")) != -1)
			s.deleteCharAt(match);

		return s.toString().trim();

	}

	/**
	 * Gets the binary representation of a number with reversed digit order.
	 */
	public static String toReversedBinary(int value) {
		return (new StringBuilder(Integer.toBinaryString(value))).reverse().toString();
	}

	/**
	 * Parses a number from binary representation with reversed digit order.
	 */
	public static int parseReversedBinary(String str) {
		// Returns 0 when the reversed text is not valid base 2; "011" reverses to "110" and gives
		// 6.
		int res = 0;
		try {
			res = Integer.parseInt((new StringBuilder(str)).reverse().toString(), 2);
		} catch (NumberFormatException e) {
		}
		return res;
	}

}
