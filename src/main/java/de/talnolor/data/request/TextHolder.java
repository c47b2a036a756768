package de.talnolor.data.request;

/**
 * Minimal text container
 */
public class TextHolder {
	private String text;

	/**
	 * Returns the held text, which may be null.
	 */
	public String getText() {
		return text;
	}

}
