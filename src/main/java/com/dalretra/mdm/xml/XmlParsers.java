/*
 * Creates namespace-aware XmlPullParser instances that read UTF-8 input from a stream, a byte
 * array or a string. All three overloads share one factory built in the static initializer. Each
 * overload sets namespace awareness on that factory before asking it for a parser. Exceptions are
 * printed and then rethrown to the caller.
 */
package com.dalretra.mdm.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A manager to create xml parser through XmlPullParser API.
 */
public abstract class XmlParsers {

	private static final String CHARSET = "UTF-8";

	/**
	 * Built once per class load and shared by all three overloads, so namespace awareness is set
	 * on this shared object on every call.
	 */
	private static XmlPullParserFactory factory;
	

	static {
		try {
			// If creation fails, the exception is only printed and the field stays null.
			factory = XmlPullParserFactory.newInstance();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}

	public static XmlPullParser createParser(InputStream inputStream)
			throws Exception {
		XmlPullParser parser = null;
		try {
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			parser.setInput(inputStream, CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return parser;
	}

	public static XmlPullParser createParser(byte[] xmlData) throws Exception {
		XmlPullParser parser = null;
		try {
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			parser.setInput(new ByteArrayInputStream(xmlData), CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return parser;
	}
	
	public static XmlPullParser createParser(String xmlString) throws Exception {
		XmlPullParser parser = null;
		try {
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			// The string is encoded to UTF-8 and declared as UTF-8, so the bytes and the declared
			// encoding match.
			parser.setInput(new ByteArrayInputStream(xmlString.getBytes(CHARSET)), CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return parser;
	}
}
