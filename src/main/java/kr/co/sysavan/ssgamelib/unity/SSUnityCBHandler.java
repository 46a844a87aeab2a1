package kr.co.sysavan.ssgamelib.unity;

/**
 * The callback that Unity hands in (as a proxy) to receive the patcher's event messages.
 */
public interface SSUnityCBHandler {
	void showEventMessage(String jsonStr);
}
