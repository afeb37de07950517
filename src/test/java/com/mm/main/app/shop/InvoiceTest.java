/*
 * Drives the checkout confirm page through the tax-invoice screen against a shop server started
 * once for the class. A new user with one saved address buys a SKU now, then picks the individual
 * option with a touch on its checkbox. The user then enters company details twice: first a number
 * that the screen refuses with a dialog, then one it accepts. The accepted TaxpayerIdentity comes
 * back in the result intent and is handed to the confirm page. The order placed is then read back
 * from the server to check that its invoice name holds both company name and number.
 */
package com.mm.main.app.shop;

import static com.mm.main.app.shop.ShopScreens.buyNow;
import static com.mm.main.app.shop.ShopScreens.laidOut;
import static com.mm.main.app.shop.ShopScreens.openStarted;
import static com.mm.main.app.shop.ShopScreens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.checkout.TaxpayerIdentityNumberActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.TaxpayerIdentity;
import com.mm.main.app.schema.request.AddressSaveRequest;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/** Invoice options at checkout: a tap on an option's box picks it alone; a company invoice: a malformed tax number refused, a well-formed one taken and sent with the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's width, as the other shop tests
public class InvoiceTest {

    /**
     * Set once in startServer before the test runs, and used to sign the user up.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** The view of a laid-out list, in its row at a position. */
    static View inRow(RecyclerView list, int position, int id) {
        // laidOut measures and lays the list out first, so that its rows exist; position counts
        // the list's children after that layout.
        return laidOut(list).getChildAt(position).findViewById(id);
    }

    /** A finger's tap on the middle of a view in a list's row: the row's views take it as a device's would. */
    static void touch(RecyclerView list, View target) {
        // The target's own bounds, moved into the list's coordinates, give the point that the
        // list's touch dispatch routes down to the target.
        Rect at = new Rect();
        target.getDrawingRect(at);
        list.offsetDescendantRectToMyCoords(target, at);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point make a short tap, sent through the list
        // so that the row's own touch handling sees it as a device's would.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        // Runs the main looper's queued work, so whatever the tap posted, such as a checkbox
        // change, has happened before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void companyTaxNumberIsChecked() throws Exception {
        JobRun.signUpAndLogIn(server, "13900002004", "hana");
        String userKey = UserSession.getInstance().getUserKey();
        // The address saved here is the one the confirm page shows, so the order can be placed
        // without the address screen.
        ServiceProvider.getInstance().getAddressService().saveAddress(new AddressSaveRequest(userKey,
                "Hana Ito", "47", "1001", "10011", "+86", "13900002004", true, "4 Bay Road", "")).execute();
        Activity confirm = buyNow("1041", "¥999");
        RecyclerView rows = confirm.findViewById(R.id.checkout_list);
        // The invoice row exists only once the rows are bound; waiting for it keeps the click
        // below off a null view.
        JobRun.waitFor(() -> laidOut(rows).findViewById(R.id.rlTaxReceipt) != null);
        rows.findViewById(R.id.rlTaxReceipt).performClick();
        Activity individual = openStarted(confirm, TaxpayerIdentityNumberActivity.class);
        RecyclerView choices = individual.findViewById(R.id.rvTax);
        touch(choices, inRow(choices, 1, R.id.cbSelected)); // a finger on the box beside "Individual invoice"
        // Rows 0 to 2 are the three options: only row 1, the touched one, may be checked, so a tap
        // that checks a second box fails here.
        for (int row = 0; row < 3; row++) {
            assertEquals(row == 1, ((CheckBox) inRow(choices, row, R.id.cbSelected)).isChecked());
        }
        assertFalse(ShopScreens.all(choices).stream().anyMatch(view -> view instanceof TextView
                && ("Selected".contentEquals(((TextView) view).getText()) || "Root".contentEquals(((TextView) view).getText()))));
        press(individual.findViewById(R.id.btnConfirm));
        // Hands the invoice screen's result to the confirm page and resumes it; the tax row then
        // shows the chosen option's label.
        ShopScreens.returnTo(confirm, individual);
        assertEquals("Individual invoice", ((TextView) laidOut(rows).findViewById(R.id.tvTax)).getText().toString());

        rows.findViewById(R.id.rlTaxReceipt).performClick();
        Activity tax = openStarted(confirm, TaxpayerIdentityNumberActivity.class);
        RecyclerView options = tax.findViewById(R.id.rvTax);
        // A second visit opens a new invoice screen; the company option is row 2, and its name and
        // number fields sit in that same row.
        inRow(options, 2, R.id.llRootView).performClick(); // company
        ((EditText) inRow(options, 2, R.id.etTaxName)).setText("Hana Trading Co");
        ((EditText) inRow(options, 2, R.id.etTaxIdentityNumber)).setText("91110108-MA01ABC2X");
        tax.findViewById(R.id.btnConfirm).performClick();
        // The number with a hyphen is refused: a dialog shows its message, and the screen stays
        // open rather than finishing.
        JobRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(ShopScreens.all(refused.getWindow().getDecorView()).stream() // "the number's format is wrong"
                .anyMatch(view -> view instanceof TextView && "纳税人识别号格式有误".contentEquals(((TextView) view).getText())));
        assertFalse(tax.isFinishing());

        // Only the number is retyped; the company name typed earlier stays in its field.
        refused.dismiss();
        ((EditText) inRow(options, 2, R.id.etTaxIdentityNumber)).setText("91110108MA01ABCD2X");
        // press, because the confirm button was tapped just before and takes a tap again only
        // after the queued UI tasks run.
        press(tax.findViewById(R.id.btnConfirm));
        JobRun.waitFor(tax::isFinishing);
        // The accepted choice comes back as a Serializable under "result", holding both the name
        // and the number.
        TaxpayerIdentity taken = (TaxpayerIdentity) shadowOf(tax).getResultIntent().getSerializableExtra("result");
        assertEquals("91110108MA01ABCD2X", taken.getIdentityNumber());
        assertEquals("Hana Trading Co", taken.getName());

        // The order placed carries the invoice to the server.
        shadowOf(confirm).receiveResult(tax.getIntent(), shadowOf(tax).getResultCode(), shadowOf(tax).getResultIntent());
        press(confirm.findViewById(R.id.btn_submit_order));
        // Placing the order runs asynchronously: the wait ends once CrossBorderIdTest.unpaid lists
        // an order for this user, whose parent key then fetches the order from the server.
        JobRun.waitFor(() -> !CrossBorderIdTest.unpaid(userKey).isEmpty());
        Order placed = ServiceProvider.getInstance().getOrderService().viewParentOrder(CrossBorderIdTest.unpaid(userKey).get(0).getParentOrderKey(), userKey)
                .execute().body().getOrders().get(0);
        // The server keeps the invoice as one string: the company name, a semicolon, then the
        // number.
        assertEquals("Hana Trading Co;91110108MA01ABCD2X", placed.getTaxInvoiceName());
    }
}
