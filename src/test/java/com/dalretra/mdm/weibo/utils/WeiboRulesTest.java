/*
 * Checks two rules of the Tencent share below the UI: how OAuthRequestSigner builds and encodes a
 * POST body, and that TencentTrustManager rejects a certificate chain not issued to Tencent. The
 * signer is given an OAuthSettings whose post only records the body, so no network is used.
 */
package com.dalretra.mdm.weibo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the Tencent share rests on: signing, encoding and the server check. */
@RunWith(RobolectricTestRunner.class)
public class WeiboRulesTest {

	@Test
	public void signerMovesClientIpAndEncodes() throws Exception {
		final List<String> sent = new ArrayList<String>();
		// post is overridden to record the body and return an empty reply, so each signer call
		// adds one entry to sent.
		OAuthRequestSigner signer = new OAuthRequestSigner(new OAuthSettings() {
			@Override
			public String post(String url, String params) {
				sent.add(params);
				return "";
			}
		});
		OAuthV2 oauth = new OAuthV2("http://r");
		oauth.setAppKey("k");
		oauth.setAccessToken("t");
		oauth.setOpenId("o");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("content", "a b*~中"));
		pairs.add(new BasicNameValuePair("clientip", "127.0.0.1"));
		signer.post("http://api/t/add", pairs, oauth);
		// In the expected body, content is percent-encoded as UTF-8 (space as %20, * as %2A, ~
		// kept, 中 as %E4%B8%AD). The oauth parameters follow, with clientip moved from the
		// caller's list into their place, and the body ends with oauth_version and scope.
		assertEquals("content=a%20b%2A~%E4%B8%AD&oauth_consumer_key=k&access_token=t&openid=o"
				+ "&clientip=127.0.0.1&oauth_version=2.a&scope=all", sent.get(0));
		pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("clientip", "10.1.2.3"));
		signer.post("http://api/t/add", pairs, oauth);
		// A clientip in the list updates the OAuthV2 object and appears once in the body;
		// splitting on the name gives one more piece than its count.
		assertEquals("10.1.2.3", oauth.getClientIp());
		assertEquals(1, sent.get(1).split("clientip").length - 1);
	}

	@Test
	public void trustManagerRefusesOtherNames() throws Exception {
		TencentTrustManager trust = new TencentTrustManager(new TlsSocketFactory());
		KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
		// Any certificate from the JDK's trust store serves as one not issued to Tencent; a null
		// password loads the store without an integrity check.
		cacerts.load(new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts"), null);
		X509Certificate other = (X509Certificate) cacerts.getCertificate(Collections.list(cacerts.aliases()).get(0));
		// A null chain must fail with a message about receiving, and the foreign chain with one
		// naming open.t.qq.com. The AssertionError thrown on acceptance is not a
		// CertificateException, so it is not caught.
		for (X509Certificate[] chain : new X509Certificate[][] { null, { other } }) {
			try {
				trust.checkServerTrusted(chain, "RSA");
				throw new AssertionError("accepted " + other.getSubjectDN());
			} catch (CertificateException expected) {
				assertTrue(expected.getMessage().contains(chain == null ? "receive" : "open.t.qq.com"));
			}
		}
	}
}
