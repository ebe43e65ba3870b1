/*
 * Parses a banner XML string with SAX into one BannerDetail holding an image string, a click link
 * and a unique key, and keeps it for getbannerDetail. parse sets up a namespace-aware reader with
 * external entities off. The inner RssHandler clears the shared builder at each tag, copies the
 * text of imagestr, clicklink and uniquekey into a detail created at the opening root tag, and
 * publishes that detail to the outer object when root closes. It acts only when the static
 * XML_TYPE equals "getResponseXML" ignoring case, and parse errors are printed and swallowed.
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

public class DefaultBannerParser {
	
	 public static String defaultbanner_src="NA";
	 public static String defaultbanner_click="NA";
	 public static  String defaultbanner_id="NA";
	 public static String defaultfull_src="NA";
	 public static String defaultfull_click="NA";
	public static  String defaultfull_id="NA";
	 
	 
	private StringBuilder builder;	
	String ROOT_TAG = "root";
	String IMAGE_STR_TAG = "imagestr";
	String IMAGE_CLICK_LINK_TAG = "clicklink";
    
	String IMAGE_ID="uniquekey";
	ArrayList<BannerDetail> bannerList = new ArrayList<BannerDetail>();
	/**
	 * Null until a parse reaches the closing root tag with the matching XML_TYPE; a failed later
	 * parse leaves any earlier result in place.
	 */
	BannerDetail bannerdetail_obj=null;
	/**
	 * Static, so each constructor call changes the type seen by every parser of this class.
	 */
	public static String XML_TYPE;

	public DefaultBannerParser(String xmlType) {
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
			ByteArrayInputStream bytsrm = new ByteArrayInputStream(
					xml.getBytes());
			xmlReader.parse(new InputSource(bytsrm));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BannerDetail getbannerDetail() {
		return bannerdetail_obj;
	}

	/**
	 * The SAX handler. It parses the incoming banner XML and fills in the
	 * banner detail.
	 */
	class RssHandler extends DefaultHandler {
		/**
		 * Separate from the outer field of the same name; only the closing root tag copies it
		 * outward, so a document cut off before then yields no detail.
		 */
		BannerDetail bannerdetail_obj;

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			builder.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			super.endElement(uri, localName, name);
			System.out.println("<<inside end element");
			// Example: <root><clicklink>x</clicklink></root> stores _clicklink = "x" here, then
			// publishes a detail whose other fields stay as BannerDetail left them.
			if (XML_TYPE.equalsIgnoreCase("getResponseXML")
					&& bannerdetail_obj != null) {

				if (localName.equalsIgnoreCase(IMAGE_STR_TAG)) {
					bannerdetail_obj._imagestr=builder.toString();
				}
				else if (localName.equalsIgnoreCase(IMAGE_CLICK_LINK_TAG)) {
					bannerdetail_obj._clicklink=builder.toString();
				}
				else if (localName.equalsIgnoreCase(IMAGE_ID )) {
					bannerdetail_obj._uniquekey=builder.toString();
				}		
				else if (localName.equalsIgnoreCase(ROOT_TAG )) {
					
					DefaultBannerParser.this.bannerdetail_obj = bannerdetail_obj;

				}

			}
			// Reset after every end tag, and at every start tag, so text never leaks into the next field.
			builder.setLength(0);
		}


		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			builder = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {

			super.startElement(uri, localName, name, attributes);
			// Whitespace between elements is dropped, so a value holds only its element's text.
			builder.setLength(0);
			if (XML_TYPE.equalsIgnoreCase("getResponseXML")) {

				if ((localName.equalsIgnoreCase(ROOT_TAG))) {
					bannerdetail_obj =new BannerDetail();
				}

			}

		}
	}
}
