package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.foundation.Auth;
import com.mm.core.uikit.view.UIWebView;
import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.magazine.GenericContentPageActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.preference.ServerConfig;
import com.mm.main.app.schema.ContentPage;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.xwalk.core.XWalkJavascriptResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.ShopServer;

/** A content page opens with the server's title and like count; the user likes it and takes the like back; a web link with no screen of its own opens in the web screen. */
@RunWith(RobolectricTestRunner.class)
public class MagazineJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    private static List<String> liked(String userKey) throws Exception {
        return ServiceProvider.getInstance().getContentPageApi().getLikedContentPages(userKey, 1, 30).execute().body()
                .getPageData().stream().map(ContentPage::getContentPageKey).collect(Collectors.toList());
    }

    @Test
    public void aContentPageOpensAndIsLikedAndUnliked() throws Exception {
        String userKey = JobRun.signUpAndLogIn(server, "13900090001", "rosa").getUserKey();

        // What DeepLinkRouter.openContentPage opens for a content page (type 1) from a link.
        Bundle args = new Bundle();
        args.putBoolean("start_from_deep_link", true);
        assertTrue(UrlRouter.getInstance().openUrlWithArgs("https://store.example/p/cp-linen", args));
        Activity page = JobRun.open(JobRun.nextStarted());
        TextView title = (TextView) Screens.shown(page, R.id.tvTitle);
        waitFor(() -> "All about linen".contentEquals(title.getText()));
        TextView likes = page.findViewById(R.id.likeCountTxt);
        assertEquals("0", likes.getText().toString());

        page.findViewById(R.id.likeIv).performClick();
        waitFor(() -> "1".contentEquals(likes.getText()));
        assertEquals(List.of("cp-linen"), liked(userKey));

        page.findViewById(R.id.likeIv).performClick();
        waitFor(() -> "0".contentEquals(likes.getText()));
        assertTrue(liked(userKey).isEmpty());

        // A content page's link opened in the generic page: its web view loads the link passed in.
        String link = server.url() + "/api/contentpage/public/view?contentpagekey=cp-linen";
        Activity generic = JobRun.open(new Intent(page, GenericContentPageActivity.class)
                .putExtra("content_title", "All about linen").putExtra("content_link", link));
        WebView web = generic.findViewById(R.id.genericContentWv);
        waitFor(() -> link.equals(shadowOf(web).getLastLoadedUrl()));

        aWebLinkOpensWithoutTheTokenOrFileAccess();
        theCrosswalkViewKeepsTheTokenAndAsksForThePromptsAnswer(page);
    }

    /** A link with no screen of its own opens in the web screen, which sends the user's token to the app's server only, and mixes no http content into a page nor lets a file page read across origins. */
    private static void aWebLinkOpensWithoutTheTokenOrFileAccess() throws Exception {
        Activity web = JobRun.openUrl("https://m.shop.example/events/linen-week");
        WebView view = Screens.find(web.findViewById(android.R.id.content), WebView.class, v -> true);
        assertEquals("https://m.shop.example/events/linen-week", shadowOf(view).getLastLoadedUrl());
        assertFalse(shadowOf(view).getLastAdditionalHttpHeaders().containsKey("Authorization"));
        assertFalse(view.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
    }

    /** The Crosswalk view sends the token to no other host, and a page's prompt gets what the user typed over its default. */
    private static void theCrosswalkViewKeepsTheTokenAndAsksForThePromptsAnswer(Activity page) throws Exception {
        UIWebView view = new UIWebView(page);
        Map<String, String> headers = new HashMap<>();
        view.loadUrl("https://m.shop.example/events/linen-week", headers);
        assertFalse(headers.containsKey("Authorization"));
        view.loadUrl(ServerConfig.getInstance().getHost() + "/events/linen-week", headers);
        assertEquals(Auth.AuthTokenProvider.getAuthorization(), headers.get("Authorization"));

        XWalkJavascriptResult answer = new XWalkJavascriptResult();
        new UIWebView.JsDialogClient(view).onJsPrompt(view, view.getUrl(), "Your size?", "M", answer);
        EditText input = Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, v -> true);
        assertEquals("M", input.getText().toString());
        input.setText("L");
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        assertEquals("L", answer.getResult());
    }
}
