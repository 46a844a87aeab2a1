/*
 * Records on the owning store whether player registration succeeded, then tells StoreManager that
 * setup has finished, whatever the outcome.
 */
package kr.co.sysavan.ssiap;

import kr.co.sysavan.player.PlayerRegisterListener;
import kr.co.sysavan.sspatcher.Logger;

class PlayerRegisterCallback implements PlayerRegisterListener {
	final SetupLoginRunnable loginCallback;
	
	PlayerRegisterCallback(SetupLoginRunnable parent) {
		loginCallback = parent;
	}

	@Override
	public void onRegistered(boolean success, boolean newPlayer) {
		loginCallback.store.playerRegistered = success;
		Logger.debug("XiaomiStore", "playerRegiter " + success);
		StoreManager.getInstance().onSetupFinished();
	}
}
