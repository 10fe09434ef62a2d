/*
 * Checks the catalog grid and Detail's step walk against the bundled data: three drawings, the
 * second titled "Kawaii Eraser" with two steps. Glide loads the images asynchronously, so the
 * tests wait for a drawable and then compare the colour at its centre.
 */
package telreren.learnhowtodraw.kawaiischoolthings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListingTest {

    @Test
    public void listingsShowTheCatalogAndATapOpensDetailThere() throws Exception {
        MainActivity main = Screens.main("Listings");
        assertEquals(main.getString(R.string.title), ((TextView) main.findViewById(R.id.txt_title)).getText().toString());
        final GridView grid = (GridView) main.findViewById(R.id.grid_drawings);
        assertEquals(3, grid.getAdapter().getCount());
        // The image is set only when Glide's load completes, hence the wait before reading the
        // second cell.
        Screens.waitFor(() -> ((ImageView) grid.getChildAt(1).findViewById(R.id.img_main)).getDrawable() != null);
        View second = grid.getChildAt(1);
        assertEquals("Kawaii Eraser", ((TextView) second.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(0xFFF06292, centre(((ImageView) second.findViewById(R.id.img_main)).getDrawable()));

        grid.performItemClick(second, 1, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Detail.class.getName(), started.getComponent().getClassName());
        // The click passes the grid position unchanged as EXTRA_position.
        assertEquals(1, started.getIntExtra("EXTRA_position", -1));
    }

    @Test
    public void nextAndPreviousWalkTheStepsWithinTheirBounds() throws Exception {
        final Detail detail = Screens.detail(1, false);
        View screen = detail.getWindow().getDecorView();
        TextView count = (TextView) detail.findViewById(R.id.txt_step_count);
        assertEquals("Kawaii Eraser", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
        // The counter reads current/last: 0 shows the main image, and 1 and 2 are the two step
        // images.
        assertEquals("0/2", count.getText().toString());
        assertEquals(0xFFF06292, centre(detail.loadimage.getDrawable()));

        final Drawable first = detail.loadimage.getDrawable();
        Screens.click(screen, R.id.btn_next);
        // Waits until a different drawable replaces the first one, so the colour check sees the
        // step 1 image.
        Screens.waitFor(() -> detail.loadimage.getDrawable() != null && detail.loadimage.getDrawable() != first);
        assertEquals("1/2", count.getText().toString());
        assertEquals(0xFF4FC3F7, centre(detail.loadimage.getDrawable()));
        // Taps past the end stop at 2/2 and three taps back stop at 0/2, so next and previous stay
        // between 0 and the step count.
        Screens.click(screen, R.id.btn_next);
        Screens.click(screen, R.id.btn_next);
        assertEquals("2/2", count.getText().toString());
        for (int i = 0; i < 3; i++) {
            Screens.click(screen, R.id.btn_previous);
        }
        assertEquals("0/2", count.getText().toString());
    }

    /**
     * Draws the drawable scaled into a 200 by 200 bitmap and returns the pixel at (100, 100),
     * whatever the drawable's own size.
     */
    private static int centre(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 200, 200);
        drawable.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(100, 100);
    }
}
