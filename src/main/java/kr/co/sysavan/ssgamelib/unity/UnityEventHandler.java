package kr.co.sysavan.ssgamelib.unity;

/**
 * Takes the patcher's event messages (JSON text) in Unity mode.
 */
public interface UnityEventHandler {
	void showEventMessage(String jsonStr);
}
