package kr.co.sysavan.player;

/**
 * Stand-in for the player server's client: the answer to queryAppState.
 */
public interface AppStateListener {
	void onLoaded(boolean success, AppState state);
}
