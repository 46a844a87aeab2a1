package kr.co.sysavan.ssiap;

/**
 * Fixed integer ids keyed by string name, in two groups. Because these are static final ints with
 * constant initializers, Java inlines them into any code that uses them, so changing a value
 * requires recompiling the callers. Across both groups the values form one contiguous run with no
 * duplicates.
 */
public final class StringResourceIds {
	//String Resources
	public static final int ssiap_alert_title_info							= 2131099697;
	public static final int ssiap_already_purchased							= 2131099698;
	public static final int ssiap_btn_cancel							= 2131099699;
	public static final int ssiap_btn_confirm								= 2131099700;
	public static final int ssiap_btn_no									= 2131099701;
	public static final int ssiap_btn_yes									= 2131099702;
	public static final int ssiap_canceled_purchase							= 2131099703;
	public static final int ssiap_check_bought_history						= 2131099704;
	public static final int ssiap_complete_purchase							= 2131099705;
	public static final int ssiap_confirm_purchase							= 2131099706;
	public static final int ssiap_fail_etc									= 2131099707;
	public static final int ssiap_fail_maintenance							= 2131099708;
	public static final int ssiap_fail_network								= 2131099709;
	public static final int ssiap_fail_restore								= 2131099710;
	public static final int ssiap_popup_title_confirm						= 2131099711;
	public static final int ssiap_processing_consume						= 2131099712;
	public static final int ssiap_processing_purchase						= 2131099713;
	public static final int ssiap_succ_restore								= 2131099714;

	//Patcher Strings
	public static final int sspatcher_check_update	=	2131099715;
	public static final int sspatcher_dlg_exit	=	2131099718;
	public static final int sspatcher_dlg_cancel	=	2131099716;
	public static final int sspatcher_dlg_confirm	=	2131099717;
	public static final int sspatcher_dlg_retry	=	2131099719;
	public static final int sspatcher_dlg_update	=	2131099720;

	public static final int sspatcher_fatal_dlg_title	=	2131099721;

	/**
	 * This value sits apart from sspatcher_fatal_dlg_title, so the ids of neighbouring
	 * declarations cannot be assumed to be consecutive.
	 */
	public static final int sspatcher_notice_dlg_title	=	2131099728;

	public static final int sspatcher_network_airplane	=	2131099723;
	public static final int sspatcher_network_not_available	=	2131099726;
	public static final int sspatcher_network_timeout	=	2131099727;
	public static final int sspatcher_network_file_invalid	=	2131099724;
	public static final int sspatcher_network_file_not_downloaded	=	2131099725;

	public static final int sspatcher_patcher_updating_now	=	2131099729;

	public static final int sspatcher_fatal_failed_to_connect_to_server	=	2131099722;


}
