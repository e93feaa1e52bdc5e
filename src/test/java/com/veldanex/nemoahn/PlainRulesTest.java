/*
 * Checks two pure rules without Android. XmppVendor picks a vendor from the hex number in an id,
 * and StringUtils.unescape reverses StringUtils.escape.
 */
package com.veldanex.nemoahn;

import static org.junit.Assert.assertEquals;

import com.veldanex.nemoahn.util.StringUtils;
import com.veldanex.nemoahn.xmpp.XmppVendor;
import com.veldanex.nemoahn.xmpp.XmppVendor.XMPPVendor;

import org.junit.Test;

public class PlainRulesTest {

	@Test
	public void xmppVendorTakesTheRangeOfTheHexNumberInTheId() {
		// The six characters after the first two are read as hex; ab00ffff and ab010000 sit on
		// either side of the first range boundary.
		assertEquals(XMPPVendor.XMPP_VENDOR_PARKLON, new XmppVendor("ab00ffff@vendor.example").getVendor());
		assertEquals(XMPPVendor.XMPP_VENDOR_VELDANEX, new XmppVendor("ab010000@vendor.example").getVendor());
		assertEquals(XMPPVendor.XMPP_VENDOR_JINHEUNG, new XmppVendor("ab037fff@vendor.example").getVendor());
		assertEquals(XMPPVendor.XMPP_VENDOR_CONOTEC, new XmppVendor("ab038000@vendor.example").getVendor());
		// An id without a domain is still read.
		assertEquals(XMPPVendor.XMPP_VENDOR_VELDANEX, new XmppVendor("abffff00").getVendor());
		assertEquals(XMPPVendor.XMPP_VENDOR_UNKNOWN, new XmppVendor("ab040000@vendor.example").getVendor());
		assertEquals(XMPPVendor.XMPP_VENDOR_UNKNOWN, new XmppVendor("abzzzzzz@vendor.example").getVendor());
		// Seven hex characters before the domain are out of any range and give unknown.
		assertEquals(XMPPVendor.XMPP_VENDOR_UNKNOWN, new XmppVendor("ab0100001@vendor.example").getVendor());
	}

	@Test
	public void stringUtilsUnescapeUndoesEscape() {
		String text = "a b/%\u0300\u0fff\uac00Z9";
		String escaped = StringUtils.escape(text);
		// Bytes are escaped as %xx in lowercase hex and characters above them as %uxxxx; letters
		// and digits are kept.
		assertEquals("a%20b%2f%25%u0300%u0fff%uac00Z9", escaped);
		assertEquals(text, StringUtils.unescape(escaped));
	}
}
