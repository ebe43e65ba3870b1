/*
 * Parses downloaded ad XML with SAX into a list of ad records held in a static list. parse() first
 * resets that list and replaces every '&' with '~'. It then streams the text through RssHandler,
 * which opens a new record at each "Ads" element, copies the text of each known child element into
 * that record when the child closes, and appends the record when "Ads" closes. The handler writes
 * through the outer instance's builder and full_ads_details fields, so removeListData only has a
 * record to remove after parse has run on the same instance. A parse failure is printed and
 * swallowed, and any records added before it stay in the list.
 */
package android.engine;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class FullAdsParser {
	/**
	 * Replaced by a new empty list on every parse call and shared by all instances; it is null
	 * until the first parse, so Get_DETAILS returns null before then.
	 */
	public static ArrayList<FULL_ADS_DETAILS> full_ads_details_data;
	public static boolean isDataLoaded = false;
	
	/**
	 * Shared ad settings; the string fields start as "NA", and the count and times fields start at
	 * 3 and 5, the same values as the record defaults for Counter and Times.
	 */
	public static String ADS_SRC="NA";
	public static String ADS_LINK="NA";
	public static String ADS_ID="NA";
	public static int ADS_COUNT=3;
	public static int ADS_TIMES=5;
	public static String ADS_BEACHON_URL="NA";	
	public static Bitmap ADS_BITMAP=null;
	public static boolean isFullAdsShownOnce = false;
	public static String URL = "http://ads.example/V4/Android/FullAd/AdsFullReq.php?Duc=A410&PID=1072&W=480&H=800&IMEI=000000000000000&AndroidID=0000000000000000";

	
	/**
	 * Tag names are matched with equalsIgnoreCase against the whole localName, so "Level" and
	 * "Leveltime" never match each other, and "SRC" matches the same as "Src".
	 */
	String SRC_TAG="Src";
	String LINK_TAG="Link";
	String ID_TAG="Id";
	String COUNTER_TAG="Counter";
	String TIMES_TAG="Times";
	String BEACON_TAG="Beacon";
	String LEVEL_TAG="Level";
	String LEVELTIME_TAG="Leveltime";
	
	/**
	 * Each element with this name opens a new record when it starts and adds that record to the
	 * list when it ends.
	 */
	String ROOT_TAG="Ads";
	/**
	 * Record being filled; after parse it still refers to the last "Ads" element seen, which
	 * removeListData removes.
	 */
	FULL_ADS_DETAILS full_ads_details;
	/**
	 * SAX callbacks that fill full_ads_details from element text; they read localName only, which
	 * works because parse makes the factory namespace-aware.
	 */
	class RssHandler extends DefaultHandler {

	        // Called when tag starts
		@Override
	        public void startElement(String uri, String localName, String name,Attributes attributes) throws SAXException {
	                super.startElement(uri, localName, name, attributes);
	                // Whitespace between elements is dropped, so a value holds only its element's text.
	                builder.setLength(0);
	                // A known child tag outside any "Ads" element closes with this field still
	                // null, so endElement throws NullPointerException, which parse catches and
	                // prints.
	                if (localName.equalsIgnoreCase(ROOT_TAG)) {
	                	full_ads_details = new FULL_ADS_DETAILS();
	                }
	        }

	        // Called when tag closing
	        @Override
	        public void endElement(String uri, String localName, String name)throws SAXException {
	                super.endElement(uri, localName, name);
	                // The stored value is the text gathered since this element started, e.g.
	                // <Src>a.png</Src> stores "a.png"; the checks are independent, but at most one
	                // matches a given name.
	                if(localName.equalsIgnoreCase(SRC_TAG)) {
	                	full_ads_details.SRC_TAG_DATA = builder.toString();
	                	System.out.println("Adding SRC_TAG "+builder.toString());
	                }
	                if(localName.equalsIgnoreCase(LINK_TAG)) {
	                	full_ads_details.LINK_TAG_DATA = builder.toString();
	                	System.out.println("Adding LINK_TAG "+builder.toString());
	                }
	                
	                
	                if(localName.equalsIgnoreCase(ID_TAG)) {
	                	full_ads_details.ID_TAG_DATA = builder.toString();
	                	System.out.println("Adding ID_TAG "+builder.toString());
	                }
	                
	                if(localName.equalsIgnoreCase(COUNTER_TAG)) {
	                	full_ads_details.COUNTER_TAG_DATA = builder.toString();
	                	System.out.println("Adding COUNTER_TAG "+builder.toString());
	                }
	                
	                if(localName.equalsIgnoreCase(TIMES_TAG)) {
	                	full_ads_details.TIMES_TAG_DATA = builder.toString();
	                	System.out.println("Adding TIMES_TAG "+builder.toString());
	                }
	                if(localName.equalsIgnoreCase(BEACON_TAG)) {
	                	// Beacon text goes into BEACHON_TAG_DATA.
	                	full_ads_details.BEACHON_TAG_DATA = builder.toString();
	                	System.out.println("Adding TIMES_TAG "+builder.toString());
	                }
	                
	                if(localName.equalsIgnoreCase(LEVEL_TAG)) {
	                	full_ads_details.LEVEL_TAG_DATA = builder.toString();
	                	System.out.println("Adding LEVEL_TAG_DATA "+builder.toString());
	                }
	                
	                if(localName.equalsIgnoreCase(LEVELTIME_TAG)) {
	                	full_ads_details.LEVELTIME_TAG_DATA = builder.toString();
	                	System.out.println("Adding LEVELTIME_TAG_DATA "+builder.toString());
	                }
	                // A document with two "Ads" elements yields two records, in document order.
	                if(localName.equalsIgnoreCase(ROOT_TAG)) {
	                	full_ads_details_data.add(full_ads_details);
	                	System.out.println("Adding Root "+full_ads_details_data);
	                }

	                // Clear the builder
	                builder.setLength(0);
	        }

	        // Called to get tag characters
	        @Override
	        public void characters(char[] ch, int start, int length)throws SAXException {
	                super.characters(ch, start, length);
	                // SAX may deliver one element's text in several chunks, so each chunk is
	                // appended rather than assigned.
	                builder.append(ch, start, length);
	                System.out.println("+++++2 Builder.String="+new String(builder));
	        }

	        @Override
	        public void startDocument() throws SAXException {
	                super.startDocument();
	                // The buffer is created here, before any element callback can use it.
	                builder = new StringBuilder();
	        }
	}
	/**
	 * Inner, non-static record type, so an instance needs an enclosing FullAdsParser; every value
	 * is kept as a String.
	 */
	public class FULL_ADS_DETAILS
	{
		String SRC_TAG_DATA="";
		String LINK_TAG_DATA="";
		String ID_TAG_DATA="";
		/**
		 * Counter and Times fall back to "3" and "5" when the XML omits them; the other fields
		 * fall back to "".
		 */
		String COUNTER_TAG_DATA="3";
		String TIMES_TAG_DATA="5";
		String BEACHON_TAG_DATA="";
		String LEVEL_TAG_DATA="";
		String LEVELTIME_TAG_DATA="";
		
	}
	private StringBuilder builder;
	public void parse(String rawXml)
	{
		// The list is replaced before parsing, so records from an earlier call are dropped even if
		// this parse fails.
		full_ads_details_data=new ArrayList<FULL_ADS_DETAILS>();
		System.out.println("top news xml="+rawXml);
		// Every '&' becomes '~' before parsing, so entity references never reach the parser;
		// values that held "&amp;" come out as "~amp;".
		String xml=replaceChars(rawXml);
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // Namespace awareness makes the parser fill localName, which is the only name the handler
        // compares.
        spf.setNamespaceAware(true);
        try 
        {
        	 SAXParser sp = spf.newSAXParser();
             XMLReader xr = sp.getXMLReader();
             // Never resolve external entities from the downloaded XML
             xr.setEntityResolver(new EntityResolver() {
                 @Override
                 public InputSource resolveEntity(String publicId, String systemId) {
                     // Any external entity or DTD the document references is read as empty input,
                     // so nothing is fetched.
                     return new InputSource(new StringReader(""));
                 }
             });
             RssHandler mAdsHandler = new RssHandler();
             xr.setContentHandler(mAdsHandler);
             ByteArrayInputStream bytsrm =new ByteArrayInputStream(xml.getBytes());
             xr.parse(new InputSource(bytsrm));
             System.out.println("+++++1 Byte Stream=="+bytsrm);
        }
        catch(Exception e)
        {
        	// The exception ends parsing here, and parse returns normally.
        	e.printStackTrace();
        }	
	}
	/**
	 * Copies to a char array only when an '&' is present, e.g. "a&b" becomes "a~b"; strings
	 * without '&' are returned unchanged.
	 */
	public String replaceChars(String xmlString)
	{
	   char[] ch = new char[xmlString.length()];

	   if(xmlString.indexOf("&")!=-1)
	   {
	       xmlString.getChars(0,xmlString.length(),ch,0);
	       for(int i=0;i<ch.length;i++)
	       {
	           if(ch[i]=='&')
	           {
	        	   ch[i]='~';
	           }
	       }
	       xmlString=new String(ch);
	       return xmlString;
	   }
	   else
	   {
	       return xmlString;
	   }
	}
	/**
	 * Returns the shared static list itself, so callers see and change the same records.
	 */
	public  ArrayList<FULL_ADS_DETAILS> Get_DETAILS()
	{
		return full_ads_details_data;
	}
	/**
	 * Removes, by reference, the record this instance built last; because the list is static, the
	 * removal is seen by every caller.
	 */
	public void removeListData() 
	{
		full_ads_details_data.remove(full_ads_details);
	}
	

}
