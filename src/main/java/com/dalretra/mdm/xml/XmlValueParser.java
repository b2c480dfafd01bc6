package com.dalretra.mdm.xml;

import com.dalretra.mdm.util.LogUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @description
 * This class provides methods to parse the 'value' of the attribute or the
 * contents within the start_tag and end_tag of an element node of an xml
 * element specified by the tag name.
 * 
 */

public abstract class XmlValueParser {
	
	private static final String TAG = XmlValueParser.class.getSimpleName();

	public String parseValue(String responseString, String lookForTagName) {

		XmlPullParser parser;
		try {
			parser = XmlParsers.createParser(responseString);
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					String tagname = parser.getName();
					if (lookForTagName.equals(tagname)) {
						return readValue(parser);
					}
					break;
				}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			LogUtil.d(TAG, "Parse XML  occurs errors:" + e.toString());
		}
		return null;

	}

	/**
	 * Method to implement to read the target node's value.
	 */
	abstract public String readValue(XmlPullParser parser)
			throws XmlPullParserException, IOException;

}
