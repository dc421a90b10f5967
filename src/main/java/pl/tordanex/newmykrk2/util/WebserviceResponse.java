/*
 * Holds the path, size and version read from a web service XML reply. parse cuts each value out by
 * string search between its opening and closing tags. It signals failure by logging and returning
 * null instead of throwing.
 */
package pl.tordanex.newmykrk2.util;

import android.util.Log;

public class WebserviceResponse {

	private String version;

	private String url;

	private String length;

	/**
	 * Private: instances come only from parse.
	 */
	private WebserviceResponse(String version, String urlStr, String length) {
		this.version = version;
		this.url = urlStr;
		this.length = length;
	}

	@Override
	public String toString() {
		return "WebserviceResponce [version=" + version + ", urlStr=" + url + ", length=" + length + "]";
	}

	public static WebserviceResponse parse(String xml) {
		Log.d("WebserviceResponce", xml);
		WebserviceResponse webserviceResponse = null;
		String urlStr;
		String length;
		String version;
		try {
			// The 10 and 13 are the lengths of "<ns2:path>", "<ns2:size>" and "<ns2:version>". For
			// example, "<ns2:path>/a</ns2:path>" gives "/a". Only the first occurrence of each tag
			// counts.
			urlStr = xml.substring(xml.indexOf("<ns2:path>") + 10, xml.indexOf("</ns2:path>"));
			length = xml.substring(xml.indexOf("<ns2:size>") + 10, xml.indexOf("</ns2:size>"));
			version = xml.substring(xml.indexOf("<ns2:version>") + 13, xml.indexOf("</ns2:version>"));
			webserviceResponse = new WebserviceResponse(version, urlStr, length);
		} catch (Exception e) {
			Log.e("WebserviceResponce", e.toString());
		}
		return webserviceResponse;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String urlStr) {
		this.url = urlStr;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}
}
