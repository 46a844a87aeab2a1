/*
 * Chooses the store Activity and the storage for this build. It uses UnifiedStore if the app
 * declares it as an activity, otherwise XiaomiStore, and always uses StoreDatabase for storage.
 * setup checks that the Xiaomi SDK service APK is bundled in assets.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.Context;

import kr.co.sysavan.ssiap.storage.PurchaseStorage;

public class StoreImpl_Main extends Activity implements StoreFactory {

	@Override
	public Class getStoreClass(Context context) {
		Class uniClz = UnifiedStoreResolver.resolveUnifiedStore(context);
		if (uniClz != null) {
			return uniClz;
		}
		
		return XiaomiStore.class;
	}

	@Override
	public PurchaseStorage getStore(Context context) {
		return new StoreDatabase(context.getApplicationContext());
	}

	@Override
	public StoreType getConfig() {
		return StoreType.Xiaomi;
	}

	@Override
	public void setup(Context context) {
		try {
			// Only the file's presence is checked: the stream is closed immediately, and any
			// failure becomes an IllegalStateException.
			context.getApplicationContext().getAssets().open("MiGameCenterSDKService.apk").close();
		} catch (Exception e) {
			throw new IllegalStateException("assets/MiGameCenterSDKService.apk file not found");
		}
	}
}
