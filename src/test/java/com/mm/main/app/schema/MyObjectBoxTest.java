package com.mm.main.app.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.objectbox.Box;
import io.objectbox.BoxStore;

@RunWith(RobolectricTestRunner.class)
public class MyObjectBoxTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void signedInUserIsStoredFoundByKeyAndRemovedOnSignOut() throws Exception {
        BoxStore store = MyObjectBox.builder().directory(tmp.newFolder("objectbox")).build();
        try {
            Box<User> userBox = store.boxFor(User.class);
            User user = new User();
            user.setUserKey("u-1");
            user.setFirstName("Ann");
            user.setFollowerCount(3);
            long id = userBox.put(user);

            User read = userBox.query().equal(User_.UserKey, "u-1").build().findFirst();
            assertEquals(id, read.id);
            assertEquals("Ann", read.getFirstName());
            assertEquals(Integer.valueOf(3), read.getFollowerCount());

            // as LoginManager does on sign-out
            userBox.query().equal(User_.UserKey, "u-1").build().remove();
            assertNull(userBox.get(id));
        } finally {
            store.close();
        }
    }
}
