package com.dalretra.mdm.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @description This class provides the `value` of an attribute specified by an
 *              attribute name. 
 */
public class AttributeValueParser extends XmlValueParser {

	private String attrName;

	public AttributeValueParser(String attrName) {
		this.attrName = attrName;
	}

	@Override
	public String readValue(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		return parser.getAttributeValue(null, attrName);
	}

}
