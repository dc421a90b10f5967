/*
 * Parses an RSS feed, from a URL or a string, into RssObject items, downloading each item's media
 * image into a local directory and recording the saved path. parseFeed reads the channel's
 * atom:link href once and sets it as the UId of every item. It numbers items from 1 in document
 * order and takes each item id from the last path segment of its guid. The comments text becomes
 * the description and is passed through Html.fromHtml with a ZalacznikiImageGetter, whose returned
 * text is not kept. A missing required element, a malformed date or a malformed id aborts the
 * whole feed.
 */
package pl.tordanex.newmykrk2.util;

import android.text.Html;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import pl.tordanex.newmykrk2.model.RssObject;

/**
 * Klasa zawierająca narzędzia do pobierania i parsowania strumienia RSS.
 *
 */
public class RssParser {
	
	/**
	 * mkdir below creates only this last level, so its parent must already exist.
	 */
	private static String rssDir = "/data/data/pl.tordanex.newmykrk2/rss";
	
	private RssParser() {}

	private static Collection<RssObject> parseFeed(InputStream stream)
			throws ParserConfigurationException, SAXException, IOException, ParseException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// external entities are not resolved where the parser allows switching them off
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(stream);
		document.getDocumentElement().normalize();
		NodeList nodes = document.getElementsByTagName("item");
		// The factory is not namespace-aware, so "atom:link" is matched by its literal prefixed
		// name. The first such element must have an href, or a NullPointerException ends the
		// parse.
		Node uid = document.getElementsByTagName("atom:link").item(0);
		String uidValue = uid.getAttributes().getNamedItem("href").getNodeValue();
		ArrayList<RssObject> rssObjects = new ArrayList<RssObject>();
		// Day and month names in pubDate are English, so Locale.US keeps parsing independent of
		// the device language.
		SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element itemElement = (Element)node;
				RssObject rssObject = new RssObject();
				rssObject.setSummary(getElementText("description", itemElement));
				rssObject.setDescription(getElementText("comments", itemElement));
				// Order is the item's position in the node list plus one, so the first item gets
				// 1.
				rssObject.setOrder(i + 1);
				rssObject.setLink(getElementText("link", itemElement));
				rssObject.setPublicationDate(df.parse(getElementText("pubDate", itemElement)));
				rssObject.setTitle(getElementText("title", itemElement));
				String idStr = getElementText("guid", itemElement);
				rssObject.setUId(uidValue);
				// The id is the text after the last slash of guid, so ".../news/123" gives 123.
				// With no slash, lastIndexOf gives -1 and the whole guid is parsed. A non-numeric
				// tail throws NumberFormatException.
				rssObject.setId(Integer.parseInt(idStr.substring(idStr.lastIndexOf("/")+1)));
				// Reuses uid for the item's first media:content element, which must exist and have
				// a url attribute.
				uid = itemElement.getElementsByTagName("media:content").item(0);
				String imgUrl = uid.getAttributes().getNamedItem("url").getNodeValue();
				String imgPath = downloadImage(rssObject.getId(), imgUrl);
				rssObject.setImage(imgPath);
				ZalacznikiImageGetter zalImgGetter = new ZalacznikiImageGetter(true);
				Html.fromHtml(rssObject.getDescription(), zalImgGetter, null);
				rssObjects.add(rssObject);
			}
		}		
		return rssObjects;
	}
		
	/**
	 * Saves the image as the id followed by everything from the URL's last dot, so id 42 and
	 * ".../p.png" give "42.png" in the rss directory. An existing file is reused without copying,
	 * but the URL stream is opened first. URL and I/O errors return null.
	 */
	public static String downloadImage(final int id, String imgUrl) {
		
		try {
			Log.v("RssUtils", imgUrl);
			File file = new File(rssDir);
			if (!file.exists()){
				file.mkdir();
			}
			URL url = new URL(imgUrl);
			InputStream input = url.openStream();
			String path = rssDir + "/" + id + imgUrl.substring(imgUrl.lastIndexOf("."));
			file = new File(path);
			if (file.exists()){
				input.close();
				return path;
			}
			FileOutputStream output = new FileOutputStream(path);
			int len;
			byte[] buffer = new byte[2048];
			while((len=input.read(buffer)) != -1){
				output.write(buffer, 0, len);
			}
			input.close();
			output.close();
			return path;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * Wystawia główną metodę parsującą.
	 * Przekazuje ją do metody prywatnej.
	 * 
	 * @param rssStr - wejściowa zawartość strumienia.
	 * @return Kolekcja parsowanych obiektów
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public static Collection<RssObject> parseFeedString(String rssStr) throws
			UnsupportedEncodingException, 
			ParserConfigurationException, 
			SAXException, 
			IOException, 
			ParseException {
				// The string is encoded as UTF-8 bytes because the DOM parser reads from a byte
				// stream.
				ByteArrayInputStream bais = new ByteArrayInputStream(rssStr.getBytes("utf-8"));
				return RssParser.parseFeed(bais);
				
			}
	
	/**
	 * Returns the value of the first child node of the first matching element, or "" when that
	 * element has no children. Only the first child is read. A missing element throws
	 * NullPointerException.
	 */
	private static String getElementText(String elementName, Element element) {
		NodeList itemNodeList = element.getElementsByTagName(elementName).item(0).getChildNodes();
		return itemNodeList.item(0) == null ? "" : itemNodeList.item(0).getNodeValue();
	}

	public static Collection<RssObject> loadFeed(String u) throws MalformedURLException, ParserConfigurationException, SAXException, IOException, ParseException {
		u = toFeedUrl(u);
		URL url = new URL(u);
		return RssParser.parseFeed(url.openStream());
	}
	
	/**
	 * Only addresses containing the komunikaty feed path are rewritten, with every "/rss/"
	 * replaced by "/app_rss/". Other addresses pass through unchanged.
	 */
	public static String toFeedUrl(String u) {
		if (u.contains("krakow.pl/feeds/rss/komunikaty"))
			return u.replace("/rss/", "/app_rss/");
		else 
			return u;
	}

}
