/*
 * The store backends this library distinguishes; this build reports Xiaomi.
 */
package kr.co.sysavan.ssiap;

public enum StoreType {

	SKTStore,
	SamsungStore,
	AmazonStore,
	GoogleStoreV3,
	NStore,
	Xiaomi,
	Alipay
}
