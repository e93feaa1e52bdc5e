/*
 * Maps a JID to a device vendor: the constructor reads a hex device number from an eight-character
 * local part, matches it against fixed inclusive ranges and stores the result for getVendor, while
 * the no-argument constructor leaves the vendor unknown.
 */
package com.veldanex.nemoahn.xmpp;

public class XmppVendor {

	/**
	 * Inclusive range bounds, tested by the constructor in the order Parklon, Veldanex, Jinheung,
	 * Conotec, Veldanex test, with the first match winning.
	 */
	static final int startParklon = 0x0000;
	static final int endParklon = 0xffff;
	static final int startVeldanex = 0x10000;
	static final int endVeldanex = 0x2ffff;
	static final int startJinheung = 0x3000;
	static final int endJinheung = 0x37fff;
	static final int startConotec = 0x38000;
	static final int endConotec = 0x3ffff;
	static final int startVeldanexTest = 0xffff00;
	static final int endVeldanexTest = 0xfffffe;

	public enum XMPPVendor {
		XMPP_VENDOR_UNKNOWN,
		XMPP_VENDOR_PARKLON,
		XMPP_VENDOR_VELDANEX,
		XMPP_VENDOR_JINHEUNG,
		XMPP_VENDOR_CONOTEC
	};

	private XMPPVendor _vendor = XMPPVendor.XMPP_VENDOR_UNKNOWN;
	
	public XmppVendor() {
		
	}
	
	public XmppVendor(String jid) {
		// The text before the first @ is the local part; with no @ the whole string is used, and a
		// null jid throws.
		String[] toks = jid.split("@");
		if (toks[0].length() == 8) {
			// the last six characters of the local part are a hex device number
			Integer i = -1;
			try {
				// Example: "ab010000" gives 0x010000 = 65536, which is Veldanex.
				i = Integer.parseInt(toks[0].substring(2, 8), 16);
			} catch (Exception e) {
				// not hex: stays -1, so the vendor is unknown
			}
			// The lower bound of 0 also rejects the -1 left by a failed parse.
			if(0 <= i && i <= endParklon) {
				_vendor = XMPPVendor.XMPP_VENDOR_PARKLON;
			} else if(startVeldanex <= i && i <= endVeldanex){
				_vendor = XMPPVendor.XMPP_VENDOR_VELDANEX;
			}  else if(startJinheung <= i && i <= endJinheung){
				_vendor = XMPPVendor.XMPP_VENDOR_JINHEUNG;
			}  else if(startConotec <= i && i <= endConotec){
				_vendor = XMPPVendor.XMPP_VENDOR_CONOTEC;
			} else if (startVeldanexTest <= i && i <= endVeldanexTest) {
				_vendor = XMPPVendor.XMPP_VENDOR_VELDANEX;
			} else {
				_vendor = XMPPVendor.XMPP_VENDOR_UNKNOWN;
			}
		} else {
			_vendor = XMPPVendor.XMPP_VENDOR_UNKNOWN;
		}
	}
	
	public XMPPVendor getVendor() {
		return _vendor;
	}
}
