package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static com.mm.main.app.jobs.Screens.find;
import static com.mm.main.app.jobs.Screens.listWith;
import static com.mm.main.app.jobs.Screens.shown;
import static com.mm.main.app.jobs.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.LogoutFromSettingsTest;
import com.mm.main.app.activity.storefront.order.OrderReviewActivity;
import com.mm.main.app.activity.storefront.product.PhotosViewerActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.OrderRepository;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderReturn;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.SimpleCartItem;
import com.mm.main.app.schema.SkuReview;
import com.mm.main.app.schema.request.AddressSaveRequest;
import com.mm.main.app.schema.request.CreateReviewRequest;
import com.mm.main.app.schema.request.LoginRequest;
import com.mm.main.app.schema.request.OrderConfirmRequest;
import com.mm.main.app.schema.request.OrderCreateRequest;
import com.mm.main.app.schema.request.ShipmentConfirmRequest;
import com.mm.main.app.shop.ShopScreens;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import server.ShopServer;

/** A received order reviewed, the review in My reviews, counted, filtered and reported in the product's review list, a return and a cancel. */
@RunWith(RobolectricTestRunner.class)
public class ReturnReviewJobsTest {

    private static final String COMMENT = "Soft cotton, fits well";
    private static final String PHOTO_COMMENT = "Shrank in the wash";
    private static final String DAY = "\\d{4}-\\d{2}-\\d{2}";

    private static ShopServer server;
    private static String userKey;
    private static String addressKey;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** Orders one of the SKU and pays on delivery (the shop part's job), as OrderJobsTest does. */
    private static Order placedOrder(String styleCode, int skuId) throws Exception {
        ParentOrder parent = ServiceProvider.getInstance().getOrderService().createOrder(new OrderCreateRequest(userKey, addressKey,
                Collections.singletonList(new SimpleCartItem(201, styleCode, skuId, 1, null)),
                Collections.<OrderCreateRequest.OrderDesc>emptyList())).execute().body();
        assertTrue(ServiceProvider.getInstance().getOrderService()
                .confirmParentOrder(new OrderConfirmRequest(userKey, parent.getParentOrderKey())).execute().isSuccessful());
        return ServiceProvider.getInstance().getOrderService().viewParentOrder(parent.getParentOrderKey(), userKey)
                .execute().body().getOrders().get(0);
    }

    private static Order onServer(Order order) throws Exception {
        return ServiceProvider.getInstance().getOrderService().viewOrder(userKey, order.getOrderKey()).execute().body();
    }

    /** Scrolls the list row by row, again until its rows have loaded, to the shown view with the id, and returns it. */
    private static View scrolledTo(RecyclerView list, int id) throws InterruptedException {
        View[] found = {null};
        waitFor(() -> {
            for (int row = 0; found[0] == null && row < list.getAdapter().getItemCount(); row++) {
                list.scrollToPosition(row);
                shadowOf(Looper.getMainLooper()).idle();
                found[0] = find(list, View.class, view -> view.getId() == id);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens My orders on the tab named by the string, as the user centre's My orders row does (it asks for a fresh list). */
    private static Activity ordersOnTab(int tab) throws Exception {
        OrderRepository.getInstance().setOrderListRefresh(true);
        Activity orders = JobRun.openUrl("https://m.store.example/#/order/list");
        View root = orders.getWindow().getDecorView();
        waitFor(() -> texts(root).contains(orders.getString(tab)));
        find(root, TextView.class, view -> view.getText().toString().equals(orders.getString(tab))).performClick();
        return orders;
    }

    /** Opens My orders on the tab, then the detail of its one order, and taps the item's action (cancel or return). */
    private static Activity itemActionOnTab(int tab) throws Exception {
        Activity orders = ordersOnTab(tab);
        shown(orders, R.id.llMainContainer).performClick();
        RecyclerView detail = (RecyclerView) shown(orders, R.id.omsRecyclerView);
        waitFor(() -> detail.getAdapter() != null && detail.getAdapter().getItemCount() > 0);
        scrolledTo(detail, R.id.btnCancel).performClick();
        return JobRun.open(nextStarted());
    }

    /** Picks the first reason in the reason picker the tapped view opens (once the reasons have loaded). */
    private static void pickFirstReason(View reason) throws InterruptedException {
        waitFor(() -> {
            reason.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btnSave) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // One test: the router keeps the application of the first test that used it.
    @Test
    public void ordersAreReviewedReturnedAndCancelled() throws Exception {
        userKey = JobRun.signUpAndLogIn(server, "13900028001", "vera").getUserKey();
        addressKey = ServiceProvider.getInstance().getAddressService().saveAddress(new AddressSaveRequest(userKey, "Vera Lin",
                "47", "1001", "10011", "+86", "13900028001", true, "2 Harbour Road", "510000")).execute().body().getUserAddressKey();
        Order shirt = placedOrder("NW-SHIRT-02", 1011);
        String shipment = server.ship(shirt.getOrderKey(), "SF Express", "SF1000002");

        reviewIsWrittenOnReceiptAndListedInMyReviews(shipment);
        returnNeedsAReason(shirt);
        itemIsCancelled(placedOrder("NW-DRESS-01", 1001));
        secondShirtIsReviewedWithAPhoto();
        myReviewsShowTheirSecondPage();
        // The report button is hidden on one's own reviews: another user reports it.
        JobRun.signUpAndLogIn(server, "13900028002", "wes");
        reportingAReviewNeedsAReason();
    }

    private static void reviewIsWrittenOnReceiptAndListedInMyReviews(String shipment) throws Exception {
        Activity orders = ordersOnTab(R.string.LB_CA_OMS_TAB_TO_BE_RCVD);
        shown(orders, R.id.btnConfirmShipment).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Intent[] started = {null};
        waitFor(() -> {
            Intent next = started[0] == null ? nextStarted() : started[0];
            if (next != null && next.getComponent().getClassName().equals(OrderReviewActivity.class.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });

        Activity review = JobRun.open(started[0]);
        ((EditText) shown(review, R.id.edtComment)).setText(COMMENT);
        assertEquals(review.getString(R.string.LB_CA_OMS_REVIEW_POST), ((TextView) review.findViewById(R.id.btnReview)).getText().toString());
        review.findViewById(R.id.btnReview).performClick();
        // No recommendation score was given: the app asks before it sends; Cancel stays on the form.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 0, the bar's lowest score, is a score: the review goes with it, unasked.
        ((ViewGroup) shown(review, R.id.nrbRecommend)).getChildAt(0).performClick();
        review.findViewById(R.id.btnReview).performClick();
        waitFor(review::isFinishing);
        assertEquals(Integer.valueOf(0), server.npsRatingOf(shipment));
        // The merchant's stars, left as shown (five), are what the store's rating counts.
        assertEquals(5.0, ServiceProvider.getInstance().getReviewApi().getMerchantReviewSummary(201).execute().body().getRatingServiceAverage(), 0);
        // The rated order leaves To be rated: the tab lists no order.
        Activity rated = ordersOnTab(R.string.LB_CA_OMS_TAB_TO_BE_RATED);
        ViewPager pager = find(rated.getWindow().getDecorView(), ViewPager.class, view -> true);
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        waitFor(() -> tab.getView() != null && tab.getView().findViewById(R.id.llNoRecord).isShown());

        Activity settings = JobRun.openUrl("https://m.store.example/setting");
        Activity mine = Screens.tap(settings, R.id.listView, settings.getString(R.string.LB_CA_MY_REVIEW_ALL));
        // One review for the one item.
        assertEquals(1, listWith(mine, COMMENT).getAdapter().getItemCount());
    }

    private static void reportingAReviewNeedsAReason() throws Exception {
        Activity product = JobRun.openUrl("https://m.store.example/#/product/1011");
        RecyclerView rows = product.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        scrolledTo(rows, R.id.btnAllComment).performClick();
        // The page's review is the latest, Ada's: its date, and her curator's diamond with its picture.
        assertTrue(((TextView) find(rows, View.class, view -> view.getId() == R.id.tvCommentDate)).getText().toString().matches(DAY));
        ImageView diamond = find(rows, ImageView.class, view -> view.getId() == R.id.ivCuratorDiamond);
        assertTrue(diamond != null && diamond.getDrawable() != null);
        Activity reviews = JobRun.open(nextStarted());
        // The list's bar names the product.
        assertTrue(texts(reviews.getWindow().getDecorView()).contains("Oxford Cotton Shirt" + reviews.getString(R.string.LB_MC_POST_COMMENTS)));
        // Each filter is labelled and counts the server's reviews: the five-star one, and the two-star one with a photo.
        RecyclerView reviewRows = listWith(reviews, reviews.getString(R.string.LB_CA_ALL));
        waitFor(() -> texts(reviewRows).containsAll(Arrays.asList(reviews.getString(R.string.LB_CA_ALL),
                reviews.getString(R.string.LB_CA_REVIEW_FILTER_RATING, 5, 1), reviews.getString(R.string.LB_CA_REVIEW_FILTER_RATING, 2, 1),
                reviews.getString(R.string.LB_CA_REVIEW_FILTER_RATING, 4, 0), reviews.getString(R.string.LB_CA_REVIEW_WITH_PHOTO), "(1)")));
        // Both rows show their dates; the list sets no diamond, so neither shows a square for one.
        waitFor(() -> texts(ShopScreens.laidOut(reviewRows)).stream().filter(text -> text.matches(DAY)).count() == 2);
        assertNull(find(reviewRows, View.class, view -> view.getId() == R.id.ivCuratorDiamond));
        reviews.findViewById(R.id.rate0LL).performClick();
        waitFor(() -> reviewRows.getAdapter().getItemCount() == 2 && texts(reviewRows).contains(PHOTO_COMMENT));
        reviews.findViewById(R.id.rate5Iv).performClick();
        waitFor(() -> reviewRows.getAdapter().getItemCount() == 2 && texts(reviewRows).contains(COMMENT));
        find(reviewRows, View.class, view -> view.getId() == R.id.btn_report_review).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(menu.getContentView(), ListView.class, list -> true).performItemClick(null, 0, 0);
        Intent reportIntent = nextStarted();
        Activity report = JobRun.open(reportIntent);

        report.findViewById(R.id.btn_report_review).performClick();
        assertEquals(report.getString(R.string.MSG_ERR_CA_REVIEW_REPORT), ((TextView) report.findViewById(R.id.tvError)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(report.isFinishing());
        pickFirstReason(report.findViewById(R.id.reasonTxt));
        report.findViewById(R.id.btn_report_review).performClick();
        // The server keeps only a report with one of its reasons, and the screen closes on its answer.
        waitFor(report::isFinishing);
        // The list confirms the report.
        shadowOf(reviews).receiveResult(reportIntent, shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
        Screens.dialogWith(reviews.getString(R.string.LB_CA_REPORT_REVIEW_SUCCESS));

        // A guest's report goes ahead once the guest has logged in on the screens it opens.
        LogoutFromSettingsTest.logOut();
        find(reviewRows, View.class, view -> view.getId() == R.id.btn_report_review).performClick();
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class, list -> true).performItemClick(null, 0, 0);
        Screens.guestLogsIn(reviews, nextStarted(), "wes");
        assertEquals(reportIntent.getStringExtra("EXTRA_SKU_REVIEW_KEY"), nextStarted().getStringExtra("EXTRA_SKU_REVIEW_KEY"));

        // The reviewer's name opens her profile, which takes the screen.
        find(reviewRows, View.class, view -> view.getId() == R.id.tvCommentName).performClick();
        waitFor(() -> texts(reviews.findViewById(R.id.fragment_container)).contains("vera"));
        assertFalse(reviewRows.isShown());
    }

    /** Another shirt, received and reviewed with two stars and two photos by Ada, a curator, as the review screen sends it (multipart). */
    private static void secondShirtIsReviewedWithAPhoto() throws Exception {
        userKey = JobRun.logIn(ServiceProvider.getInstance().getAuthApi().login(new LoginRequest("ada", "curator-ada", "")).execute()).getUserKey();
        addressKey = ServiceProvider.getInstance().getAddressService().saveAddress(new AddressSaveRequest(userKey, "Ada", "47", "1001",
                "10011", "+86", "13800000001", true, "3 Harbour Road", "510000")).execute().body().getUserAddressKey();
        ShipmentConfirmRequest receipt = new ShipmentConfirmRequest();
        receipt.setUserKey(userKey);
        receipt.setOrderShipmentKey(server.ship(placedOrder("NW-SHIRT-02", 1011).getOrderKey(), "SF Express", "SF1000003"));
        assertTrue(ServiceProvider.getInstance().getShipmentApi().confirmShipment(receipt).execute().isSuccessful());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        MediaType text = MediaType.parse("text/plain");
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("OrderShipmentKey", RequestBody.create(text, receipt.getOrderShipmentKey()));
        parts.put("UserKey", RequestBody.create(text, userKey));
        parts.put("Skus[0][SkuId]", RequestBody.create(text, "1011"));
        parts.put("Skus[0][Description]", RequestBody.create(text, PHOTO_COMMENT));
        parts.put("Skus[0][Rating]", RequestBody.create(text, "2"));
        parts.put("Image_1011\"; filename=\"shirt.jpg", RequestBody.create(MediaType.parse("image/*"), jpeg.toByteArray()));
        parts.put("Image_1011\"; filename=\"collar.jpg", RequestBody.create(MediaType.parse("image/*"), jpeg.toByteArray()));
        assertTrue(ServiceProvider.getInstance().getReviewApi().createReviewWithImages(parts).execute().body().getSuccess());
        // Both photos are kept with the review.
        SkuReview kept = ServiceProvider.getInstance().getReviewApi().getUserReviewList(userKey, 1).execute().body().getPageData().get(0);
        assertTrue(kept.getImage2() != null);

        // In My reviews each photo opens the viewer on itself, among the review's photos.
        Activity settings = JobRun.openUrl("https://m.store.example/setting");
        RecyclerView mine = listWith(Screens.tap(settings, R.id.listView, settings.getString(R.string.LB_CA_MY_REVIEW_ALL)), PHOTO_COMMENT);
        int[] photos = {R.id.imageReview1, R.id.imageReview2};
        for (int index = 0; index < photos.length; index++) {
            int tapped = photos[index];
            find(mine, View.class, view -> view.getId() == tapped).performClick();
            Intent viewer = nextStarted(next -> next.getComponent() != null
                    && next.getComponent().getClassName().equals(PhotosViewerActivity.class.getName()));
            assertEquals(index, viewer.getIntExtra("CURRENT_POS_KEY", -1));
            assertEquals(Arrays.asList(kept.getImage1(), kept.getImage2()), ((List<ImageData>) viewer.getSerializableExtra("IMAGE_DATA_KEY"))
                    .stream().map(ImageData::getImageKey).collect(Collectors.toList()));
        }
    }

    /** Twenty reviews of a dress put Ada's photo review on My reviews' second page (20 a page), which shows below them as she scrolls. */
    private static void myReviewsShowTheirSecondPage() throws Exception {
        ShipmentConfirmRequest receipt = new ShipmentConfirmRequest();
        receipt.setUserKey(userKey);
        receipt.setOrderShipmentKey(server.ship(placedOrder("NW-DRESS-01", 1001).getOrderKey(), "SF Express", "SF1000004"));
        assertTrue(ServiceProvider.getInstance().getShipmentApi().confirmShipment(receipt).execute().isSuccessful());
        SkuReview dress = new SkuReview();
        dress.setSkuId(1001);
        dress.setRating(5);
        dress.setDescription("Light and cool");
        CreateReviewRequest reviews = new CreateReviewRequest();
        reviews.setOrderShipmentKey(receipt.getOrderShipmentKey());
        reviews.setUserKey(userKey);
        reviews.setSkus(Collections.nCopies(20, dress));
        assertTrue(ServiceProvider.getInstance().getReviewApi().createReview(reviews).execute().body().getSuccess());

        Activity home = JobRun.openUrl("https://m.store.example");
        String setting = StringUtils2.getLocalizedString("LB_CA_USER_CENTER_SETTING");
        Screens.row(Screens.drawerWith(home, setting), setting).performClick();
        Activity settings = JobRun.open(nextStarted());
        RecyclerView mine = listWith(Screens.tap(settings, R.id.listView, settings.getString(R.string.LB_CA_MY_REVIEW_ALL)), "Light and cool");
        waitFor(() -> {
            mine.scrollToPosition(mine.getAdapter().getItemCount() - 1);
            return texts(mine).contains(PHOTO_COMMENT);
        });
        assertEquals(21, mine.getAdapter().getItemCount());
    }

    private static void returnNeedsAReason(Order shirt) throws Exception {
        Activity form = itemActionOnTab(R.string.LB_CA_OMS_TAB_ALL);
        // A return with no reason written is refused, and nothing reaches the server.
        shown(form, R.id.btn_cancel_order).performClick();
        assertEquals(form.getString(R.string.MSG_ERR_RETURN_TEXT_BLANK), ((TextView) form.findViewById(R.id.oms_cancel_error_txt)).getText().toString());
        assertTrue(onServer(shirt).getOrderReturns().isEmpty());

        ((EditText) shown(form, R.id.refundDesEt)).setText("The collar is torn");
        pickFirstReason(shown(form, R.id.reasonTxt));
        // Two photos of the torn collar, from the gallery, which the user lets the app read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView photos = form.findViewById(R.id.rvPhoto);
        for (int count = 1; count <= 2; count++) {
            shown(form, R.id.buttonPhoto).performClick();
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, list -> true).performItemClick(null, 1, 1);
            ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
            File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "collar-" + count + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            int shownPhotos = count;
            waitFor(() -> photos.getAdapter().getItemCount() == shownPhotos);
        }
        form.findViewById(R.id.btn_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(form::isFinishing);
        // The return waits for the merchant's answer: requested, one shirt held for it, with both photos, which its history's request carries.
        OrderReturn requested = onServer(shirt).getOrderReturns().get(0);
        assertEquals(3, (int) requested.getOrderReturnStatusId());
        assertEquals(1, (int) onServer(shirt).getOrderItems().get(0).getQtyReturnRequested());
        assertEquals(2, requested.getOrderReturnImages().size());
        assertEquals(requested.getOrderReturnImages(), Arrays.asList(requested.getOrderReturnHistories().get(0).getImage1(),
                requested.getOrderReturnHistories().get(0).getImage2()));
    }

    private static void itemIsCancelled(Order dress) throws Exception {
        Activity form = itemActionOnTab(R.string.LB_CA_OMS_TAB_TO_BE_SHIPPED);
        pickFirstReason(shown(form, R.id.reasonTxt));
        shown(form, R.id.btn_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(form::isFinishing);
        assertEquals(1, (int) onServer(dress).getOrderItems().get(0).getQtyCancelled());
        assertEquals(1, onServer(dress).getOrderCancels().size());

        // Its history, from the refunds tab: the cancellation, accepted, with no Cancel, Dispute or Update.
        View root = ordersOnTab(R.string.LB_CA_OMS_TAB_REFUND).getWindow().getDecorView();
        View[] cancelled = {null};
        waitFor(() -> (cancelled[0] = find(root, View.class, view -> view.getId() == R.id.llMainContainer
                && view.getTag() instanceof Order && ((Order) view.getTag()).getOrderKey().equals(dress.getOrderKey()))) != null);
        cancelled[0].performClick();
        Activity history = JobRun.open(nextStarted());
        RecyclerView steps = history.findViewById(R.id.rvHistory);
        waitFor(() -> texts(steps).contains(history.getString(R.string.LB_CA_CANCEL_ACCEPTED)));
        for (int button : new int[]{R.id.btnReturnCancel, R.id.btnReturnDispute, R.id.btnReturnUpdate}) {
            assertFalse(history.findViewById(button).isShown());
        }
    }
}
