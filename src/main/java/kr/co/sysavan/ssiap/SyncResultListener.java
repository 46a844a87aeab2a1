package kr.co.sysavan.ssiap;

import kr.co.sysavan.player.UpdateListener;

class SyncResultListener implements UpdateListener {
	final ReceiptSyncListener parent;

	SyncResultListener(ReceiptSyncListener parent) {
		this.parent = parent;
	}
	@Override
	public void onUpdated(boolean success) {
		// 서버 전송에 성공한 경우에만 구입이력을 지우고,
		// 서버에 알림을 보냈는지 여부와 상관없이 클라이언트에는 성공으로 알림
		if (success)
			parent.store.purchaseDb.deleteHistory(parent.store.getStorageUserId());
		parent.callback.onResult(true);
	}
}
