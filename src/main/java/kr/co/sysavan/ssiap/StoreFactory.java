package kr.co.sysavan.ssiap;

import android.content.Context;

import kr.co.sysavan.ssiap.store.Store;

public interface StoreFactory {
	/**
	 * 스토어 인스턴스 리턴
	 * @return 스토어 인스턴스
	 */
	public abstract Store getStore(Context context);
	
	/**
	 * 스토어 정보를 설정하기 위한 루틴
	 * 
	 * @return 설정을 마친 Config 데이터
	 */
	public abstract StoreType getConfig();
	
	/**
	 * 설정작업을 마친 후 호출됨.
	 * @param context
	 */
	public abstract void setup(Context context);

	public abstract Class getStoreClass(Context context);
}
