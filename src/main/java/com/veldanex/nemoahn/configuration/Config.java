/*
 * A fixed constant shared across the app; nothing here changes at run time.
 */
package com.veldanex.nemoahn.configuration;

public class Config {
	/** The gateway domains the app lists: those DeviceRegisterActivity gives new gateways. */
	public static final String[] filterDomains = { "partner.example", "vendor.example" };
}
