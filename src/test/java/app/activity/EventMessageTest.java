/*
 * Checks that WhatMessage, an EventMessage subclass, travels as a sticky EventBus event. It also
 * checks that its clone is a separate object, equal to the original, and found by hash lookup.
 */
package app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Collections;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventMessageTest {

    public static class Receiver {
        public WhatMessage received;

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onMessage(WhatMessage message) {
            received = message;
        }
    }

    @Test
    public void aStickyMessageReachesALaterSubscriberAndItsCopyIsEqual() throws Exception {
        WhatMessage sent = new WhatMessage(1);
        // Posted before any subscriber registers, so the message can reach Receiver only through
        // sticky delivery during register.
        EventBus.getDefault().postSticky(sent);
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        // Unregistering and clearing sticky events keeps the default bus from carrying this
        // message into other tests.
        EventBus.getDefault().unregister(receiver);
        EventBus.getDefault().removeAllStickyEvents();
        // Checking right after register works because the test runs on the main thread, where
        // EventBus calls a MAIN-mode subscriber directly.
        assertSame(sent, receiver.received);

        Object copy = sent.clone();
        assertNotSame(sent, copy);
        assertEquals(sent, copy);
        // The HashSet lookup passes only if the copy's hashCode agrees with its equals.
        assertTrue(new HashSet<Object>(Collections.singleton(sent)).contains(copy));
    }
}
