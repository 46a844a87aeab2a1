package kr.co.sysavan.player;

/**
 * Stand-in for the player server's client: the answer to registerPlayer.
 */
public interface PlayerRegisterListener {
	void onRegistered(boolean success, boolean newPlayer);
}
