/*
 * Process-wide static settings shared by every controller and adapter. loadRemoteConfig overwrites
 * the provider IDs and codes from the option object, and debugMode switches the controller to
 * fixed test codes and extra logging.
 */
package com.valdalin.haad;

public class HaadConfig {
	public static boolean debugMode = false;
	
	public static boolean testMode = false;

	public static String caulyAppCode = null;
	
	public static String admobUnitId = null;
	public static String admobUnitIdExtra = null;
	
	
	/**
	 * loadRemoteConfig replaces a null or zero-length CPC ID with ADMOB_UNIT_ID, and a missing CPM
	 * ID with the CPC ID.
	 */
	public static String admobUnitIdCpc = "";
	public static String admobUnitIdCpm = "";

	public static String admobUnitIdDefault = "";

	public static boolean admobUseProgressDialog = true;
	public static String admobTargetAudience = "all";

	public static String admixerTargetAudience = "all";

	public static String mediationDefault = "default";

	public static String cpmPolicy = "off";
	public static String cpcPolicy = "off";
	public static int interstitialTimeoutSec = 30;
	
	public static boolean interstitialEnabled = true;

	public static int bannerTimeoutSec = 30;

	/**
	 * Admixer id for admixer provider
	 */
	public static String admixerId = "";
	
	public static String tadId = "";
	
	public static String tadCpmId = "";
}
