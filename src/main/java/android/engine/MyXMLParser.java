/*
 * Parses an XML response string into ResponseDetail objects with a SAX parser. The caller
 * constructs the parser with a type string, calls parse, then reads the collected list through
 * getResponseDetail. The inner handler gathers character data into a shared builder that is reset
 * at every start and end tag. When an element inside a root element closes, its local name is
 * matched, ignoring case, against the tag-name fields, and its text goes into the matching field
 * of the current object; that object joins the list when the root closes. Nothing is stored unless
 * the constructor's type is getResponseXML, compared ignoring case.
 */
package android.engine;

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

public class MyXMLParser
{
	/**
	 * Tag names, compared with element local names ignoring case; the root tag opens and closes
	 * one ResponseDetail.
	 */
	String ROOT_TAG = "root";
	/**
	 * Static, so constructing any instance changes the type that every instance's handler checks
	 * while parsing.
	 */
	public static String XML_TYPE;
	String ads_start_day = "adstartday";
	String remove_text = "removeapptext";
	String remove_url = "removeappurl";
	String review_prompt = "reviewprompt";
	String buy_prompt = "buyappprompt";
	String download_prompt = "downloadappprompt";
	String review_text = "reviewtext";
	String review_url = "reviewurl";
	String buy_text = "buyapptext";
	String buy_url = "buyappurl";
	String more_text = "moreapptext";
	String more_url = "moreappurl";
	String version_text = "versiontext";
	String version_url = "versionurl";
	String version_no = "versionupdate";
	String version_timeChk = "versiontimercheck";
	String fullads_enabled = "fulladsdisable";	
	String fullads_enabledEntry = "fulladsstart";	
	String fullads_enabledexit = "fulladsend";
	String wait_timer= "waittimer";
	String error_report = "errorstatus";
	String banner_id = "defaultbannerukey";
	String banner_fetch_time = "defaultbannerfetchtime";
	String broadDetail = "broadcastdata";
	String fullID = "defaultfullbannerukey";
	String notificationStatus= "pushnotificationstatus";

	/**
	 * Grows across calls to parse on the same instance; nothing here clears it.
	 */
	ArrayList<ResponseDetail> responseList = new ArrayList<ResponseDetail>();

	/**
	 * Created by the handler at the start of each document, so it is null until a parse begins.
	 */
	private StringBuilder builder;
	
	public MyXMLParser(String xmlType)
	{
		XML_TYPE = xmlType;
		System.out.println("<<horoxml");

	}

	/**
	 * Parses synchronously and appends results to responseList. Any setup or parse exception is
	 * printed and swallowed, so objects whose root closed before the error stay in the list and
	 * the caller gets no failure signal.
	 */
	public void parse(String xml)
	{
		System.out.println("<<inside parse");
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespace awareness on, the handler receives the unprefixed local name, which is
		// what every tag comparison uses.
		factory.setNamespaceAware(true);
		try
		{
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			RssHandler handler = new RssHandler();
			xmlReader.setContentHandler(handler);
			// never load external entities referenced by the document
			xmlReader.setEntityResolver(new EntityResolver()
			{
				@Override
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			ByteArrayInputStream bytsrm = new ByteArrayInputStream(
					xml.getBytes());
			
			xmlReader.parse(new InputSource(bytsrm));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Inner class, so it writes straight into the outer builder and responseList and reads the
	 * tag-name fields.
	 */
	class RssHandler extends DefaultHandler
	{

		/**
		 * Null until the first root start tag, so elements before it are ignored. It still points
		 * at the last object after its root closes, so tags that appear later write into an object
		 * already in the list.
		 */
		ResponseDetail responsedetail_obj;
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException
		{
			super.characters(ch, start, length);
			// SAX may deliver one element's text in several calls, so chunks are appended rather
			// than assigned.
			builder.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException
		{
			super.endElement(uri, localName, name);
			System.out.println("<<inside end element");
			// Any other type leaves every field unset, though the builder is still cleared below.
			if (XML_TYPE.equalsIgnoreCase("getResponseXML"))
			{
				if (responsedetail_obj != null)
				{
					// For <root><adstartday>3</adstartday></root>, the root start creates the
					// object, the adstartday start clears the builder, characters appends 3, and
					// this end tag stores "3" in _startday.
					if (localName.equalsIgnoreCase(ads_start_day))
					{
						// builder holds the text since this element's start tag. Values are not
						// trimmed.
						responsedetail_obj._startday = builder.toString();
						System.out.println("<<horoname="+responsedetail_obj._startday);
					}
					else if (localName.equalsIgnoreCase(remove_text))
					{
						responsedetail_obj._removeTxt = builder.toString();
					}
					else if (localName.equalsIgnoreCase(remove_url))
					{
						responsedetail_obj._removeUrl = builder.toString();
					}
					else if (localName.equalsIgnoreCase(review_prompt))
					{
						responsedetail_obj._review = builder.toString();
					}
					else if (localName.equalsIgnoreCase(buy_prompt))
					{
						responsedetail_obj._buy = builder.toString();
					}
					else if (localName.equalsIgnoreCase(download_prompt))
					{
						// The downloadappprompt tag is stored in _more.
						responsedetail_obj._more = builder.toString();
					}
					else if (localName.equalsIgnoreCase(buy_text))
					{
						responsedetail_obj._buyTxt = builder.toString();
					}
					else if (localName.equalsIgnoreCase(buy_url))
					{
						responsedetail_obj._buyUrl = builder.toString();
					}
					else if (localName.equalsIgnoreCase(review_text))
					{
						responsedetail_obj._reviewTxt = builder.toString();
					}
					else if (localName.equalsIgnoreCase(review_url))
					{
						responsedetail_obj._reviewUrl = builder.toString();
					}
					else if (localName.equalsIgnoreCase(more_text))
					{
						responsedetail_obj._moreTxt = builder.toString();
					}
					else if (localName.equalsIgnoreCase(more_url))
					{
						responsedetail_obj._moreUrl = builder.toString();
					}
					else if (localName.equalsIgnoreCase(version_text))
					{
						responsedetail_obj._versionTxt = builder.toString();
					}
					else if (localName.equalsIgnoreCase(version_url))
					{
						responsedetail_obj._versionUrl = builder.toString();
					}
					else if (localName.equalsIgnoreCase(version_timeChk))
					{
						responsedetail_obj._versionTimeChk = builder.toString();
					}
					else if (localName.equalsIgnoreCase(version_no))
					{
						responsedetail_obj._versionNo = builder.toString();
					}
					else if (localName.equalsIgnoreCase(fullads_enabled))
					{
						responsedetail_obj._fulladsEnabled = builder.toString();
					}
					else if (localName.equalsIgnoreCase(fullads_enabledEntry))
					{
						responsedetail_obj._fulladsEnabledEntry = builder.toString();
					}
					
					else if (localName.equalsIgnoreCase(fullads_enabledexit))
					{
						responsedetail_obj._fulladsEnabledExit = builder.toString();
					}
					else if (localName.equalsIgnoreCase(error_report))
					{
						responsedetail_obj._errorReport= builder.toString();
					}
					
					else if (localName.equalsIgnoreCase(wait_timer))
					{
						responsedetail_obj._waitTimer = builder.toString();
					}
					
					else if (localName.equalsIgnoreCase(banner_id))
					{
						responsedetail_obj._bannerUID = builder.toString();
					}
					else if (localName.equalsIgnoreCase(banner_fetch_time))
					{
						responsedetail_obj._bannerFetchtime = builder.toString();
					}
					
					else if (localName.equalsIgnoreCase(broadDetail))
					{
						responsedetail_obj._broadDetail = builder.toString();
					}
					else if (localName.equalsIgnoreCase(fullID))
					{
						responsedetail_obj._fullUID = builder.toString();
					}
					else if (localName.equalsIgnoreCase(notificationStatus))
					{
						responsedetail_obj._notificationStatus = builder.toString();
					}
					//--->to add the object in the list
					else if(localName.equalsIgnoreCase(ROOT_TAG))
					{
						// Added only at the root's end tag, after its children have filled it; a
						// root whose end tag is never reached, as when parsing stops midway, is
						// not added.
						responseList.add(responsedetail_obj);
					}
				}
			}
			// Cleared after every end tag, matched or not, and at every start tag, so one element's
			// text never leaks into the next.
			builder.setLength(0);
		}

		@Override
		public void startDocument() throws SAXException
		{
			super.startDocument();
			// A fresh builder per document, ready before any characters arrive.
			builder = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException
		{
			super.startElement(uri, localName, name, attributes);
			// Whitespace between elements is dropped, so a value holds only its element's text.
			builder.setLength(0);
			
			if (XML_TYPE.equalsIgnoreCase("getResponseXML"))
			{
				if (localName.equalsIgnoreCase(ROOT_TAG))
				{
					// Each root start replaces the current object, so several root elements yield
					// several list entries.
					responsedetail_obj = new ResponseDetail();
				}
			}
		}

	}

	public ArrayList<ResponseDetail> getResponseDetail()
	{
		// Returns the list object itself, so later parses on this instance show up in it and
		// changes the caller makes affect it.
		return responseList;
	}
	
	
}
