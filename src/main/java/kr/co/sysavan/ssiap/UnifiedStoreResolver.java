/*
 * Returns the UnifiedStore class only when exactly one activity resolves to it. Otherwise, or if
 * loading the class fails, it returns null so the caller falls back to XiaomiStore.
 */
package kr.co.sysavan.ssiap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

class UnifiedStoreResolver {
	static Class resolveUnifiedStore(Context context) {
		Intent uni = new Intent();
		uni.setClassName(context, "kr.co.sysavan.ssiap.UnifiedStore");
		if (context.getPackageManager().queryIntentActivities(uni,  PackageManager.MATCH_DEFAULT_ONLY).size() == 1) {
			try {
				return Class.forName("kr.co.sysavan.ssiap.UnifiedStore");
			} catch (Exception e) {
			}
		}
		return null;
	}
}
