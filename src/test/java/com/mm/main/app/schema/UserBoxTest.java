/*
 * Writes a User with string, number, date, boolean and enum fields into the app's ObjectBox store
 * and reads it back by UserKey. It then changes one field, puts it again and removes it with a
 * query. A second user stays stored throughout, so that the counts show only the one object was
 * updated or removed.
 */
package com.mm.main.app.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.ListFooter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import io.objectbox.Box;
import io.objectbox.BoxStore;

/** A User put through the generated UserCursor, found by its UserKey, updated and removed (real ObjectBox or the Arm stand-in). */
@RunWith(RobolectricTestRunner.class)
public class UserBoxTest {
    private Box<User> box;

    @Before
    public void openStore() {
        // The app's own store, as MyApplication opens it through MyObjectBox
        BoxStore store = MyApplication.instance.getBoxStore();
        // The store is the app's and lives across tests, so removeAll makes the counts below start
        // from zero.
        box = store.boxFor(User.class);
        box.removeAll();
    }

    private User findByKey(String userKey) {
        // Builds a fresh query on each call; findFirst gives null when no User has the key.
        return box.query().equal(User_.UserKey, userKey).build().findFirst();
    }

    @Test
    public void userIsPutFoundByKeyUpdatedAndRemoved() {
        User user = new User("user-1");
        user.setFirstName("Ann");
        user.setFollowerCount(7);
        user.setLastLogin(new Date(1000));
        user.setGuest(true);
        user.setFeatureItemType(ListFooter.FooterType.TYPE_SEE_ALL);
        // A second user whose key differs, so the key query must tell the two apart.
        box.put(new User("user-2"));

        // ObjectBox assigns a new id on put and writes it back into the object, which the next two
        // lines check.
        long id = box.put(user);
        assertTrue(id > 0);
        assertEquals(id, user.getId());

        User found = findByKey("user-1");
        assertNotNull(found);
        assertEquals(id, found.getId());
        assertEquals("Ann", found.getFirstName());
        assertEquals(Integer.valueOf(7), found.getFollowerCount());
        assertEquals(new Date(1000), found.getLastLogin());
        assertTrue(found.isGuest());
        assertEquals(ListFooter.FooterType.TYPE_SEE_ALL, found.getFeatureItemType());

        // A change to an object read is stored only when it is put.
        found.setFirstName("Bea");
        // A fresh read from the store still shows the old name, because the change lives only in
        // the object in memory.
        assertEquals("Ann", findByKey("user-1").getFirstName());
        box.put(found);
        assertEquals(id, found.getId());
        assertEquals("Bea", findByKey("user-1").getFirstName());
        // Still two objects: found already carries its id, so put updated it rather than
        // inserting.
        assertEquals(2, box.count());

        // The query's remove returns how many objects it deleted.
        assertEquals(1, box.query().equal(User_.UserKey, "user-1").build().remove());
        assertNull(findByKey("user-1"));
        assertNull(box.get(id));
        // Only user-2 is left.
        assertEquals(1, box.count());
    }
}
