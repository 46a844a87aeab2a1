/*
 * Adds nothing to XiaomiStore; it is chosen only when declared as an activity.
 */
package kr.co.sysavan.ssiap;

public class UnifiedStore extends XiaomiStore {

}
