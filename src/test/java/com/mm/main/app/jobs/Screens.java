package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.ProductTagView;
import com.mm.storefront.app.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** What the job tests of this package read off a screen: texts, list rows, shown views and dialogs. */
final class Screens {

    private Screens() {
    }

    /** The texts of the view and its shown descendants. */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The first shown view under the root that matches, or null. */
    static <V extends View> V find(View root, Class<V> type, Predicate<V> matches) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root) && matches.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows a view with the id, and returns it. */
    static View shown(Activity screen, int id) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        waitFor(() -> find(root, View.class, view -> view.getId() == id) != null);
        return find(root, View.class, view -> view.getId() == id);
    }

    /** Waits until the screen shows a list whose rows hold the text, and returns that list. */
    static RecyclerView listWith(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        waitFor(() -> find(root, RecyclerView.class, list -> texts(list).contains(text)) != null);
        return find(root, RecyclerView.class, list -> texts(list).contains(text));
    }

    /** The row of the list that shows the title, scrolled into view. */
    static View row(RecyclerView list, String title) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            list.scrollToPosition(position);
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (texts(row).contains(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens home's drawer (its user button) and waits until the drawer's list has the row with the title. */
    static RecyclerView drawerWith(Activity home, String title) throws InterruptedException {
        home.findViewById(R.id.user_layout).performClick();
        RecyclerView drawer = (RecyclerView) ((ViewGroup) home.findViewById(R.id.layout_user_center)).getChildAt(0);
        waitFor(() -> {
            try {
                return drawer.getAdapter() != null && row(drawer, title) != null;
            } catch (AssertionError | InterruptedException notYet) {
                return false;
            }
        });
        return drawer;
    }

    /** Taps the row with the title in the screen's list and opens the screen it starts. */
    static Activity tap(Activity screen, int list, String title) throws Exception {
        row(screen.findViewById(list), title).performClick();
        return JobRun.open(nextStarted());
    }

    /** Waits until the latest dialog shows the text, and returns it. */
    static Dialog dialogWith(String text) throws InterruptedException {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A guest logs in as the user named on the screens that a login start opens (sign-up/login, then
     * Log in with the password JobRun.signUp gave); the screen that started it gets their result.
     */
    static void guestLogsIn(Activity under, Intent signupLogin, String name) throws Exception {
        Activity choice = JobRun.open(signupLogin);
        choice.findViewById(R.id.imgTitle).performClick();
        Intent loginIntent = nextStarted();
        Activity login = JobRun.open(loginIntent);
        ((EditText) login.findViewById(R.id.etUsername)).setText(name);
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret-" + name);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        shadowOf(choice).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(under).receiveResult(signupLogin, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }

    /** Where the tag's dot stands in its window: its centre. */
    public static List<Integer> dotAt(ProductTagView tag) {
        View dot = tag.findViewById(R.id.btnTagDot);
        int[] at = new int[2];
        dot.getLocationInWindow(at);
        return List.of(at[0] + dot.getWidth() / 2, at[1] + dot.getHeight() / 2);
    }

    /** The post's photo shows its picture (scaled to the screen's width), not the small loading placeholder that a row bound again shows until it is in. */
    static boolean showsPicture(ImageView photo) {
        return photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == DensityUtils.getScreenWidth();
    }
}
