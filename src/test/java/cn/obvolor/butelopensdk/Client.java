/*
 * Test helper that wraps one ButelOpenSDK as a meeting member. It records every notification, and
 * its join, speak and wait methods send a request and then block until the answer arrives. Waiting
 * works by idling Robolectric's main looper, where the SDK's callbacks are delivered, in 10 ms
 * steps for up to 5 s, and a timeout fails the test. Call init, or joined, before the other
 * requests.
 */
package cn.obvolor.butelopensdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.util.ReflectionHelpers;

import standin.MeetingServer;

/** A meeting member (listening unless it asks to speak) as an app runs it: an SDK on an Activity, pointed at the server stand-in. */
class Client {

    /** Records the answer of one request. */
    static class Op implements ButelOpenSDK.ButelOpenSDKOperationListener {
        /**
         * Stays null until the request is answered, then becomes true or false; volatile so that
         * an answer delivered on another thread is seen by the polling test thread.
         */
        volatile Boolean ok;
        volatile Object result;

        @Override
        public void onOperationSuc(Object o) {
            result = o;
            ok = true;
        }

        @Override
        public void onOperationFail(Object o) {
            result = o;
            ok = false;
        }

        boolean answered() {
            return ok != null;
        }
    }

    final String accountId;
    final String name;
    final ButelOpenSDK sdk;
    private final MeetingServer server;
    /**
     * Each entry is {type, object}; the list is guarded by its own lock because notifications and
     * reads may come from different threads.
     */
    private final List<Object[]> notifies = new ArrayList<>();

    Client(Activity activity, MeetingServer server, String accountId, String name) {
        this.accountId = accountId;
        this.name = name;
        this.server = server;
        sdk = new ButelOpenSDK(activity);
        // joins as a listener; a test that wants the floor at once sets it back to true
        sdk.setAutoSpeak(false);
        sdk.addButelOpenSDKNotifyListener(new ButelOpenSDK.ButelOpenSDKNotifyListener() {
            @Override
            public void onNotify(int type, Object object) {
                synchronized (notifies) {
                    notifies.add(new Object[] {type, object});
                }
            }
        });
    }

    int init() {
        return sdk.init(accountId, name, 1000, 0, "cfg", "log", server.getRcURL(), "phone", 0);
    }

    /** init, join, and wait until the join is answered. */
    Client joined() {
        assertTrue(init() == 0);
        return join();
    }

    /** join, and wait until the join is answered. */
    Client join() {
        Op op = new Op();
        assertTrue(sdk.joinMeeting(op, "token", "") == 0);
        await(op);
        // A failed join fails the test here, so joined() only returns members that are in the
        // meeting.
        assertTrue(op.ok);
        return this;
    }

    /** Asks to speak and waits until the floor is taken and the streams are published. */
    void speaks() {
        Op op = new Op();
        assertTrue(sdk.askForSpeak(op, "") == 0);
        await(op);
        assertTrue(op.ok);
        awaitIdle();
    }

    /** Waits until no request of this member's is pending (its publish after taking the floor, say). */
    void awaitIdle() {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads private fields of the SDK and of its meeting control by name, so renaming
                // either field breaks this wait; both must be 0 for the member to count as idle.
                Object control = ReflectionHelpers.getField(sdk, "mMeetingControl");
                return (Integer) ReflectionHelpers.getField(sdk, "mMeetingControlOperation") == 0
                        && (Integer) ReflectionHelpers.getField(control, "mOperation") == 0;
            }
        });
    }

    /** The objects of the notifications of this type, oldest first. */
    List<Object> notified(int type) {
        List<Object> objects = new ArrayList<>();
        synchronized (notifies) {
            for (Object[] n : notifies) {
                if ((Integer) n[0] == type) {
                    objects.add(n[1]);
                }
            }
        }
        // Returns a copy, so callers can walk it while new notifications arrive.
        return objects;
    }

    void awaitNotify(int type) {
        awaitNotifies(type, 1);
    }

    void awaitNotifies(final int type, final int count) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts every notification of this type since the member was built, not only new
                // ones, so a count that is already reached returns at once.
                return notified(type).size() >= count;
            }
        });
    }

    static void awaitRequest(final MeetingServer server, final int cmdId) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastRequest(cmdId) != null;
            }
        });
    }

    static void await(final Op op) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return op.answered();
            }
        });
    }

    /** Runs the main looper until the condition holds, for 5 s at the most. */
    static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (!condition.call()) {
                // The assertion's AssertionError is an Error and passes the catch below, which
                // only wraps exceptions from the condition or the sleep.
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
