/*
 * Distinguishes single permanent purchases from countable items when history is filtered.
 */
package kr.co.sysavan.ssiap;

public enum ItemType {
	SINGLE_PERMANENCY_ITEM,
	COUNTABLE_ITEM
};
