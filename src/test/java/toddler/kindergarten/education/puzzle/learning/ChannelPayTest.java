/*
 * Drives the purchase methods through the channel with call, then checks both the replies and the
 * billing store that every test fetches before it runs. A buy leaves a pending order, and that
 * order shows in the unfinished-order map, the restore reply and the store's orders map until the
 * two orderId calls clear it. store.setPaid is the only step here that makes an order paid, which
 * switches the restore reply and the 0/1 query. Product lookups, switch and header calls, and
 * PayManager's order-list parsing are checked directly, including what they return once the order
 * service is removed.
 */
package toddler.kindergarten.education.puzzle.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.bridge.PlatformChannelHandler;
import app.framework.ServiceManager;
import app.framework.service.OrderService;
import app.promo.PayManager;

import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import platform.sdk.net.PayRequestConfig;
import standin.billing.BillingOrderService;

/** Purchase jobs on the channel; the store leaves every order unpaid. */
public class ChannelPayTest extends AppTestCase {
    static final String BUY = "tc5d62be750feb4ae263f4e718e97cf4";
    static final String UNFINISHED = "ka5f43b47882455e772a15cdb8a9bc16";
    static final String RESTORE = "c6e6d750bf6ae29a028849dd9af867f0";
    static final String INFOS = "i60fa646e7493feb43529984560dd73c";
    /**
     * Cast from the registered OrderService, so the tests read and change the very orders map the
     * app uses; a ClassCastException follows if a service of another type is registered.
     */
    BillingOrderService store;

    @Before
    public void freshStore() {
        store = (BillingOrderService) ServiceManager.getInstance().getService(OrderService.class);
        launch();
    }

    @Test
    public void boughtOrdersStayUnpaidUntilFinished() {
        // A buy gives no reply, yet the order it places appears in the unfinished map that the
        // next line reads.
        assertEquals(NO_REPLY, call(BUY, "productId", "remove_ads"));
        // The unfinished orders come back as a map from product id to order id.
        String orderId = (String) ((Map<?, ?>) call(UNFINISHED)).get("remove_ads");
        // For an unpaid order the restore reply carries an empty orderId, status -1 and result 2;
        // the paid test below gets the id, status 1 and result 1.
        assertEquals("{\"sku\":\"remove_ads\",\"orderId\":\"\",\"status\":-1,\"expiresDate\":\"\",\"result\":2}", call(RESTORE, "productId", "remove_ads"));
        // This gives 0 while no order is paid; the same call gives 1 after a paid restore.
        assertEquals(0, call("v65bd0b6fc9537d490e1d2f6bbf8e878"));
        for (String method : new String[]{"h461ebd2b773878eac9f78a891912d65", "f5693efe95344dd823e0833383r423r5", "bf893ee24950069dd823e083338a456d"}) {
            assertEquals(NO_REPLY, call(method, "productId", "remove_ads"));
        }
        // Both orderId calls return true, and together they leave the unfinished map empty.
        assertEquals(true, call("ze58965390f0ec627c438dad2fef3006", "orderId", orderId));
        assertEquals(true, call("qb4a90ab88a295ddb7e273cfbe0ccd1c", "orderId", orderId));
        assertTrue(((Map<?, ?>) call(UNFINISHED)).isEmpty());
        // After this call the store's own orders map is empty too, not only the unfinished view.
        assertEquals(true, call("e347f2ba4f51bbcbe55e8896271d2bb4"));
        assertTrue(store.orders.isEmpty());
        assertEquals(true, call("pe810dcc7629263b2f3c961ce88aecb4"));
    }

    @Test
    public void paidOrderIsRestoredAndRemovesAds() {
        call(BUY, "productId", "remove_ads");
        // Only one order has been placed, so the single key is its id.
        String orderId = store.orders.keySet().iterator().next();
        store.setPaid(orderId);
        assertEquals("{\"sku\":\"remove_ads\",\"orderId\":\"" + orderId + "\",\"status\":1,\"expiresDate\":\"\",\"result\":1}",
                call(RESTORE, "productId", "remove_ads"));
        assertEquals(1, call("v65bd0b6fc9537d490e1d2f6bbf8e878"));
    }

    @Test
    public void productInfosLoadAndCount() {
        // Before any load, a lookup answers with an empty string rather than an empty JSON list.
        assertEquals("", call(INFOS, "productIds", "a:b"));
        // Ids are split on colons, so "a:b" loads two products and the count call then gives 2.
        assertEquals(true, call("u6e2099efba2c8214fe49e3817a7d44b", "productIds", "a:b"));
        assertEquals(2, call("fbcf66fb6f43005ab46dbff9dbe9658c"));
        // Each loaded id gives an object with an empty price, in the order the ids were asked for.
        assertEquals("[{\"productId\":\"a\",\"price\":\"\"},{\"productId\":\"b\",\"price\":\"\"}]", call(INFOS, "productIds", "a:b"));
        assertEquals("[{\"productId\":\"b\",\"price\":\"\"}]", call(INFOS, "productIds", "b"));
        // An id that was never loaded, such as z, is dropped, so "a:z" yields only a.
        assertEquals("[{\"productId\":\"a\",\"price\":\"\"}]", call(INFOS, "productIds", "a:z"));
        // Input with no ids, even a string of separators only, formats as an empty list.
        assertEquals("[]", PayManager.getInstance().formatOrders(""));
        assertEquals("[]", PayManager.getInstance().formatOrders(":::"));
        // With the order service mapped to null, formatting falls back to an empty string and the
        // product count to 0.
        ServiceManager.getInstance().services.put(OrderService.class, null);
        assertEquals("", PayManager.getInstance().formatOrders("a:b"));
        assertEquals(0, PayManager.getInstance().getProductCount());
    }

    @Test
    public void switchesAndHeaders() {
        // The switch query reads 0, then 1 after the first true call and 0 again after the second.
        assertEquals(0, call("w49b9cb277681c43e8459cb107bb622d"));
        assertEquals(true, call("l80d14db2aa016185fbbe076b31d9cfa"));
        assertEquals(1, call("w49b9cb277681c43e8459cb107bb622d"));
        assertEquals(true, call("r2b88a14028a0148053e5bc747b8b2e8"));
        assertEquals(0, call("w49b9cb277681c43e8459cb107bb622d"));
        assertEquals(true, call("n462eaf57b3fb88864cd794dd177c780"));
        // The header call returns 1 and stores the header text in PayRequestConfig, keyed by the
        // base URL.
        assertEquals(1, call("putPayRequestHeader", "baseUrl", "https://pay.example", "payRequestHeader", "h=1"));
        assertEquals("h=1", PayRequestConfig.getInstance().headers.get("https://pay.example"));
    }

    @Test
    public void orderListParsing() {
        Map<String, String> orders = new HashMap<>();
        PayManager pay = PayManager.getInstance();
        // Each entry is read as order:product and maps product to order; a third field is ignored,
        // and entries with an empty or missing product add nothing, so only p1 to o1 remains.
        pay.parseEntry(orders, "o1:p1:x");
        pay.parseEntry(orders, "o2:");
        pay.parseEntry(orders, "o3");
        assertEquals(Map.of("p1", "o1"), orders);
        call(BUY, "productId", "p1");
        assertEquals(1, pay.getUnfinishedOrders().size());
        // Buying p2 twice still leaves one entry per product, and the two products keep different
        // order ids.
        call(BUY, "productId", "p2");
        call(BUY, "productId", "p2");
        Map<String, String> unfinished = pay.getUnfinishedOrders();
        assertEquals(2, unfinished.size());
        assertFalse(unfinished.get("p1").equals(unfinished.get("p2")));
        // With nulls and false, text fields become empty strings, status 0 and result 2, the same
        // result code as the unpaid restore above.
        assertEquals("{\"sku\":\"\",\"orderId\":\"\",\"status\":0,\"expiresDate\":\"\",\"result\":2}",
                new PlatformChannelHandler().buildOrderJson(null, null, 0, null, false));
    }
}
