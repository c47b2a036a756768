/*
 * Checked exception that pairs an integer code with a text, readable through getText.
 */
package de.talnolor.app;

public final class CodedException extends Exception {

	private int code;

	private String text;

	public CodedException(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

}
