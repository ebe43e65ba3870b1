/*
 * Parses a broadcast XML string with SAX into one BroadCastDetail and keeps it for
 * getbannerDetail. parse builds a namespace-aware reader with external entities turned off and
 * feeds it the string's bytes. The inner RssHandler collects each element's text in the shared
 * builder, copies it into the matching detail field when the element closes, and publishes the
 * detail to the outer object when the root element closes. The handler acts only when the static
 * XML_TYPE, set by the constructor, equals "getBroadXML" ignoring case. Parse errors are printed
 * and swallowed, so callers must check getbannerDetail for null.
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

public class BroadCastParser {
	
	 public static String BROAD_TYPE="NA";
	 public static String BROAD_ID="NA";
	 public static String BROAD_HEADER="NA";
	 public static String BROAD_TEXT="NA";
	 public static String BROAD_IMGLINK="NA";
	 public static String BROAD_BTNLINK="NA";
	 public static String BROAD_BTNTEXT="NA";
	 public static  boolean isBroadDataLoaded=false;
	
	 static  int broadTotalCounter=5;
	 static  int broadNavigateCounter=4;
	 static  int isBoradEnable=0;
	 static  int broadCurntNavigateCnter=0;
	 static  int broadtotalShown=0;
	 
	 
	 
	private StringBuilder builder;	
	/**
	 * The opening root tag starts a fresh detail in the handler and the closing one publishes it;
	 * every tag name here is compared with the element's local name, ignoring case.
	 */
	String ROOT_TAG = "root";

	 
	 String BROADCAST_TYPE_TAG="broadcasttype";
	 String BROADCAST_ID_TAG="broadcastid";
	 String BROADCAST_HEADER_TAG="broadcastheader";
	 String BROADCAST_TEXT_TAG="broadcasttext";
	 String BROADCAST_IMGLINK_TAG="broadcastimagelink";
	 String BROADCAST_BTNLINK_TAG="broadcastbuttonlink";
	 String BROADCAST_BTNTEXT_TAG="broadcastbuttontext";
	 
	 
	 
	ArrayList<BroadCastDetail> bannerList = new ArrayList<BroadCastDetail>();
	/**
	 * Result of the last parse that reached a closing root tag; null on a new parser until then,
	 * and a later failed parse leaves the earlier result in place.
	 */
	BroadCastDetail broadcast_obj=null;
	/**
	 * Static, so each constructor call changes the type seen by every parser of this class.
	 */
	public static String XML_TYPE;

	public BroadCastParser(String xmlType) {
		XML_TYPE = xmlType;
		System.out.println("<<horoxml");
	}
	public void parse(String xml) {
		System.out.println("<<inside parse");
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			// Don't resolve external entities
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			RssHandler handler = new RssHandler();
			xmlReader.setContentHandler(handler);
			// getBytes uses the platform default charset, so non-ASCII text only reads back
			// correctly if that charset matches the encoding the parser detects.
			ByteArrayInputStream bytsrm = new ByteArrayInputStream(
					xml.getBytes());
			xmlReader.parse(new InputSource(bytsrm));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BroadCastDetail getbannerDetail() {
		return broadcast_obj;
	}

	/**
	 * The SAX handler. It parses the incoming broadcast XML and fills in the
	 * broadcast detail.
	 */
	class RssHandler extends DefaultHandler {
		/**
		 * Handler-local detail, separate from the outer field of the same name; it is filled while
		 * parsing and only copied outward at the closing root tag.
		 */
		BroadCastDetail broadcast_obj;

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			// A parser may deliver one element's text in several calls, so chunks are appended
			// rather than assigned.
			builder.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			super.endElement(uri, localName, name);
			System.out.println("<<inside end element");
			// For <root><broadcastid>7</broadcastid></root>: the start tags create the detail and
			// clear the builder, "7" is appended, this branch stores _id = "7", and the closing
			// root publishes the detail. Elements met before any root start are ignored because
			// the detail is still null.
			if (XML_TYPE.equalsIgnoreCase("getBroadXML")
					&& broadcast_obj != null) {

				if (localName.equalsIgnoreCase(BROADCAST_TYPE_TAG)) {
					broadcast_obj._type=builder.toString();
					

				} else if (localName.equalsIgnoreCase(BROADCAST_ID_TAG)) {
					broadcast_obj._id=builder.toString();
				}
				else if (localName.equalsIgnoreCase(BROADCAST_TEXT_TAG)) {
					broadcast_obj._text=builder.toString();
				}
				else if (localName.equalsIgnoreCase(BROADCAST_HEADER_TAG )) {
					broadcast_obj._header=builder.toString();
				}
				else if (localName.equalsIgnoreCase(BROADCAST_IMGLINK_TAG )) {
					broadcast_obj._imglink=builder.toString();
				}	
				else if (localName.equalsIgnoreCase(BROADCAST_BTNTEXT_TAG )) {
					broadcast_obj._btntext=builder.toString();
				}
				else if (localName.equalsIgnoreCase(BROADCAST_BTNLINK_TAG )) {
					broadcast_obj._btnlink=builder.toString();
				}
				else if (localName.equalsIgnoreCase(ROOT_TAG )) {
					
					BroadCastParser.this.broadcast_obj = broadcast_obj;

				}

			}
			// Clears the text after every closing tag; each opening tag clears it too.
			builder.setLength(0);
		}


		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			// The builder is created here, so characters and the tag callbacks rely on SAX calling
			// startDocument first.
			builder = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {

			super.startElement(uri, localName, name, attributes);
			// Whitespace between elements is dropped, so a value holds only its element's text.
			builder.setLength(0);
			if (XML_TYPE.equalsIgnoreCase("getBroadXML")) {

				if ((localName.equalsIgnoreCase(ROOT_TAG))) {
					broadcast_obj =new BroadCastDetail();
				
				}

			}

		}
	}
}
