/*
 * Drives the app's screens under Robolectric for tests. It builds MainActivity or Detail from
 * intents, advances the main looper until a condition holds, simulates clicks and touch strokes,
 * and renders a view into a bitmap. detail() first prepares shared preferences and the drawing
 * list, then builds Detail, and returns only after waitFor sees its images loaded. Clicks idle the
 * main looper afterwards, so work they posted has run before the caller checks results.
 */
package telreren.learnhowtodraw.kawaiischoolthings;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers shared by the screen tests. */
class Screens {

    /** Runs the main looper in 10 ms steps until cond holds, letting Glide and AsyncTask threads finish. */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // At most 1000 rounds of about 20 ms each (10 ms of looper time plus a 10 ms real sleep),
        // so roughly 20 s before the test fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (cond.getAsBoolean()) {
                return;
            }
            // idleFor only advances the main looper, so a real sleep gives background threads time
            // to progress.
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /**
     * setup() takes the activity through create, start and resume, with the "getFrag" extra in its
     * intent.
     */
    static MainActivity main(String getFrag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("getFrag", getFrag);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Detail as the catalog opens it, with the tour already seen unless tour is true. */
    static Detail detail(int position, boolean tour) throws InterruptedException {
        // With tour false both keys are written, and commit stores them at once, before Detail
        // reads them during setup; with tour true the preferences are left untouched.
        if (!tour) {
            RuntimeEnvironment.getApplication().getSharedPreferences(Detail.MyPREFERENCES, 0).edit()
                    .putString("appName", "tattoo").putString("menu", "menu").commit();
        }
        ListingFragment.loadDrawings(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail.class).putExtra("EXTRA_position", position);
        final Detail detail = Robolectric.buildActivity(Detail.class, intent).setup().get();
        // Returns only once btn_fav and loadimage both hold a drawable.
        waitFor(() -> detail.btn_fav.getDrawable() != null && detail.loadimage.getDrawable() != null);
        return detail;
    }

    static void click(View parent, int id) {
        tap(parent.findViewById(id));
    }

    static void tap(View view) {
        view.performClick();
        // Runs whatever the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the pooled event is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * One straight segment: down at the first point, a single move to the second, then up there.
     */
    static void stroke(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        touch(view, MotionEvent.ACTION_MOVE, x2, y2);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }

    static Bitmap render(View view) {
        // The size comes from the laid-out view; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
