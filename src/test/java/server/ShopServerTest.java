/*
 * Runs the app's own Retrofit services, search request builder, upgrade check and chat socket
 * manager against one ShopServer started for the class. Together they cover sign-up, search, cart,
 * ordering, shipping, returns, posts and chat from end to end. startServer must point the host
 * properties at the server before ServiceProvider is first used. Helpers such as signUp store each
 * new login in the UserSession singleton, and calls that pass no user key rely on it. The server
 * and the session persist across tests, so each test signs up its own user with a fresh phone
 * number instead of relying on test order.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.ChannelPageListData;
import com.mm.main.app.schema.Comment;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.HomeChannel;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvForwardMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartToCSMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.QueueAnswerNextMessage;
import com.mm.main.app.schema.request.LoginRequest;
import com.mm.main.app.schema.request.PostLike;
import com.mm.main.app.schema.request.SaveCommentRequest;
import com.mm.main.app.schema.response.PostLikeResponse;
import com.mm.main.app.kuaidi100.Kuaidi100Manager;
import com.mm.main.app.kuaidi100.Kuaidi100Response;
import com.mm.main.app.manager.UpgradeManager;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.OrderCancel;
import com.mm.main.app.schema.OrderCancelReason;
import com.mm.main.app.schema.OrderHistory;
import com.mm.main.app.schema.OrderReturnHistoryItem;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.schema.OrderSku;
import com.mm.main.app.schema.request.ActivateWeChatRequest;
import com.mm.main.app.schema.request.CreateReportReviewRequest;
import com.mm.main.app.schema.request.LoginWeChatRequest;
import com.mm.main.app.schema.request.CancelOrderReturnRequest;
import com.mm.main.app.schema.request.OrderCancelRequest;
import com.mm.main.app.schema.request.OrderConfirmRequest;
import com.mm.main.app.schema.request.OrderReturnRequest;
import com.mm.main.app.schema.request.ShipmentConfirmRequest;
import com.mm.main.app.schema.response.CompleteResponse;
import com.mm.main.app.schema.response.OrderHistoryResponse;
import com.mm.main.app.schema.response.ResResponse;
import com.mm.main.app.schema.Address;
import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartMessage;
import com.mm.main.app.schema.IM.SystemMessages.Request.MsgListMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.MsgListResponseMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.UserMessages.TextMessage;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.schema.request.AddressSaveRequest;
import com.mm.main.app.schema.request.CartAddRequest;
import com.mm.main.app.schema.request.MobileVerifySmsSendRequest;
import com.mm.main.app.schema.request.OrderCreateRequest;
import com.mm.main.app.schema.request.SignupRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.main.app.schema.response.MobileVerifySmsSendResponse;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.SimpleCartItem;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StringUtils2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.Looper;

import java.io.IOException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

import retrofit2.Response;

/**
 * Drives the shop's server replacement through the app's own Retrofit services, as
 * ServiceProvider builds them from the mm.server.host setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ShopServerTest {

    /**
     * Shared by every test in the class, so users, carts and orders made by one test are still
     * there in later ones.
     */
    private static ShopServer server;
    /**
     * Makes each sign-up phone unique: 1000 gives 13900100011, and numbers stay eleven digits
     * while the counter is below 10000.
     */
    private static int nextPhone = 1000;

    @BeforeClass
    public static void startServer() throws IOException {
        // ServiceProvider reads the host once, on its first use in this run.
        server = ShopServer.start();
        // Same JVM, so the app reads this property directly.
        System.setProperty("mm.server.host", server.url());
        // The courier tracking client is pointed at the same server, so Kuaidi100Manager lookups
        // are answered by it too.
        System.setProperty("mm.kuaidi100.url", server.url());
    }

    /** Signs up a new user by SMS code and makes it the session's user; returns the login. */
    private static LoginResponse signUp(String userName) throws IOException {
        String phone = "13900" + (nextPhone++) + "11";
        MobileVerifySmsSendRequest send = new MobileVerifySmsSendRequest();
        send.setMobileCode("+86");
        send.setMobileNumber(phone);
        // The verification id in this response and the code from smsCodeFor must both be sent at
        // sign-up to prove the phone.
        Response<MobileVerifySmsSendResponse> sent = ServiceProvider.getInstance().getAuthApi()
                .sendMobileVerificationSms(send).execute();
        assertTrue(sent.isSuccessful());

        SignupRequest signup = new SignupRequest();
        signup.setMobileCode("+86");
        signup.setMobileNumber(phone);
        signup.setMobileVerificationId(sent.body().getMobileVerificationId());
        // Reads the code the server issued for this phone, the one a user would read from the text
        // message.
        signup.setMobileVerificationToken(server.smsCodeFor(phone));
        signup.setUserName(userName);
        signup.setPassword("secret-" + userName);
        Response<LoginResponse> login = ServiceProvider.getInstance().getAuthApi().signup(signup).execute();
        assertTrue(login.isSuccessful());
        // Later calls in the same test that pass no user key, such as saving posts or likes, act
        // as this user.
        UserSession.getInstance().setToken(login.body().getToken());
        UserSession.getInstance().setUserKey(login.body().getUserKey());
        return login.body();
    }

    private static Cart addToCart(String userKey, int skuId, int qty) throws IOException {
        // Fails the test unless the server accepts the addition, and returns the whole cart after
        // it.
        Response<Cart> cart = ServiceProvider.getInstance().getCartApi()
                .addCartItem(new CartAddRequest("EN", userKey, null, skuId, qty, null)).execute();
        assertTrue(cart.isSuccessful());
        return cart.body();
    }

    private static Address saveAddress(String userKey) throws IOException {
        Response<Address> saved = ServiceProvider.getInstance().getAddressService().saveAddress(new AddressSaveRequest(
                userKey, "Amy Lin", "47", "1001", "10011", "+86", "13900000000", true, "1 Harbour Road", "510000"))
                .execute();
        assertTrue(saved.isSuccessful());
        return saved.body();
    }

    /** Places and pays an order of one SKU; returns the merchant order. */
    private static Order paidOrder(String userKey, int merchantId, String styleCode, int skuId) throws IOException {
        // Orders one unit straight from a SimpleCartItem, not from the cart, at a freshly saved
        // address.
        OrderCreateRequest request = new OrderCreateRequest(userKey, saveAddress(userKey).getUserAddressKey(),
                Collections.singletonList(new SimpleCartItem(merchantId, styleCode, skuId, 1, null)),
                Collections.<OrderCreateRequest.OrderDesc>emptyList());
        ParentOrder parent = ServiceProvider.getInstance().getOrderService().createOrder(request).execute().body();
        // The confirm call must succeed before the order is read back; with one SKU from one
        // merchant, the first merchant order is the only one.
        assertTrue(ServiceProvider.getInstance().getOrderService()
                .confirmParentOrder(new OrderConfirmRequest(userKey, parent.getParentOrderKey())).execute().isSuccessful());
        return ServiceProvider.getInstance().getOrderService().viewParentOrder(parent.getParentOrderKey(), userKey)
                .execute().body().getOrders().get(0);
    }

    private static OrderHistoryResponse history(String orderKey, String userKey) throws IOException {
        return ServiceProvider.getInstance().getOrderService().viewOrderHistory(orderKey, null, userKey).execute().body();
    }

    @Test
    public void signUpWithTheSmsCodeGivesASession() throws IOException {
        LoginResponse login = signUp("amy");

        assertTrue(login.isSignUp());
        assertFalse(login.getToken().isEmpty());
        assertFalse(login.getUserKey().isEmpty());
    }

    @Test
    public void wrongSmsCodeGivesTheAppsVerificationError() throws IOException {
        String phone = "13700001234";
        MobileVerifySmsSendRequest send = new MobileVerifySmsSendRequest();
        send.setMobileCode("+86");
        send.setMobileNumber(phone);
        MobileVerifySmsSendResponse sent = ServiceProvider.getInstance().getAuthApi()
                .sendMobileVerificationSms(send).execute().body();
        // Derives a code that always differs from the real one: add 1, wrap with % 1000000 and pad
        // to six digits, so 123456 becomes 123457 and 999999 becomes 000000.
        String wrong = String.format("%06d", (Integer.parseInt(server.smsCodeFor(phone)) + 1) % 1000000);

        SignupRequest signup = new SignupRequest();
        signup.setMobileCode("+86");
        signup.setMobileNumber(phone);
        signup.setMobileVerificationId(sent.getMobileVerificationId());
        signup.setMobileVerificationToken(wrong);
        signup.setUserName("wrongcode");
        signup.setPassword("secret");
        Response<LoginResponse> response = ServiceProvider.getInstance().getAuthApi().signup(signup).execute();

        assertFalse(response.isSuccessful());
        // The error body must map, through ErrorDialogUtils, to the same localized text the app
        // has for MSG_ERR_MOBILE_VERIFICATION.
        assertEquals(StringUtils2.getLocalizedString("MSG_ERR_MOBILE_VERIFICATION"),
                ErrorDialogUtils.getErrorMessage(response));
    }

    @Test
    public void keywordSearchFindsOnlyMatchingStyles() throws IOException {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setQueryString("dress");

        // Page 1 with 20 per page holds both matches, so no match is left on a later page.
        SearchResponse result = SearchRequests.buildSearchRequest(criteria, 1, 20).execute().body();

        // hitsTotal counts every match, and each returned style's SKU name must contain the
        // keyword, ignoring case.
        assertEquals(Integer.valueOf(2), result.getHitsTotal());
        for (Style style : result.getPageData()) {
            assertTrue(style.getSkuName().toLowerCase().contains("dress"));
        }
    }

    @Test
    public void addingTheSameSkuTwiceSumsTheQuantity() throws IOException {
        String userKey = signUp("bea").getUserKey();

        // The second add of SKU 1011 merges into the first line, giving one item with quantity 1 +
        // 2 = 3.
        addToCart(userKey, 1011, 1);
        Cart cart = addToCart(userKey, 1011, 2);

        assertEquals(1, cart.getItemList().size());
        CartItem item = cart.getItemList().get(0);
        assertEquals(Integer.valueOf(1011), item.getSkuId());
        assertEquals(Integer.valueOf(3), item.getQty());
    }

    @Test
    public void placedOrderIsReadBackWithItsTotals() throws IOException {
        String userKey = signUp("cleo").getUserKey();
        String cartKey = addToCart(userKey, 1021, 1).getCartKey();
        Address address = saveAddress(userKey);

        OrderCreateRequest request = new OrderCreateRequest(userKey, address.getUserAddressKey(),
                Collections.singletonList(new SimpleCartItem(202, "BB-SNEAK-03", 1021, 1, null)),
                Collections.<OrderCreateRequest.OrderDesc>emptyList());
        // Marks the order as placed from the cart; the check at the end expects the ordered line
        // to be gone from that cart.
        request.setIsCart(1);
        ParentOrder created = ServiceProvider.getInstance().getOrderService().createOrder(request).execute().body();
        ParentOrder read = ServiceProvider.getInstance().getOrderService()
                .viewParentOrder(created.getParentOrderKey(), userKey).execute().body();

        // 349 is below the merchant's free-shipping threshold (500), so its fee of 15 is added.
        assertEquals(349.0, read.getNetTotal(), 0.001);
        assertEquals(15.0, read.getShippingTotal(), 0.001);
        // The grand total is net plus shipping: 349 + 15 = 364.
        assertEquals(364.0, read.getGrandTotal(), 0.001);
        Order order = read.getOrders().get(0);
        OrderItem item = order.getOrderItems().get(0);
        assertEquals(Integer.valueOf(1021), item.getSkuId());
        assertEquals(Integer.valueOf(1), item.getQtyOrdered());
        assertEquals("1 Harbour Road", order.getAddress());
        // The ordered line has left the cart.
        Cart cart = ServiceProvider.getInstance().getCartApi().getCart(cartKey, 0).execute().body();
        assertTrue(cart.getItemList().isEmpty());
    }

    @Test
    public void orderingMoreThanTheStockIsRefused() throws IOException {
        String userKey = signUp("dan").getUserKey();
        Address address = saveAddress(userKey);

        // Three units of SKU 1031 exceed its seeded stock, so the whole creation is refused.
        OrderCreateRequest request = new OrderCreateRequest(userKey, address.getUserAddressKey(),
                Collections.singletonList(new SimpleCartItem(202, "SP-JACKET-04", 1031, 3, null)),
                Collections.<OrderCreateRequest.OrderDesc>emptyList());
        Response<ParentOrder> response = ServiceProvider.getInstance().getOrderService().createOrder(request).execute();

        assertFalse(response.isSuccessful());
        assertNotNull(response.errorBody());
        // The refusal is matched by its error key in the raw body; string() consumes the OkHttp
        // body, so it can be read only once.
        assertTrue(response.errorBody().string().contains("MSG_ERR_INVENTORY_NOT_AVAILABLE"));
    }

    // region catalogue and home

    @Test
    public void categoriesArePagedAndEndWithAnEmptyPage() throws IOException {
        List<Category> first = ServiceProvider.getInstance().getSearchApi().getCategoriesPage(1, 1, "Priority").execute().body();
        List<Category> second = ServiceProvider.getInstance().getSearchApi().getCategoriesPage(2, 1, "Priority").execute().body();
        // Page size 1 sorted by Priority gives Women, then Men; page 3 with size 500 lies past the
        // end and comes back as an empty list, not an error.
        List<Category> past = ServiceProvider.getInstance().getSearchApi().getCategoriesPage(3, 500, "Priority").execute().body();

        assertEquals("Women", first.get(0).getCategoryName());
        assertEquals("Men", second.get(0).getCategoryName());
        assertTrue(past.isEmpty());
    }

    @Test
    public void searchAnswerCarriesTheColourItFilteredOn() throws IOException {
        SearchCriteria criteria = new SearchCriteria();
        Color white = new Color();
        white.setColorId(2);
        criteria.setColorid(Collections.singletonList(white));

        SearchResponse result = SearchRequests.buildSearchRequest(criteria, 1, 20).execute().body();

        // The response's mapper must report the same colour id 2 that the criteria filtered on.
        assertEquals(2, result.getMapper().getColorId());
    }

    @Test
    public void homeChannelLinksToAPageOfComponentsTheAppBuilds() throws IOException {
        // The first channel's ChnlId and PageId address the page whose components are read next.
        HomeChannel channel = ServiceProvider.getInstance().getComponentApi().getChannels(null).execute().body().get(0);
        ChannelPageListData page = ServiceProvider.getInstance().getComponentApi()
                .getChannelPage(channel.ChnlId, channel.PageId).execute().body();
        // Component 2 is read as a product list with both paging arguments set to 2; the test
        // expects one item there and two pages in all.
        Component products = ServiceProvider.getInstance().getComponentApi()
                .getComponentData(page.getComs().get(1).getComId(), "product_list", 2, 2).execute().body();

        assertEquals("https://m.shop.example/#/channel/1", channel.Link);
        assertEquals("top_banner", page.getComs().get(0).getComType());
        assertEquals("product_list", page.getComs().get(1).getComType());
        assertEquals(1, products.getData().size());
        assertEquals(2, products.getPageTotal());
    }

    @Test
    public void categoriesCarryTheirGenderDownToTheThirdLevel() throws IOException {
        Category women = ServiceProvider.getInstance().getSearchApi().getCategoriesPage(1, 500, "Priority").execute().body().get(0);

        // The gender flags set on Women must reach the first child of its first child.
        Category third = women.getCategoryList().get(0).getCategoryList().get(0);
        assertEquals(Integer.valueOf(1), third.getIsFemale());
        assertEquals(Integer.valueOf(0), third.getIsMale());
    }

    @Test
    public void bannersAreListedByTheirCollection() throws IOException {
        // Collection ids go as one comma-separated string, and each banner returned must belong to
        // collection 2 or 16.
        List<BannerItem> banners = ServiceProvider.getInstance().getBannerApi().getBannersByLimit("2,16", 100).execute().body();

        assertEquals(3, banners.size());
        for (BannerItem banner : banners) {
            assertTrue(banner.getBannerCollectionId() == 2 || banner.getBannerCollectionId() == 16);
        }
    }

    @Test
    public void styleCarriesTheSizeGridOfItsCategory() throws IOException {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setQueryString("oxford");

        // The oxford shirt's category has a size grid, so the style must report haveSizeGrid and
        // the grid's image key.
        Style shirt = SearchRequests.buildSearchRequest(criteria, 1, 20).execute().body().getPageData().get(0);

        assertTrue(shirt.haveSizeGrid());
        assertEquals("sizegrid-clothing", shirt.getSizeGridImage());
    }

    @Test
    public void emptySearchTextListsTheDefaultSuggestions() throws IOException {
        // With null text the default suggestions are listed four per page, and a non-empty second
        // page shows there are more than four.
        List<CompleteResponse> page1 = ServiceProvider.getInstance().getSearchApi().getCompleteSuggestions(1, 4, null, null).execute().body();
        List<CompleteResponse> page2 = ServiceProvider.getInstance().getSearchApi().getCompleteSuggestions(2, 4, null, null).execute().body();

        assertEquals(4, page1.size());
        assertFalse(page2.isEmpty());
    }

    /** The names of the products that a search for the text lists. */
    private static List<String> productsFor(String text) throws IOException {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setQueryString(text);
        List<String> names = new ArrayList<>();
        for (Style style : SearchRequests.buildSearchRequest(criteria, 1, 20).execute().body().getPageData()) {
            names.add(style.getSkuName());
        }
        return names;
    }

    @Test
    public void aSearchWordMatchesTheStartOfAWord() throws IOException {
        // "men" is the men's category and its suggestion, not the end of "Women".
        assertEquals(Arrays.asList("Oxford Cotton Shirt", "Wool Field Jacket"), productsFor("men"));
        List<String> terms = new ArrayList<>();
        for (CompleteResponse term : ServiceProvider.getInstance().getSearchApi().getCompleteSuggestions(1, 20, null, "men").execute().body()) {
            terms.add(term.getSearchTerm());
        }
        // Suggestions follow the same rule: "men" yields only the Men term.
        assertEquals(Collections.singletonList("Men"), terms);
        // The start of any word still finds the product.
        assertEquals(Collections.singletonList("Canvas Sneaker"), productsFor("sneak"));
        // "jack" matches the start of "Jacket", which is a word of its own in the name.
        assertEquals(Collections.singletonList("Wool Field Jacket"), productsFor("jack"));
    }

    @Test
    public void everyShopWithStylesIsInTheRedZoneTheMerchantCacheLoads() throws IOException {
        List<Integer> ids = new ArrayList<>();
        // An empty text with size 500 asks for the priority merchants at once; both shops with
        // styles, 201 and 202, must be among them, and others may be too.
        for (Merchant merchant : ServiceProvider.getInstance().getSearchApi().getPriorityMerchants("", 500).execute().body()) {
            ids.add(merchant.getMerchantId());
        }

        assertTrue(ids.containsAll(Arrays.asList(201, 202)));
    }

    // endregion

    // region orders

    @Test
    public void shopWideCouponIsSharedOverTheMerchantOrders() throws IOException {
        String userKey = signUp("fay").getUserKey();
        OrderCreateRequest request = new OrderCreateRequest(userKey, null, Arrays.asList(
                new SimpleCartItem(201, "NW-SHIRT-02", 1011, 1, null), new SimpleCartItem(202, "BB-SNEAK-03", 1021, 1, null)),
                Collections.<OrderCreateRequest.OrderDesc>emptyList());
        // The coupon reference is set on the parent request, not on a merchant order. checkStock
        // returns a priced preview of the order for two merchants, whose per-merchant coupon
        // shares must add back up to the parent's 20.
        request.setMMCouponReference("WELCOME20");

        ParentOrder preview = ServiceProvider.getInstance().getOrderService().checkStock(request).execute().body();

        double shared = 0;
        for (Order order : preview.getOrders()) {
            shared += order.getMMCouponAmount();
        }
        assertEquals(20.0, preview.getMMCouponAmount(), 0.001);
        assertEquals(20.0, shared, 0.001);
    }

    @Test
    public void crossBorderStyleMakesTheOrderAskForIdentification() throws IOException {
        String userKey = signUp("lea").getUserKey();
        OrderCreateRequest request = new OrderCreateRequest(userKey, null, Arrays.asList(
                new SimpleCartItem(202, "SP-JACKET-04", 1031, 1, null), new SimpleCartItem(201, "NW-SHIRT-02", 1011, 1, null)),
                Collections.<OrderCreateRequest.OrderDesc>emptyList());

        ParentOrder preview = ServiceProvider.getInstance().getOrderService().checkStock(request).execute().body();

        // One cross-border style flags the whole parent order; the new user has no identification
        // on file, and 899 is the expected cross-border total.
        assertEquals(1, preview.getIsCrossBorder());
        assertEquals(0, preview.getUserIdentificationExists());
        assertEquals(899.0, preview.getCrossBorderTotal(), 0.001);
    }

    @Test
    public void unpaidOrderCancelReasonsAreAJsonList() throws IOException {
        ResResponse resource = ServiceProvider.getInstance().getResourceService()
                .getResources(Collections.singletonList("UNPAID_ORDERCANCEL_REASON")).execute().body().get(0);

        // The resource value V is a JSON string, decoded with Gson and a TypeToken because the
        // target is a generic list.
        List<OrderCancelReason> reasons = new Gson().fromJson(resource.V, new TypeToken<List<OrderCancelReason>>() {
        }.getType());
        assertEquals("Changed my mind", reasons.get(0).getOrderCancelReasonName());
    }

    @Test
    public void shipmentIsTrackedByItsCourierAndReadAsShippedThenReceived() throws Exception {
        String userKey = signUp("max").getUserKey();
        Order order = paidOrder(userKey, 201, "NW-SHIRT-02", 1012);
        // server.ship ships the paid order as the merchant, with a courier and consignment number,
        // and returns the shipment key.
        String shipmentKey = server.ship(order.getOrderKey(), "SF Express", "SF1001");
        OrderShipment shipped = ServiceProvider.getInstance().getOrderService().viewShipment(userKey, shipmentKey).execute().body();
        AtomicReference<Kuaidi100Response> tracked = new AtomicReference<>();
        // The tracking call answers asynchronously; the AtomicReference carries the body out of
        // onResponse, and onFailure leaves it null.
        new Kuaidi100Manager().check(shipped.getCourierCode(), shipped.getConsignmentNumber(), new retrofit2.Callback<Kuaidi100Response>() {
            @Override
            public void onResponse(retrofit2.Call<Kuaidi100Response> call, Response<Kuaidi100Response> response) {
                tracked.set(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<Kuaidi100Response> call, Throwable t) {
            }
        });
        // Waits until onResponse has stored a body; the assertions below need it.
        com.mm.main.app.JobRun.waitFor(() -> tracked.get() != null);
        ShipmentConfirmRequest receive = new ShipmentConfirmRequest();
        receive.setUserKey(userKey);
        receive.setOrderShipmentKey(shipmentKey);
        // Confirming receipt moves the shipment from SHIPPED to RECEIVED, which the second
        // viewShipment reads.
        ServiceProvider.getInstance().getShipmentApi().confirmShipment(receive).execute();
        OrderShipment received = ServiceProvider.getInstance().getOrderService().viewShipment(userKey, shipmentKey).execute().body();

        assertEquals(OrderShipment.ShipmentStatus.SHIPPED, shipped.getStatus());
        assertTrue(shipped.isCourierNormal());
        assertEquals(1, tracked.get().getData().size());
        assertEquals(OrderShipment.ShipmentStatus.RECEIVED, received.getStatus());
    }

    @Test
    public void cancelIsInTheOrderHistoryUnderItsKey() throws IOException {
        String userKey = signUp("ned").getUserKey();
        Order order = paidOrder(userKey, 201, "NW-DRESS-01", 1001);
        OrderCancelRequest request = new OrderCancelRequest();
        request.setOrderKey(order.getOrderKey());
        request.setUserKey(userKey);
        request.setOrderCancelReasonId(1);
        // The cancel's own key must appear as an entity id among the order's history entries.
        OrderCancel cancel = ServiceProvider.getInstance().getOrderCancelApi().createOrderCancel(request).execute().body();

        List<String> entityIds = new ArrayList<>();
        for (OrderHistory entry : history(order.getOrderKey(), userKey).getOrderHistory()) {
            entityIds.add(entry.getEntityId());
        }
        assertTrue(entityIds.contains(cancel.getOrderCancelKey()));
    }

    @Test
    public void onlyADeclinedReturnCanBeDisputedTheDisputeCanBeWithdrawnAndEachStepIsInItsHistory() throws IOException {
        String userKey = signUp("ola").getUserKey();
        Order order = paidOrder(userKey, 202, "BB-SNEAK-03", 1022);
        // The order is shipped before the return is requested.
        server.ship(order.getOrderKey(), "SF Express", "SF1002");
        OrderReturnRequest request = new OrderReturnRequest();
        request.setOrderKey(order.getOrderKey());
        request.setUserKey(userKey);
        request.setOrderReturnReasonId(1);
        String returnKey = ServiceProvider.getInstance().getReturnService().createReturn(request).execute().body().getEntityId();
        OrderReturnRequest dispute = new OrderReturnRequest();
        dispute.setOrderReturnKey(returnKey);
        dispute.setUserKey(userKey);
        dispute.setOrderDisputeReasonId(1);

        // A dispute on a return that has not been declined is refused and adds no history step.
        assertFalse(ServiceProvider.getInstance().getReturnService().requestDispute(dispute).execute().isSuccessful());
        // The server answers as the merchant with status 4 and a reason; the history lists it as
        // the second step.
        server.answerReturn(returnKey, 4, "Worn outside");
        // Declined, the return is no longer the buyer's to withdraw; its open dispute is, as the history screen offers.
        CancelOrderReturnRequest withdraw = new CancelOrderReturnRequest(userKey, returnKey);
        // Withdrawing the declined return fails; once a dispute is open, the same request succeeds
        // and withdraws the dispute.
        assertFalse(ServiceProvider.getInstance().getReturnService().cancelReturn(withdraw).execute().isSuccessful());
        assertTrue(ServiceProvider.getInstance().getReturnService().requestDispute(dispute).execute().isSuccessful());
        assertTrue(ServiceProvider.getInstance().getReturnService().cancelReturn(withdraw).execute().body().isSuccess());

        List<Integer> steps = new ArrayList<>();
        Order after = history(order.getOrderKey(), userKey).getOrder();
        for (OrderReturnHistoryItem item : after.getOrderReturns().get(0).getOrderReturnHistories()) {
            steps.add(item.getOrderReturnStatusId());
        }
        // Traced through the calls above: 3 when the return is created, 4 for the merchant's
        // answer, 7 for the dispute and 1 for the withdrawal.
        assertEquals(Arrays.asList(3, 4, 7, 1), steps);
        // The decline already released the sneaker: withdrawing the dispute holds none back.
        assertEquals(0, (int) after.getOrderItems().get(0).getQtyReturnRequested());
    }

    @Test
    public void couponsOfMerchantMinusOneAreEveryShopsNotThePlatforms() throws IOException {
        // Merchant -1 asks for featured coupons of every shop; one comes back, and it belongs to
        // shop 201.
        List<Coupon> coupons = ServiceProvider.getInstance().getCouponApi().getFeaturedCouponsByMerchant(-1).execute().body().getPageData();

        assertEquals(1, coupons.size());
        assertEquals(201, (int) coupons.get(0).getMerchantId());
    }

    // endregion

    // region accounts

    @Test
    public void aPostsProductTagComesBackOnItsImageAtItsPlace() throws IOException {
        signUp("tam");
        com.mm.main.app.schema.Post post = new com.mm.main.app.schema.Post();
        post.setPostText("New shirt");
        // The tag puts SKU 1011 on image img-1, and its 40 must come back as the tagged SKU's
        // positionX.
        post.setImages(java.util.Collections.singletonList(new com.mm.main.app.schema.PostImage("img-1",
                java.util.Collections.singletonList(new com.mm.main.app.schema.PostImage.PostTag(1011, 2, 40, 60, 1)))));
        Integer postId = ServiceProvider.getInstance().getPostService().saveMultiPost(post).execute().body().getPostId();
        // searchPosts takes a query map, and postids with one id narrows the result to the saved
        // post.
        java.util.Map<String, String> byId = new java.util.HashMap<>();
        byId.put("postids", String.valueOf(postId));

        com.mm.main.app.schema.Sku tagged = ServiceProvider.getInstance().getSearchApi().searchPosts(byId).execute().body()
                .getPageData().get(0).getImages().get(0).getSkuList().get(0);
        assertEquals(Integer.valueOf(1011), tagged.getSkuId());
        assertEquals(Integer.valueOf(40), tagged.getPositionX());
    }

    @Test
    public void seededStaffLogsInWithItsMerchantRole() throws IOException {
        LoginResponse login = ServiceProvider.getInstance().getAuthApi()
                .login(new LoginRequest("citystaff", "staff-city", "device")).execute().body();
        User staff = ServiceProvider.getInstance().getUserApi().getUser(login.getUserKey()).execute().body();

        // The staff user's security groups are keyed by merchant id, and the first group under 201
        // is 10; its first merchant is 201.
        assertEquals(Integer.valueOf(10), staff.getUserMerchantSecurityGroupArray().get(201)[0]);
        assertEquals(201, staff.getMerchants().get(0).getMerchantId());
    }

    @Test
    public void newUserHasTheFirstVipTierAndNoSpending() throws IOException {
        User user = ServiceProvider.getInstance().getUserApi().getUser(signUp("gus").getUserKey()).execute().body();

        assertEquals(Integer.valueOf(1), user.getLoyaltyStatusId());
        assertEquals(0.0, user.getPaymentTotal(), 0.001);
    }

    @Test
    public void weChatIdentityIsActivatedWithAMobileNumberAndThenLogsIn() throws IOException {
        // The first WeChat login of an unknown identity gives a token for an account that is not
        // yet activated.
        LoginResponse first = ServiceProvider.getInstance().getAuthApi()
                .loginWeChat(new LoginWeChatRequest("wx-pat", null, "device")).execute().body();
        String phone = "13900" + (nextPhone++) + "11";
        MobileVerifySmsSendRequest send = new MobileVerifySmsSendRequest();
        send.setMobileCode("+86");
        send.setMobileNumber(phone);
        MobileVerifySmsSendResponse sent = ServiceProvider.getInstance().getAuthApi().sendMobileVerificationSms(send).execute().body();
        ActivateWeChatRequest activate = new ActivateWeChatRequest();
        activate.setMobileCode("+86");
        activate.setMobileNumber(phone);
        activate.setMobileVerificationId(sent.getMobileVerificationId());
        activate.setMobileVerificationToken(server.smsCodeFor(phone));
        activate.setAccessToken(first.getToken());
        // Activation sends that token with the SMS proof; the next login with the same WeChat id
        // is activated, is no new sign-up and has the same user key.
        LoginResponse activated = ServiceProvider.getInstance().getAuthApi().activateWeChat(activate).execute().body();
        LoginResponse again = ServiceProvider.getInstance().getAuthApi()
                .loginWeChat(new LoginWeChatRequest("wx-pat", null, "device")).execute().body();

        assertFalse(first.isActivated());
        assertTrue(again.isActivated());
        assertFalse(again.isSignup());
        assertEquals(activated.getUserKey(), again.getUserKey());
    }

    @Test
    public void reportOfAReviewThatDoesNotExistIsRefused() throws IOException {
        signUp("quinn");
        CreateReportReviewRequest report = new CreateReportReviewRequest();
        report.setSkuReviewKey("no-such-review");
        report.setReportReasonId(1);

        // The user is signed in, so the refusal rests on the review key alone.
        assertFalse(ServiceProvider.getInstance().getReviewApi().createReportReview(report).execute().isSuccessful());
    }

    @Test
    public void latestVersionSettingMakesAnOlderAppUpgrade() throws IOException {
        // System properties are JVM-wide, so the server in this JVM sees these while the request
        // runs.
        System.setProperty("server.latestVersion", "99.0");
        System.setProperty("server.forceUpgrade", "true");
        try {
            Response<List<Category>> response = ServiceProvider.getInstance().getSearchApi().getCategoriesPage(1, 1, "Priority").execute();

            assertEquals("99.0", response.headers().get("AppLatestVersion"));
            assertEquals(UpgradeManager.UpgradeStatus.InCompatibleVersion, UpgradeManager.getInstance().getUpgradeStatus(response));
        } finally {
            System.clearProperty("server.latestVersion");
            System.clearProperty("server.forceUpgrade");
        }
    }

    // endregion

    // region social

    @Test
    public void commentIsListedWithItsLastModified() throws IOException {
        signUp("hal");
        // The comment is queued as the signed-in user and is expected last on page 1 of 30.
        ServiceProvider.getInstance().getPostService().queueComment(new SaveCommentRequest(2, "Nice shirt", "c-1")).execute();

        List<Comment> comments = ServiceProvider.getInstance().getSearchApi().getPostComments(2, 1, 30).execute().body().getPageData();

        assertNotNull(comments.get(comments.size() - 1).getLastModified());
    }

    @Test
    public void likersArePagedWithTheirTotal() throws IOException {
        signUp("ivy");
        // Each like is sent just after its user signs up, so post 1 gets two different likers.
        ServiceProvider.getInstance().getPostService().queueLike(new PostLike(1)).execute();
        signUp("jon");
        ServiceProvider.getInstance().getPostService().queueLike(new PostLike(1)).execute();

        PostLikeResponse page = ServiceProvider.getInstance().getSearchApi().getPostLikes(1, 2, 1).execute().body();

        // With the paging arguments given, one liker comes back while hitsTotal counts both.
        assertEquals(2, page.getHitsTotal());
        assertEquals(1, page.getPageData().size());
    }

    // endregion

    /** Sends through the app's chat manager and waits (running the main looper) for the answer. */
    private static AckMessage<?> sendAndWait(com.mm.main.app.schema.IM.Message message) throws InterruptedException {
        // The answer is delivered on the main looper, which Robolectric runs only when idled. The
        // loop therefore idles it and sleeps 20 ms per round, for at most 1000 rounds (about 20
        // s), until an acknowledgement is stored.
        AtomicReference<AckMessage<?>> answer = new AtomicReference<>();
        ImSocketManager.getInstance().sendWithCallback(message, answer::set);
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer to " + message.getType(), answer.get());
        return answer.get();
    }

    @Test
    public void chatMessageIsAckedAndListedInItsConversation() throws Exception {
        String userKey = signUp("eve").getUserKey();
        // The chat connection runs as this user, and stop in finally closes it so the next test
        // can start its own.
        ImSocketManager.getInstance().start(userKey);
        try {
            // The ack of a conversation start carries the new conversation key as its data.
            String convKey = sendAndWait(new ConvStartMessage(
                    Collections.singletonList(new UserRole("curator-ada", 0)),
                    QueueStatistics.QueueType.General, Conv.ConvType.Private)).getData();
            assertNotNull(convKey);

            // A text message's ack data is its message key, which the listed message must match.
            String msgKey = sendAndWait(new TextMessage("Is the linen dress true to size?", convKey, null)).getData();
            AckMessage<?> listed = sendAndWait(new MsgListMessage(convKey));

            // The list ack carries a MsgListResponseMessage as associated data, which the cast
            // relies on.
            List<Msg> msgs = ((MsgListResponseMessage) listed.getAssociatedData()).getMsgList();
            assertEquals(1, msgs.size());
            assertEquals(msgKey, msgs.get(0).getMsgKey());
            assertEquals("Is the linen dress true to size?", msgs.get(0).getData());
            assertEquals(userKey, msgs.get(0).getSenderUserKey());
        } finally {
            ImSocketManager.getInstance().stop();
        }
    }

    @Test
    public void chatForwardedToAQueueWaitsThereForTheNextAgent() throws Exception {
        String customer = signUp("kim").getUserKey();
        ImSocketManager.getInstance().start(customer);
        try {
            // The customer opens a presales conversation with merchant 201. The socket is then
            // restarted as the staff user of 201, whose login replaces the customer's in the
            // session.
            String convKey = sendAndWait(new ConvStartToCSMessage(Collections.singletonList(new UserRole(customer, 0)),
                    QueueStatistics.QueueType.Presales, null, 201)).getData();
            ImSocketManager.getInstance().stop();
            LoginResponse staff = ServiceProvider.getInstance().getAuthApi()
                    .login(new LoginRequest("citystaff", "staff-city", "device")).execute().body();
            UserSession.getInstance().setToken(staff.getToken());
            UserSession.getInstance().setUserKey(staff.getUserKey());
            ImSocketManager.getInstance().start(staff.getUserKey());
            // Taking the next conversation in 201's presales queue yields the one just opened.
            assertEquals(convKey, sendAndWait(new QueueAnswerNextMessage(QueueStatistics.QueueType.Presales, 201)).getData());

            // Forwarding puts the conversation into the postsales queue, so taking the next one
            // there returns the same key.
            sendAndWait(new ConvForwardMessage(convKey, Conv.ConvType.Customer, QueueStatistics.QueueType.Postsales, 201, 201, false));

            assertEquals(convKey, sendAndWait(new QueueAnswerNextMessage(QueueStatistics.QueueType.Postsales, 201)).getData());
        } finally {
            ImSocketManager.getInstance().stop();
        }
    }
}
