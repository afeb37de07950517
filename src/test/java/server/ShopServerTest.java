package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.ImSocketManager;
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

    private static ShopServer server;
    private static int nextPhone = 1000;

    @BeforeClass
    public static void startServer() throws IOException {
        // ServiceProvider reads the host once, on its first use in this run.
        server = ShopServer.start();
        System.setProperty("mm.server.host", server.url());
    }

    /** Signs up a new user by SMS code and makes it the session's user; returns the login. */
    private static LoginResponse signUp(String userName) throws IOException {
        String phone = "13900" + (nextPhone++) + "11";
        MobileVerifySmsSendRequest send = new MobileVerifySmsSendRequest();
        send.setMobileCode("+86");
        send.setMobileNumber(phone);
        Response<MobileVerifySmsSendResponse> sent = ServiceProvider.getInstance().getStoreService()
                .sendMobileVerificationSms(send).execute();
        assertTrue(sent.isSuccessful());

        SignupRequest signup = new SignupRequest();
        signup.setMobileCode("+86");
        signup.setMobileNumber(phone);
        signup.setMobileVerificationId(sent.body().getMobileVerificationId());
        signup.setMobileVerificationToken(server.smsCodeFor(phone));
        signup.setUserName(userName);
        signup.setPassword("secret-" + userName);
        Response<LoginResponse> login = ServiceProvider.getInstance().getStoreService().signup(signup).execute();
        assertTrue(login.isSuccessful());
        UserSession.getInstance().setToken(login.body().getToken());
        UserSession.getInstance().setUserKey(login.body().getUserKey());
        return login.body();
    }

    private static Cart addToCart(String userKey, int skuId, int qty) throws IOException {
        Response<Cart> cart = ServiceProvider.getInstance().getCategoryService()
                .addCartItem(new CartAddRequest("EN", userKey, null, skuId, qty, null)).execute();
        assertTrue(cart.isSuccessful());
        return cart.body();
    }

    private static Address saveAddress(String userKey) throws IOException {
        Response<Address> saved = ServiceProvider.getInstance().getReviewService().saveAddress(new AddressSaveRequest(
                userKey, "Amy Lin", "47", "1001", "10011", "+86", "13900000000", true, "1 Harbour Road", "510000"))
                .execute();
        assertTrue(saved.isSuccessful());
        return saved.body();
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
        MobileVerifySmsSendResponse sent = ServiceProvider.getInstance().getStoreService()
                .sendMobileVerificationSms(send).execute().body();
        String wrong = String.format("%06d", (Integer.parseInt(server.smsCodeFor(phone)) + 1) % 1000000);

        SignupRequest signup = new SignupRequest();
        signup.setMobileCode("+86");
        signup.setMobileNumber(phone);
        signup.setMobileVerificationId(sent.getMobileVerificationId());
        signup.setMobileVerificationToken(wrong);
        signup.setUserName("wrongcode");
        signup.setPassword("secret");
        Response<LoginResponse> response = ServiceProvider.getInstance().getStoreService().signup(signup).execute();

        assertFalse(response.isSuccessful());
        assertEquals(StringUtils2.getLocalizedString("MSG_ERR_MOBILE_VERIFICATION"),
                ErrorDialogUtils.getErrorMessage(response));
    }

    @Test
    public void keywordSearchFindsOnlyMatchingStyles() throws IOException {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setQueryString("dress");

        SearchResponse result = SearchRequests.buildSearchRequest(criteria, 1, 20).execute().body();

        assertEquals(Integer.valueOf(2), result.getHitsTotal());
        for (Style style : result.getPageData()) {
            assertTrue(style.getSkuName().toLowerCase().contains("dress"));
        }
    }

    @Test
    public void addingTheSameSkuTwiceSumsTheQuantity() throws IOException {
        String userKey = signUp("bea").getUserKey();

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
        request.setIsCart(1);
        ParentOrder created = ServiceProvider.getInstance().getFeedService().createOrder(request).execute().body();
        ParentOrder read = ServiceProvider.getInstance().getFeedService()
                .viewParentOrder(created.getParentOrderKey(), userKey).execute().body();

        // 349 is below the merchant's free-shipping threshold (500), so its fee of 15 is added.
        assertEquals(349.0, read.getNetTotal(), 0.001);
        assertEquals(15.0, read.getShippingTotal(), 0.001);
        assertEquals(364.0, read.getGrandTotal(), 0.001);
        Order order = read.getOrders().get(0);
        OrderItem item = order.getOrderItems().get(0);
        assertEquals(Integer.valueOf(1021), item.getSkuId());
        assertEquals(Integer.valueOf(1), item.getQtyOrdered());
        assertEquals("1 Harbour Road", order.getAddress());
        // The ordered line has left the cart.
        Cart cart = ServiceProvider.getInstance().getCategoryService().getCart(cartKey, 0).execute().body();
        assertTrue(cart.getItemList().isEmpty());
    }

    @Test
    public void orderingMoreThanTheStockIsRefused() throws IOException {
        String userKey = signUp("dan").getUserKey();
        Address address = saveAddress(userKey);

        OrderCreateRequest request = new OrderCreateRequest(userKey, address.getUserAddressKey(),
                Collections.singletonList(new SimpleCartItem(202, "SP-JACKET-04", 1031, 3, null)),
                Collections.<OrderCreateRequest.OrderDesc>emptyList());
        Response<ParentOrder> response = ServiceProvider.getInstance().getFeedService().createOrder(request).execute();

        assertFalse(response.isSuccessful());
        assertNotNull(response.errorBody());
        assertTrue(response.errorBody().string().contains("MSG_ERR_INVENTORY_NOT_AVAILABLE"));
    }

    /** Sends through the app's chat manager and waits (running the main looper) for the answer. */
    private static AckMessage<?> sendAndWait(com.mm.main.app.schema.IM.Message message) throws InterruptedException {
        AtomicReference<AckMessage<?>> answer = new AtomicReference<>();
        ImSocketManager.getInstance().sendWithCallback(message, answer::set);
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer to " + message.getType(), answer.get());
        return answer.get();
    }

    @Test
    public void chatMessageIsAckedAndListedInItsConversation() throws Exception {
        String userKey = signUp("eve").getUserKey();
        ImSocketManager.getInstance().start(userKey);
        try {
            String convKey = sendAndWait(new ConvStartMessage(
                    Collections.singletonList(new UserRole("curator-ada", 0)),
                    QueueStatistics.QueueType.General, Conv.ConvType.Private)).getData();
            assertNotNull(convKey);

            String msgKey = sendAndWait(new TextMessage("Is the linen dress true to size?", convKey, null)).getData();
            AckMessage<?> listed = sendAndWait(new MsgListMessage(convKey));

            List<Msg> msgs = ((MsgListResponseMessage) listed.getAssociatedData()).getMsgList();
            assertEquals(1, msgs.size());
            assertEquals(msgKey, msgs.get(0).getMsgKey());
            assertEquals("Is the linen dress true to size?", msgs.get(0).getData());
            assertEquals(userKey, msgs.get(0).getSenderUserKey());
        } finally {
            ImSocketManager.getInstance().stop();
        }
    }
}
