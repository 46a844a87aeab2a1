package kr.co.sysavan.ssiap;

/**
 * Receives the item infos that a store queries. XiaomiStore does not support the query.
 */
public interface StoreItemInfoCallback {
}
