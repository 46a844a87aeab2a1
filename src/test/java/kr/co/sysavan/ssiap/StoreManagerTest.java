/*
 * Robolectric tests that drive the StoreManager singleton through its Xiaomi store activity. Each
 * StoreManager call starts an XiaomiStore activity; openStore builds that activity from the
 * recorded intent and advances the main looper past the payment screen, so the result reaches the
 * results list. Login and payment codes set on MiCommplatform before a call decide which
 * ResultCode comes back. Because the manager and the store config are static, setUp resets them
 * and re-runs init before every test. Outcomes are checked in the manager's purchased list, the
 * StoreDatabase and the app state reported by PlayerManager.
 */
package kr.co.sysavan.ssiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kr.co.sysavan.player.PlayerManager;
import kr.co.sysavan.ssiap.store.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StoreManagerTest {
    /**
     * One instance is shared by every test, so any state it holds, such as itemInfos, must be
     * reset in setUp.
     */
    private final StoreManager manager = StoreManager.getInstance();
    /**
     * Every callback appends here in call order, and tests index into it by position, so the order
     * of store calls matters.
     */
    private final List<ResultCode> results = new ArrayList<ResultCode>();
    /**
     * gem is permanent and coin countable; paymentCodesMapToResults and storageRules rely on this
     * difference.
     */
    private final ProductInfo gem = new ProductInfo("gem", "Gem", "com.game.gem", "sku.gem", ItemType.SINGLE_PERMANENCY_ITEM);
    private final ProductInfo coin = new ProductInfo("coin", "Coin", "com.game.coin", "sku.coin", ItemType.COUNTABLE_ITEM);
    private Activity app;

    @Before
    public void setUp() {
        // These statics outlive a single test, so they are set and cleared again to keep state
        // from an earlier test from leaking in.
        StoreConfig.xiaomiAppId = "1001";
        StoreConfig.xiaomiAppKey = "app-key";
        XiaomiStore.account = null;
        manager.itemInfos.clear();
        // setup() takes the activity through create, start and resume, so init receives a live
        // activity.
        app = Robolectric.buildActivity(Activity.class).setup().get();
        manager.init(app);
    }

    private static void idle() {
        // Runs only the main-looper tasks that are already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Moves the looper clock forward and runs the delayed tasks that fall due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the store activity that the last StoreManager call asked for, as the system would. */
    private ActivityController<XiaomiStore> openStore() {
        // getNextStartedActivity removes the intent it returns, so each StoreManager call that
        // starts the store must be matched by exactly one openStore.
        ActivityController<XiaomiStore> store = Robolectric.buildActivity(XiaomiStore.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Waiting out the payment-screen delay lets the store post its result before this method
        // returns.
        idleFor(MiCommplatform.PAY_SCREEN_MILLIS);
        return store;
    }

    /**
     * Builds a request from the product, scripts the payment code, and returns the newest
     * collected result; for example, purchase(gem, 0) after a successful setup gives SUCCESS.
     */
    private ResultCode purchase(ProductInfo product, int payCode) {
        PurchaseRequest request = new PurchaseRequest();
        request.uid = "game-user";
        // sid takes the short id ("gem"), while productCode takes the store code "com.game.gem",
        // which later shows up as productId.
        request.sid = product.id;
        request.productCode = product.storeCode;
        request.itemType = product.itemType;
        // This must be set before manager.purchase, because the code applies to the next payment.
        MiCommplatform.getInstance().setNextPayCode(payCode);
        manager.purchase(app, request, new JSONObject(), results::add);
        openStore();
        return results.get(results.size() - 1);
    }

    private JSONObject appState() throws Exception {
        // A one-element array lets the lambda hand its result out, because captured locals must be
        // effectively final.
        JSONObject[] state = new JSONObject[1];
        // The app key appid_1001 pairs with the xiaomiAppId of 1001 set in setUp.
        PlayerManager.getInstance("ssiap_xiaomi").queryAppState("appid_1001", (ok, s) -> state[0] = s.toJson());
        // The query answers through a posted callback, so state[0] is null until the looper runs
        // it.
        idle();
        return state[0];
    }

    @Test
    public void setupRegistersThePlayerAndSetsTheItemInfos() {
        manager.setStoreItemInfos(app, Arrays.asList(gem, coin), results::add);
        // The store activity finishes itself once setup has succeeded.
        XiaomiStore store = openStore().get();
        assertEquals(Arrays.asList(ResultCode.SUCCESS), results);
        assertEquals(Arrays.asList(gem, coin), manager.itemInfos);
        assertTrue(store.playerRegistered);
        assertNotNull(store.playerManager.getPlayerPubKey());
        assertTrue(store.isFinishing());
    }

    @Test
    public void failedOrCancelledLoginAnswersErrorEtc() {
        MiCommplatform.getInstance().setNextLoginCode(-12);
        // A failed login gives ERROR_ETC even with payment code 0, because the flow stops before
        // payment; compare -12 as a payment code, which gives PURCHASE_CANCEL.
        assertEquals(ResultCode.ERROR_ETC, purchase(gem, 0));
        MiCommplatform.getInstance().setNextLoginCode(-102);
        manager.restore(app, results::add);
        openStore();
        MiCommplatform.getInstance().setNextLoginCode(-102);
        manager.setStoreItemInfos(app, Arrays.asList(gem), results::add);
        openStore();
        assertEquals(Arrays.asList(ResultCode.ERROR_ETC, ResultCode.ERROR_ETC, ResultCode.ERROR_ETC), results);
        // A setup that fails leaves itemInfos unset.
        assertTrue(manager.itemInfos.isEmpty());
    }

    @Test
    public void paidPurchaseRecordsTheItemAndSyncsTheAppState() throws Exception {
        manager.setStoreItemInfos(app, Arrays.asList(gem, coin), results::add);
        openStore();
        assertEquals(ResultCode.SUCCESS, purchase(gem, 0));

        assertEquals(1, manager.getPurchasedItems().size());
        assertEquals("com.game.gem", manager.getPurchasedItems().get(0).productId);
        // gem is a SINGLE_PERMANENCY_ITEM, so its expiry is Store.PERMANENT.
        assertEquals(Store.PERMANENT, manager.getPurchasedItems().get(0).expired);
        assertEquals("xiaomi", manager.getExtraParams().getString("protocol"));
        StoreDatabase storage = (StoreDatabase) manager.getPurchaseStorage();
        // A permanent item writes no history row; only countable items are read back from history.
        assertTrue(storage.queryHistory().isEmpty());

        JSONObject state = appState();
        // App-state keys replace the dots in the product id with underscores, so "com.game.gem" is
        // stored under "com_game_gem".
        assertEquals("com.game.gem", state.getJSONObject("plist").getJSONObject("com_game_gem").getString("sid"));
        JSONObject receipt = state.getJSONObject("receipts").getJSONObject("com_game_gem");
        // The receipt's order id matches the tid that the manager set on the request during the
        // purchase.
        assertEquals(manager.getPurchaseRequest().tid, receipt.getString("cpOrderId"));
        assertTrue(receipt.getString("time_utc").length() > 0);
    }

    @Test
    public void paymentCodesMapToResults() {
        manager.setStoreItemInfos(app, Arrays.asList(gem, coin), results::add);
        openStore();
        // PAY_FAILED and unknown codes such as -1000 map to ERROR_ETC, while -18004 and -12 map to
        // PURCHASE_CANCEL; none of them records an item.
        assertEquals(ResultCode.ERROR_ETC, purchase(gem, MiCommplatform.PAY_FAILED));
        assertEquals(ResultCode.ERROR_PURCHASE_CANCEL, purchase(gem, -18004));
        assertEquals(ResultCode.ERROR_PURCHASE_CANCEL, purchase(gem, -12));
        assertEquals(ResultCode.ERROR_ETC, purchase(gem, -1000));
        assertTrue(manager.getPurchasedItems().isEmpty());
        // -18005 gives ERROR_PURCHASED_ALREADY for both products, but only the permanent gem is
        // then added to the purchased items; the countable coin is not.
        assertEquals(ResultCode.ERROR_PURCHASED_ALREADY, purchase(coin, -18005));
        assertTrue(manager.getPurchasedItems().isEmpty());
        assertEquals(ResultCode.ERROR_PURCHASED_ALREADY, purchase(gem, -18005));
        assertEquals(1, manager.getPurchasedItems().size());
    }

    @Test
    public void restoreBringsTheAppStateBackIntoThePurchasedTable() {
        manager.restore(app, results::add);
        openStore();
        // With nothing bought yet, restore reports SUCCESS_BUT_NO_PURCHASED_ITEM rather than an
        // error.
        assertEquals(ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM, results.get(0));

        manager.setStoreItemInfos(app, Arrays.asList(gem), results::add);
        openStore();
        purchase(gem, 0);
        StoreDatabase storage = (StoreDatabase) manager.getPurchaseStorage();
        // A count of 0 hides the row from getPurchasedItems, so the following restore has to bring
        // the item back from the app state.
        storage.updatePurchase(storage.getUserId(), "com.game.gem", 0, Store.PERMANENT);
        assertTrue(storage.getPurchasedItems().isEmpty());

        manager.restore(app, results::add);
        openStore();
        assertEquals(ResultCode.SUCCESS, results.get(results.size() - 1));
        assertEquals("com.game.gem", storage.getPurchasedItems().iterator().next().productId);
    }

    @Test
    public void progressDialogAndSetupStateSurviveRecreation() {
        manager.setStoreItemInfos(app, Arrays.asList(gem), results::add);
        openStore();
        PurchaseRequest request = new PurchaseRequest();
        request.productCode = gem.storeCode;
        request.itemType = gem.itemType;
        // Here the store is built without the payment-screen wait, so the payment is still pending
        // while recreation is tested.
        manager.purchase(app, request, null, results::add);
        ActivityController<XiaomiStore> store = Robolectric.buildActivity(XiaomiStore.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        String message = app.getString(StringResourceIds.ssiap_processing_purchase);
        assertEquals(message, store.get().progressDialog.message);

        SetupState state = store.get().setupState;
        assertTrue(state != SetupState.Ready);
        // recreate destroys the activity and builds a new one; the dialog text, its showing state
        // and setupState must all carry across.
        store.recreate();
        assertEquals(message, store.get().progressDialog.message);
        assertTrue(store.get().progressDialog.dialog.isShowing());
        assertEquals(state, store.get().setupState);
        // Only the setStoreItemInfos result has arrived so far; the purchase answer comes only
        // after the delay below.
        assertTrue(results.size() == 1);
        idleFor(MiCommplatform.PAY_SCREEN_MILLIS);
        assertEquals(ResultCode.ERROR_ETC, results.get(1));
        // The dialog is dropped once the purchase has answered.
        assertEquals(null, store.get().progressDialog.dialog);
    }

    @Test
    public void onlySuccessLikeResultsRereadThePurchasedItems() {
        manager.setStoreItemInfos(app, Arrays.asList(gem), results::add);
        XiaomiStore store = openStore().get();
        StoreDatabase storage = (StoreDatabase) manager.getPurchaseStorage();
        for (ResultCode code : ResultCode.values()) {
            // Each round adds one more stored row, named p plus the ordinal, so the storage keeps
            // growing from round to round.
            storage.updatePurchase(storage.getUserId(), "p" + code.ordinal(), 1, Store.PERMANENT);
            new ResultRunnable(store, code).run();
            boolean successLike = code == ResultCode.SUCCESS || code == ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM
                    || code == ResultCode.ERROR_PURCHASED_ALREADY;
            // Only the three success-like codes make the manager reread storage; for any other
            // code its list stays empty, so the sizes differ (for example 0 against 3 in the third
            // round).
            assertEquals(code.name(), successLike, manager.getPurchasedItems().size() == storage.getPurchasedItems().size());
            // Clearing the list is what makes a missing reread show up as a size mismatch in the
            // next round.
            manager.getPurchasedItems().clear();
        }
    }

    @Test
    public void storageRules() throws Exception {
        StoreDatabase storage = (StoreDatabase) manager.getPurchaseStorage();
        storage.setUserId("u1");
        TimeZone zone = TimeZone.getDefault();
        // The expiry is stored as local wall-clock text, so the zone is fixed to get a known
        // string; the finally block puts the default back so that other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        try {
            Date expiry = new Date(1700000000000L);
            storage.updatePurchase("u1", "p1", 3, expiry);
            Cursor cursor = storage.queryPurchased("u1");
            cursor.moveToNext();
            // Column 3 holds the expiry as yyyy-MM-dd HH:mm:ss text in the default zone.
            assertEquals("2023-11-14 22:13:20", cursor.getString(3));
            cursor.close();
            // Reading the expiry back while the same zone is still set must give the original
            // Date.
            assertEquals(expiry, storage.getPurchasedItems().iterator().next().expired);
        } finally {
            TimeZone.setDefault(zone);
        }
        // A count of 0 removes the row from the purchased items, whatever its expiry.
        storage.updatePurchase("u1", "p1", 0, new Date());
        assertTrue(storage.getPurchasedItems().isEmpty());

        // History rows are classified through itemInfos: coin is countable, gem is permanent and
        // the unknown id is not listed, so only o1 counts.
        manager.itemInfos.addAll(Arrays.asList(gem, coin));
        storage.insertHistory("u1", "o1", "com.game.coin", "");
        storage.insertHistory("u1", "o2", "com.game.gem", "");
        storage.insertHistory("u1", "o3", "com.game.unknown", "");
        ArrayList countable = storage.getCountableItems();
        assertEquals(1, countable.size());
        assertEquals("o1", ((CountableItem) countable.get(0)).orderId);

        // Rows belong to a user id, so the row for u2 stays invisible until the storage is
        // switched to u2.
        storage.updatePurchase("u2", "p2", 1, Store.PERMANENT);
        assertTrue(storage.getPurchasedItems().isEmpty());
        storage.setUserId("u2");
        assertEquals("p2", storage.getPurchasedItems().iterator().next().productId);
    }
}
