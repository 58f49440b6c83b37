package com.velvolia.mathhero;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.velvolia.core.Services.OneSecondTimerService;
import com.velvolia.core.Services.QuarterSecondTimerService;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.Utils.GameTimer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Shared by the main menu, game and results tests: the game clock (GameTimer's "time_offset"
 * pref), timer services whose ticks the test sends, and waiting for background work.
 */
public final class GameTestSupport {
    private static final ArrayList<Messenger> clients = new ArrayList<Messenger>();

    private GameTestSupport() {}

    /** Binds both timer services to a stand-in that only records who registered; tick() then sends one tick. */
    public static void fakeTimerServices() {
        clients.clear();
        Handler registrar = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                clients.remove(msg.replyTo);
                if (msg.what == 9991) clients.add(msg.replyTo); // AbstractService.MSG_REGISTER_CLIENT
            }
        };
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[] {QuarterSecondTimerService.class, OneSecondTimerService.class}) {
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, c), new Messenger(registrar).getBinder());
        }
        idle();
    }

    public static void tick() {
        idle();
        for (Messenger m : new ArrayList<Messenger>(clients)) {
            try {
                m.send(Message.obtain(null, 2, 0, 0));
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Shifts the game clock so that GameTimer reports secondsLeft until the next game starts. */
    public static void clockAt(int secondsLeft) {
        // Early in a second, so the ticks that follow read the same second.
        while (System.currentTimeMillis() % 1000 > 300) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        prefs().putInt("time_offset", 0);
        int now = new GameTimer().getTimeLeftinSeconds();
        prefs().putInt("time_offset", ((now - secondsLeft) % 120 + 120) % 120);
    }

    /** A new player on the stand-in server, signed in on the app (booted just now, tips off); its key. */
    public static String signIn(String name) throws Exception {
        AppHost.configure();
        String key = AppHost.newUser(name);
        android.content.Context c = RuntimeEnvironment.getApplication();
        PrefsCacheManager.Editor e = prefs();
        e.putString(c.getString(R.string.SERVER_DATA_user_key), key);
        e.putString(c.getString(R.string.SERVER_DATA_user_name), name);
        e.putString(c.getString(R.string.SERVER_DATA_user_tagline), "");
        e.putLong(c.getString(R.string.LAST_HARD_BOOT), System.currentTimeMillis() / 1000L);
        e.putBoolean(c.getString(R.string.TIP_DEFAULT_AVATAR), false);
        e.putBoolean(c.getString(R.string.TIP_DEFAULT_TAGLINE), false);
        return key;
    }

    /**
     * The stand-in's last-game board holds the games of its current real 2-minute slot: waits, if
     * need be, until that slot has the given seconds left, so what is posted next is on one board.
     */
    public static void awayFromSlotTurn(int seconds) throws InterruptedException {
        while (Math.floorMod(System.currentTimeMillis() / 1000 - 25, 120) >= 120 - seconds) {
            Thread.sleep(200);
        }
    }

    public static PrefsCacheManager.Editor prefs() {
        return PrefsCacheManager.getInstance().edit();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (advancing its clock in small steps) until the condition holds. */
    public static void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
