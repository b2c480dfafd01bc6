package com.dalretra.mdm.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @description
 * This class provides a method to read the contents of an element node 
 * within the node's start_tag and end_tag.
 */

public class TextValueParser extends XmlValueParser{

	@Override
	public String readValue(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		return parser.nextText();
	}
}
