/*
 * Process-wide mutable settings read by the store code. xiaomiAppId and xiaomiAppKey must be
 * non-empty before XiaomiStore first initializes the SDK, or onCreate throws.
 */
package kr.co.sysavan.ssiap;

public class StoreConfig {
	public static String customUserId = null;
	public static String customOrderId = null;
	public static String customPayload = null;
	
	public static String purchaseListFile = "nstore_purchase_list";
	public static boolean enableLogin = true;
	public static boolean enableRestore = false;
	public static boolean enableDebug = false;
	public static boolean enableConsume = false;
	public static boolean enableSandbox = false;

	@Deprecated
	public static boolean legacyFlag = false;
	
	public static String channelName = null;

	public static boolean enableAutoRecover = true;
	
	public static boolean enableCheck = true;

	/**
	 * Also used to build the player registration id and the app-state key "appid_<id>".
	 */
	public static String xiaomiAppId = null;
	public static  String xiaomiAppKey = null;
}
