/*
 * A final holder class that declares no members.
 */
package kr.co.sysavan.ssiap;

public final class StoreConstants {
}
