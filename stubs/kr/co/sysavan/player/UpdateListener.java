package kr.co.sysavan.player;

/**
 * Stand-in for the player server's client: the answer to updateAppState.
 */
public interface UpdateListener {
	void onUpdated(boolean success);
}
