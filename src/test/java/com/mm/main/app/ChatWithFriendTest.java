/*
 * Runs chats end to end against a ShopServer started once for the class through JobRun. Users are
 * signed up on that server and logged in through JobRun, and the chat is opened in
 * UserChatActivity. Each step is then checked both on screen and in ImSocketManager's shared
 * state. sendAndWait asks the server directly for a conversation's message list to see what it
 * stored. Sending, loading and uploading run asynchronously, so each action is followed by
 * JobRun.waitFor on the state it should produce before anything is asserted.
 */
package com.mm.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.im.ConvStarter;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.MsgListMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.MsgListResponseMessage;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileOutputStream;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import retrofit2.Response;
import server.ShopServer;

/**
 * A signed-in user opens a chat with a friend, types a message and sends it, then a photo from the gallery and a voice
 * message; the server holds them in their conversation, and the friend's chat shows the photo and the voice message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatWithFriendTest {

    /**
     * Both tests use one server, and each signs up users with its own numbers so accounts don't
     * collide.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /**
     * Sends a request over the IM socket and waits until the ack callback fills the reference. The
     * ack's associated data carries the reply, such as a message list.
     */
    private static AckMessage<?> sendAndWait(com.mm.main.app.schema.IM.Message message) throws InterruptedException {
        AtomicReference<AckMessage<?>> answer = new AtomicReference<>();
        ImSocketManager.getInstance().sendWithCallback(message, answer::set);
        JobRun.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void typedMessageReachesTheConversation() throws Exception {
        // Bob is only signed up, so his key can name the chat partner, while Amy is signed up and
        // logged in and does the sending.
        Response<LoginResponse> bob = JobRun.signUp(server, "13900007711", "bob");
        String friendKey = bob.body().getUserKey();
        LoginResponse amy = JobRun.signUpAndLogIn(server, "13900007722", "amy");

        AtomicReference<Conv> started = new AtomicReference<>();
        // ConvStarter reports the conversation through its callback, and the activity is built
        // only once that Conv exists, passed under "ConversationObject".
        new ConvStarter(started::set).startConv(friendKey);
        JobRun.waitFor(() -> started.get() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
        intent.putExtra("ConversationObject", started.get());
        UserChatActivity chat = Robolectric.buildActivity(UserChatActivity.class, intent).setup().get();
        JobRun.waitFor(() -> true);
        ((EditText) chat.findViewById(R.id.chat_edit_text)).setText("Is the linen dress true to size?");
        chat.findViewById(R.id.tvSend).performClick();

        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        // Sending completes asynchronously. The list holds one row once the message shows, and by
        // then the input box has been emptied.
        JobRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_edit_text)).getText().toString());

        // Amy has exactly one conversation, and its key is used to fetch the server's copy of the
        // messages and check their text and sender.
        List<Conv> convs = ImSocketManager.getInstance().getConvs();
        assertEquals(1, convs.size());
        String convKey = convs.get(0).getConvKey();
        List<Msg> msgs = ((MsgListResponseMessage) sendAndWait(new MsgListMessage(convKey)).getAssociatedData()).getMsgList();
        assertEquals(1, msgs.size());
        assertEquals("Is the linen dress true to size?", msgs.get(0).getData());
        assertEquals(amy.getUserKey(), msgs.get(0).getSenderUserKey());
        // The last-message preview is filled apart from the list, so the test waits for it before
        // checking.
        JobRun.waitFor(() -> ImSocketManager.getInstance().getLastMsg(convKey) != null);
        assertEquals("the chat list's preview", "Is the linen dress true to size?",
                ImSocketManager.getInstance().getLastMsg(convKey).getData());
        assertEquals(1, list.getAdapter().getItemCount());

        // A photo from the gallery, through the attachment menu, and a voice message held for two seconds.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Both permissions are granted first, so neither the gallery pick nor the recording stops
        // at a permission request.
        chat.findViewById(R.id.imgChatAttachment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The attachment menu offers a friend no agent's internal comment or product share.
        assertTrue(chat.findViewById(R.id.imgChatGallery).isShown() && !chat.findViewById(R.id.linearAddComment).isShown()
                && !chat.findViewById(R.id.linearShareProducts).isShown());
        chat.findViewById(R.id.imgChatGallery).performClick();
        // The gallery button starts an activity for a result. The test answers it itself with a
        // 40×30 PNG written to the app's files directory.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fitting-room.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The photo counts as sent once the conversation's last message is an image.
        JobRun.waitFor(() -> ImSocketManager.getInstance().getLastMsg(convKey).getDataType() == ImSocketManager.MsgDataType.ImageUUID);
        // The microphone hears a tone, in real time (16 kHz).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    // Sleeps in step with the request at 16 samples per millisecond, so 1600
                    // shorts take 100 ms and recording time passes as on a device.
                    Thread.sleep(sizeInShorts / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < sizeInShorts; i++) {
                    // Fills a square wave of 16 samples at one level, then 16 at the opposite
                    // level, so the recording isn't silence.
                    audioData[offsetInShorts + i] = (short) (i % 32 < 16 ? 3000 : -3000);
                }
                return sizeInShorts;
            }
        });
        // Threads that exist before recording starts, so that threads started afterwards can be
        // told apart.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        View record = chat.findViewById(R.id.recordView).findViewById(R.id.parentView);
        TextView timer = chat.findViewById(R.id.recordView).findViewById(R.id.tvTimer);
        // The press starts recording and is held until the timer text begins with "2".
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        JobRun.waitFor(() -> timer.getText().toString().startsWith("2"));
        // New threads named "pool-", the default naming of Executors' thread factory, are taken to
        // be the timer's.
        List<Thread> ticking = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("pool-")).collect(Collectors.toList());
        // Lifting the finger ends the press, and the recording goes out as an audio message.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 1, 1, 0));
        JobRun.waitFor(() -> ImSocketManager.getInstance().getLastMsg(convKey).getDataType() == ImSocketManager.MsgDataType.AudioUUID);
        // Once the voice message is sent, the record view's timer keeps no thread alive.
        JobRun.waitFor(() -> !ticking.isEmpty() && ticking.stream().noneMatch(Thread::isAlive));
        msgs = ((MsgListResponseMessage) sendAndWait(new MsgListMessage(convKey)).getAssociatedData()).getMsgList();
        // The stored order is text, image, then audio. The image keeps its width of 40, and the
        // voice message has a duration of at least one.
        assertEquals(3, msgs.size());
        assertEquals(ImSocketManager.MsgDataType.ImageUUID, msgs.get(1).getDataType());
        assertEquals(40, msgs.get(1).getWidth());
        assertEquals(ImSocketManager.MsgDataType.AudioUUID, msgs.get(2).getDataType());
        assertTrue(msgs.get(2).getAudioDuration() >= 1);

        // Bob opens the chat: the photo and the voice message, with its length, are in it.
        JobRun.logIn(bob);
        // After logging in as Bob, the test waits until ImSocketManager has the conversation
        // before opening it from his side.
        JobRun.waitFor(() -> ImSocketManager.getInstance().getConv(convKey) != null);
        Intent toAmy = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
        toAmy.putExtra("ConversationObject", ImSocketManager.getInstance().getConv(convKey));
        RecyclerView bobs = JobRun.open(toAmy).findViewById(R.id.chat_list_view);
        // Bob's chat loads the same three messages.
        JobRun.waitFor(() -> bobs.getAdapter() != null && bobs.getAdapter().getItemCount() == 3);
        // Amy's avatar stands beside her message.
        bobs.scrollToPosition(0);
        JobRun.waitFor(() -> bobs.findViewHolderForAdapterPosition(0) != null);
        View avatar = bobs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewAvatar);
        View message = bobs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llMessageBodyView);
        // The avatar ends at or before the left edge of the message body, and its top is above the
        // body's bottom.
        assertTrue(avatar.getRight() <= message.getLeft() && avatar.getTop() < message.getBottom());
        bobs.scrollToPosition(1);
        JobRun.waitFor(() -> bobs.findViewHolderForAdapterPosition(1) != null);
        assertNotNull(bobs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageMessageBody));
        // A tap opens the photo full screen; its Save bar shows and saves it to the device.
        bobs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageMessageBody).performClick();
        // The tap starts a preview activity, which the test builds from the recorded intent.
        Activity preview = JobRun.open(JobRun.nextStarted());
        assertTrue(preview.findViewById(R.id.btnSave).isShown());
        preview.findViewById(R.id.btnSave).performClick();
        File saved = RuntimeEnvironment.getApplication().getDir("MyMM Images", 0); // no shared storage here
        // Saving has finished once exactly one file is in the directory.
        JobRun.waitFor(() -> saved.list() != null && saved.list().length == 1);
        bobs.scrollToPosition(2);
        JobRun.waitFor(() -> bobs.findViewHolderForAdapterPosition(2) != null);
        TextView length = bobs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txtTime);
        // The length label is the stored duration followed by U+201D, so a duration of 2 reads 2”.
        assertEquals(msgs.get(2).getAudioDuration() + "\u201d", length.getText().toString());
        // Its body, which a long press opens the message menu on, holds the play button and takes room.
        View voice = bobs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.audioMessageBody);
        assertTrue(voice.getHeight() > 0 && voice.findViewById(R.id.btnPlay) != null);
    }

    @Test
    public void chatOpenedWithAUsersKeyIsBetweenTheTwo() throws Exception {
        // Cleo is only signed up, while Dan is logged in and opens the chat.
        String friendKey = JobRun.signUp(server, "13900007733", "cleo").body().getUserKey();
        JobRun.signUpAndLogIn(server, "13900007744", "dan");

        // Opened with the friend's key, the chat is a private one between the two, not one in a service queue.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
        // Only the friend's user key is passed, with no Conv, so the activity has to set up the
        // conversation itself.
        intent.putExtra("targetUserKey", friendKey);
        RecyclerView list = JobRun.open(intent).findViewById(R.id.chat_list_view);
        // The test waits until a single conversation is listed, which is the one just set up.
        JobRun.waitFor(() -> list.getAdapter() != null && ImSocketManager.getInstance().getConvs().size() == 1);
        Conv conv = ImSocketManager.getInstance().getConvs().get(0);
        assertTrue(conv.getUserList().stream().anyMatch(role -> friendKey.equals(role.getUserKey())));
        assertEquals(Conv.ConvType.Private, conv.getConvType());
    }
}
