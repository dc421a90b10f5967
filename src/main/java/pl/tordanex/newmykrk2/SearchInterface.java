/*
 * Callback through which a caller passes the text to search for.
 */
package pl.tordanex.newmykrk2;

public interface SearchInterface {
	public void search(String text);
}
