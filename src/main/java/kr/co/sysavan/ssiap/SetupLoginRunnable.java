/*
 * Continuation run after the Xiaomi login attempt. If an account exists, it registers the player
 * using the account's uid and session id, and PlayerRegisterCallback finishes setup. Otherwise it
 * marks the player unregistered and finishes setup at once.
 */
package kr.co.sysavan.ssiap;

import kr.co.sysavan.sspatcher.Logger;

class SetupLoginRunnable implements Runnable {

	SetupLoginRunnable(XiaomiStore store) {
		this.store = store;
	}

	final XiaomiStore store;
	
	@Override
	public void run() {
		if (XiaomiStore.account != null) {
			PlayerRegisterCallback callback = new PlayerRegisterCallback( this);
			Logger.debug("XiaomiStore", "loginToXiaomi success");
			store.playerManager.registerPlayer(StoreConfig.xiaomiAppId, String.valueOf(XiaomiStore.account.getUid()), XiaomiStore.account.getSessionId(), callback);
		}
		else {
			Logger.debug("XiaomiStore", "loginToXiaomi failed");
			store.playerRegistered = false;
			StoreManager.getInstance().onSetupFinished();
		}
	}
}
