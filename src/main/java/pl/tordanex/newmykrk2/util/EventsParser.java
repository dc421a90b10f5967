/*
 * Downloads an XML list of events from a web address and turns each wydarzenie element into a
 * Wydarzenie. During parsing it fetches each event's photo into a local directory and stores the
 * saved path on the event. loadEvents opens the stream and passes it to parseEvents, which calls
 * downloadImage once per event, so parsing does a network request for every photo. Dates are
 * parsed and formatted again with one fixed pattern. A malformed date or number, or a missing
 * element, aborts the whole list.
 */
package pl.tordanex.newmykrk2.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import pl.tordanex.newmykrk2.model.Wydarzenie;

/**
 * Klasa zawierająca narzędzia do pobierania i parsowania danych
 * na temat wydarzeń.
 *
 */
public class EventsParser {
	
	/**
	 * Fixed directory for event photos, kept apart from the Context-based paths in AppPaths.
	 */
	private static String eventsDir = "/data/data/pl.tordanex.newmykrk2/kalendarium";
	
	/**
	 * Metoda pobierająca dane dotyczące wydarzeń.
	 * 
	 * @param address - adres usługi webowej.
	 * @return Kolekcja wydarzeń.
	 * @throws MalformedURLException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParseException
	 */
	public static Collection<Wydarzenie> loadEvents(String address) throws MalformedURLException, 
																			ParserConfigurationException, 
																			SAXException, 
																			IOException, 
																			ParseException {
		// normalizeUrl returns its argument unchanged, so the address is used as given.
		address = normalizeUrl(address);
		URL url = new URL(address);
		return EventsParser.parseEvents(url.openStream());
	}
    
    public static String normalizeUrl(String address) {
        return address;
    }
	
	/**
	 * Saves the image as the event id followed by everything from the URL's last dot; for example,
	 * id 7 and ".../a.jpg" give "7.jpg" in the events directory. An existing file is reused
	 * without copying, but the URL stream is opened first, so an unreachable URL returns null even
	 * then. URL and I/O errors return null. A URL with no dot makes substring(-1) throw
	 * StringIndexOutOfBoundsException, which is not caught here.
	 */
	public static String  downloadImage(final int id, String imgUrl) {
		
		try {
			
			File file = new File(eventsDir);
			// mkdir creates only the last directory level, so the parent must already exist.
			if (!file.exists()){
				file.mkdir();
			}
			URL url = new URL(imgUrl);
			InputStream input = url.openStream();
			String path = eventsDir + "/" + id + imgUrl.substring(imgUrl.lastIndexOf("."));
			Log.d("Image URL", imgUrl);
			Log.d("Path", path);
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
	
	private static Collection<Wydarzenie> parseEvents(InputStream stream) throws
																			ParserConfigurationException, 
																			SAXException, 
																			IOException,
																			ParseException {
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
		NodeList nodes = document.getElementsByTagName("wydarzenie");
		// Both date elements must match year-month-day hours:minutes:seconds. Parsing and then
		// formatting gives a normalized string, and a mismatch throws ParseException out of the
		// whole parse.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ArrayList<Wydarzenie> events = new ArrayList<Wydarzenie>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element eventElement = (Element)node;
				Wydarzenie event = new Wydarzenie();
				// The id is set only when its text is non-empty; non-numeric text throws
				// NumberFormatException.
				if(!getElementText("id",eventElement).equals(""))
					event.setId(Integer.parseInt(getElementText("id", eventElement)));
				event.setNazwa(getElementText("nazwa", eventElement));
				event.setDateOd(df.format(df.parse(getElementText("dateOd", eventElement))));
				event.setDataDo(df.format(df.parse(getElementText("dataDo", eventElement))));
				if(!getElementText("grupaId",eventElement).equals(""))
					event.setGrupaId(Integer.parseInt(getElementText("grupaId", eventElement)));
				event.setGrupaNazwa(getElementText("grupaNazwa", eventElement));
				event.setAdres(getElementText("adres", eventElement));
				event.setOpis(getElementText("opis", eventElement));
				String imgUrl = getElementText("foto", eventElement);
				// The photo is fetched on the parsing thread and named after the event id set
				// above.
				String imgPath = downloadImage(event.getId(), imgUrl);
				event.setImage(imgPath);
				events.add(event);
			}
		}
		return events;
		
	}
	 
	/**
	 * Returns the text of the first descendant with that tag name. An absent element makes item(0)
	 * null, and the call throws NullPointerException.
	 */
	private static String getElementText(String elementName, Element element) {
		return element.getElementsByTagName(elementName).item(0).getTextContent();
	}

}
