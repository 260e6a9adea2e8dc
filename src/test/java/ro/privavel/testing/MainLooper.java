package ro.privavel.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.time.Instant;
import java.util.function.BooleanSupplier;

/**
 * Runs the paused main looper on real time, so the players' and the network's own threads get to work
 * (NOTES: with idle() alone a player stays BUFFERING).
 */
public final class MainLooper {
    private MainLooper() {}

    /** Pumps until the condition holds or the real-time limit passes; returns the condition. */
    public static boolean pumpUntil(BooleanSupplier condition, long seconds) {
        Instant end = Instant.now().plusSeconds(seconds);
        while (!condition.getAsBoolean()) {
            if (Instant.now().isAfter(end)) return false;
            pump(10);
        }
        return true;
    }

    /** Advances the main looper's clock by the given app time, in 10 ms steps of real time. */
    public static void pump(long millis) {
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
