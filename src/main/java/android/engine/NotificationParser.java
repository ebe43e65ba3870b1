/*
 * Parses a notification XML string with SAX and fills one NotificationDetail from the child
 * elements of a "root" element. parse builds a namespace-aware reader and feeds the string to the
 * inner RssHandler. The handler shares the outer builder and note_obj: characters gathers text,
 * startElement clears it and starts a new detail at each "root", and endElement copies the
 * gathered text into the matching field. The detail is published to getnotificationDetail only
 * when "root" closes, and only when the constructor was given "getResponseXML".
 */
package android.engine;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class NotificationParser {
	public static String ID = "NA";
	public static String TYPE = "NA";
	public static String HEADER = "NA";
	public static String TEXT = "NA";
	public static String ICON = "NA";
	public static String BANNER = "NA";
	public static String LINK = "NA";
	public static String COUNTER = "NA";
	private StringBuilder builder;
	NotificationDetail note_obj;
	String ROOT_TAG = "root";	
	String push_type = "pushtype";
	String push_id = "pushid";
	String push_header = "pushheader";
	String push_icon = "pushicon";
	String push_text = "pushtext";
	String push_banner = "pushbanner";	
	String push_link = "pushbuttonlink";
	String push_counter = "pushcounter";

	ArrayList<NotificationDetail> notificationList = new ArrayList<NotificationDetail>();	
	/**
	 * Static, so each new NotificationParser overwrites the type that every instance's handler
	 * compares against.
	 */
	public static String XML_TYPE;
	
	public NotificationParser(String XMLTYPE){
		XML_TYPE =XMLTYPE;
		System.out.println("<<horoxml");
	}
	
	public void parse(String xml) {
		 System.out.println("<<inside parse");
		SAXParserFactory factory = SAXParserFactory.newInstance();		
		// Namespace awareness makes the reader fill localName, which both handler callbacks match
		// tag names against.
		factory.setNamespaceAware(true);
		try {
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			// A reader that does not know a feature name throws, which is swallowed so parsing
			// still goes ahead with the reader's defaults.
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// parser does not support these features
			}
			RssHandler handler = new RssHandler();
			xmlReader.setContentHandler(handler);
			// The string is encoded with the platform default charset before parsing.
			ByteArrayInputStream bytsrm = new ByteArrayInputStream(
					xml.getBytes());
			xmlReader.parse(new InputSource(bytsrm));
		} catch (Exception e) {
			// Any setup or parse failure is only printed; note_obj then keeps whatever it held
			// before, null on a fresh parser.
			e.printStackTrace();
		}
        
	}
	
	/**
	 * Returns the detail from the last "root" element that closed, or null if none has, for
	 * example after malformed input or with another XML_TYPE.
	 */
	public NotificationDetail getnotificationDetail() {
		return note_obj;
	}
	
	class RssHandler extends DefaultHandler {
		/**
		 * Replaced at each "root" start and null until one is seen, so child values before any
		 * root are ignored.
		 */
		NotificationDetail notification_obj;
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			// SAX may split one element's text over several calls, so pieces are appended rather
			// than assigned.
			builder.append(ch, start, length);
		}

		public void endElement(String uri, String localName, String name)
				throws SAXException {
			super.endElement(uri, localName, name);
			System.out.println("<<inside end element");
			// Worked case: <root><pushid>7</pushid></root> creates the detail when root starts,
			// sets _id to "7" when pushid ends, and publishes it when root ends. A repeated child
			// tag overwrites the earlier value.
			if (XML_TYPE.equalsIgnoreCase("getResponseXML") && notification_obj!=null) {

				if (localName.equalsIgnoreCase(push_type)) {
					notification_obj._type = builder.toString();
					System.out.println("<<horoname="+notification_obj._type);

				} 
				else if (localName.equalsIgnoreCase(push_id)) { 
					notification_obj._id = builder.toString();

				} 
				else if (localName.equalsIgnoreCase(push_header)) { 
					notification_obj._header  = builder.toString();

				}
				else if (localName.equalsIgnoreCase(push_text)) { 
					notification_obj._text= builder.toString();

				}
				else if (localName.equalsIgnoreCase(push_link)) { 
					notification_obj._link = builder.toString();

				}
				else if (localName.equalsIgnoreCase(push_banner)) { 
					notification_obj._banner= builder.toString();

				}
				else if (localName.equalsIgnoreCase(push_counter)) { 
					notification_obj._counter = builder.toString();

				}
				 else if (localName.equalsIgnoreCase(push_icon)) { 
					notification_obj._icon= builder.toString();

				}
				 else if (localName.equalsIgnoreCase(ROOT_TAG)) {
					// Publishes by reference; a later root start makes a new object instead of
					// changing the one already handed out.
					note_obj = notification_obj;
				}
			}

			// Cleared after every end tag so a parent's text does not take in its children's
			// values.
			builder.setLength(0);
		}

		public void startDocument() throws SAXException {
			super.startDocument();
			// Created per document; the other callbacks need it, so they work only after
			// startDocument has run.
			builder = new StringBuilder();
		}

		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			// Whitespace between elements is dropped, so a value holds only its element's text.
			builder.setLength(0);
			if (XML_TYPE.equalsIgnoreCase("getResponseXML") && localName.equalsIgnoreCase(ROOT_TAG)) {
				notification_obj = new NotificationDetail();

			} 

		}
		
		

	}

}
