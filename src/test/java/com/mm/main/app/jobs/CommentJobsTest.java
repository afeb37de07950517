package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mm.main.app.JobRun;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Comment;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import server.ShopServer;

/** A post's comments: open them from the post, an empty comment is not sent, one is, and the user deletes it. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    private static List<String> serverComments() {
        try {
            return ServiceProvider.getInstance().getSearchApi().getPostComments(1, 1, 50).execute().body()
                    .getPageData().stream().map(Comment::getPostCommentText).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void aUserCommentsOnAPostAndDeletesTheComment() throws Exception {
        JobRun.signUpAndLogIn(server, "13900080001", "pia");
        Activity post = JobRun.openUrl("https://m.store.example/f/1");
        RecyclerView content = post.findViewById(R.id.rvPost);
        waitFor(() -> content.getAdapter() != null && content.getAdapter().getItemCount() > 1);
        // The post's content row: its comment button.
        View commentButton = Screens.row(content, "Linen for the hot days #summer").findViewById(R.id.lnComment);
        commentButton.performClick();
        Activity comments = JobRun.open(JobRun.nextStarted());

        EditText text = (EditText) Screens.shown(comments, R.id.edtComment);
        View submit = Screens.shown(comments, R.id.btnSubmit);
        text.setText("   ");
        submit.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(serverComments().isEmpty());

        text.setText("Lovely colour");
        submit.performClick();
        Screens.listWith(comments, "Lovely colour");
        assertEquals(List.of("Lovely colour"), serverComments());
        waitFor(() -> text.getText().length() == 0);

        // Back on the post, the comments open again with the server's copy of the new one, which the user deletes.
        comments.finish();
        commentButton.performClick();
        Activity again = JobRun.open(JobRun.nextStarted());
        RecyclerView listAgain = Screens.listWith(again, "Lovely colour");
        // It shows the stored copy at once; the user deletes it once the server's copy (with its id) is in.
        waitFor(() -> PostCache.getInstance().findComments(1, false).stream()
                .anyMatch(c -> c.getPostCommentText().equals("Lovely colour") && c.getPostCommentId() != 0));
        // The delete button drops taps within a second of the app's start (its clock starts at 0 here).
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.row(listAgain, "Lovely colour").findViewById(R.id.linearDelete).performClick();
        Dialog prompt = Screens.dialogWith(StringUtils2.getLocalizedString("LB_CA_DEL_COMMENT_CONF"));
        // Its buttons are the two it offers, with no third that does nothing.
        assertEquals(null, prompt.findViewById(R.id.buttonOk));
        prompt.findViewById(android.R.id.button1).performClick();
        waitFor(() -> !Screens.texts(again.getWindow().getDecorView()).contains("Lovely colour"));
        // The app hides the row at once and doesn't wait for the status request it sends.
        waitFor(() -> serverComments().isEmpty());
    }
}
