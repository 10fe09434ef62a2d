/*
 * Drives Detail's drawing tools through the Screens helpers and checks the results on pixels of
 * the rendered canvas and on view visibility. NATIVE graphics mode makes drawing produce real
 * pixels, so getPixel reads what the strokes painted. Each test opens a fresh Detail; the tour
 * test passes true as the second argument to Screens.detail, the others pass false.
 */
package telreren.learnhowtodraw.kawaiischoolthings;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingToolsTest {

    @Test
    public void theChosenColourIsDrawnAndTheEraserClearsIt() throws Exception {
        Detail detail = Screens.detail(0, false);
        View screen = detail.getWindow().getDecorView(), canvas = screen.findViewById(R.id.drawing);
        Screens.click(screen, R.id.chooseColor);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> bars = new ArrayList<>();
        // Bars are collected depth-first in view order and the four values are set in that order,
        // so the blue assertion below holds only if the first four bars are red, green, blue and
        // alpha.
        collectSeekBars(picker.getWindow().getDecorView(), bars);
        int[] rgba = {0, 0, 255, 255};
        for (int i = 0; i < 4; i++) {
            ((SeekBar) bars.get(i)).setProgress(rgba[i]);
        }
        Screens.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // A horizontal stroke along y = 100 from x = 20 to 200 covers the pixel read at (100,
        // 100).
        Screens.stroke(canvas, 20, 100, 200, 100);
        assertEquals(Color.BLUE, Screens.render(canvas).getPixel(100, 100));

        // The rubber draws the same stroke with a CLEAR paint, which leaves the bitmap transparent
        // under it instead of painting over it.
        Screens.click(screen, R.id.rubber);
        Screens.stroke(canvas, 20, 100, 200, 100);
        assertEquals(Color.TRANSPARENT, Screens.render(canvas).getPixel(100, 100));
    }

    @Test
    public void undoRedoAndNewDrawing() throws Exception {
        Detail detail = Screens.detail(0, false);
        View screen = detail.getWindow().getDecorView(), canvas = screen.findViewById(R.id.drawing);
        DrawinggView.setPaintColor(Color.RED);
        Screens.stroke(canvas, 20, 100, 200, 100);
        // Undo moves the only stroke to the undone list and redo brings it back, so the pixel goes
        // transparent and then red again.
        Screens.click(screen, R.id.btn_undo);
        assertEquals(Color.TRANSPARENT, Screens.render(canvas).getPixel(100, 100));
        Screens.click(screen, R.id.btn_redo);
        assertEquals(Color.RED, Screens.render(canvas).getPixel(100, 100));

        // Confirming the delete dialog is expected to clear both the strokes and the redo list, so
        // the redo after it still leaves the pixel transparent.
        Screens.click(screen, R.id.rl_delete);
        Screens.tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Color.TRANSPARENT, Screens.render(canvas).getPixel(100, 100));
        Screens.click(screen, R.id.btn_redo);
        assertEquals(Color.TRANSPARENT, Screens.render(canvas).getPixel(100, 100));
    }

    @Test
    public void turningTheKnobSetsTheBrushSizeAndPreviewDot() throws Exception {
        Detail detail = Screens.detail(0, false);
        View screen = detail.getWindow().getDecorView(), canvas = screen.findViewById(R.id.drawing);
        Screens.click(screen, R.id.brushSize);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.icons).getVisibility());
        View knob = screen.findViewById(R.id.number_picker);
        // Right of the centre is a quarter turn: 1 + 39 / 4, rounded.
        Screens.stroke(knob, knob.getWidth(), knob.getHeight() / 2f, knob.getWidth(), knob.getHeight() / 2f);
        assertEquals(11, screen.findViewById(R.id.img_point).getLayoutParams().width);

        DrawinggView.setPaintColor(Color.BLACK);
        // A vertical stroke at x = 100; 11 wide at one pixel per dp, it spans about 94.5 to 105.5,
        // so x = 104 is inside and 107 outside.
        Screens.stroke(canvas, 100, 20, 100, 200);
        assertEquals(Color.BLACK, Screens.render(canvas).getPixel(104, 100));
        assertEquals(Color.TRANSPARENT, Screens.render(canvas).getPixel(107, 100));
    }

    @Test
    public void hideCyclesTheThreeStatesAndMoveDragsThePicture() throws Exception {
        Detail detail = Screens.detail(0, false);
        View screen = detail.getWindow().getDecorView(), picture = detail.loadimage, canvas = screen.findViewById(R.id.drawing);
        // Each row is the expected {picture, canvas} visibility after one more hide tap: picture
        // hidden, then canvas hidden, then both shown.
        int[][] states = {{View.GONE, View.VISIBLE}, {View.VISIBLE, View.GONE}, {View.VISIBLE, View.VISIBLE}};
        for (int[] state : states) {
            Screens.click(screen, R.id.rl_hide_img);
            assertEquals(state[0], picture.getVisibility());
            assertEquals(state[1], canvas.getVisibility());
        }

        Screens.click(screen, R.id.moveit);
        // With move on, a drag from (10, 10) to (40, 30) is a shift of (30, 20), read back as the
        // image matrix's translation entries, index 2 for x and 5 for y.
        Screens.touch(picture, MotionEvent.ACTION_DOWN, 10, 10);
        Screens.touch(picture, MotionEvent.ACTION_MOVE, 40, 30);
        float[] values = new float[9];
        detail.loadimage.getImageMatrix().getValues(values);
        assertEquals(30f, values[2], 0.01);
        assertEquals(20f, values[5], 0.01);
    }

    @Test
    public void menusOpenAndClose() throws Exception {
        Detail detail = Screens.detail(0, false);
        View screen = detail.getWindow().getDecorView();
        View tools = screen.findViewById(R.id.ll_menu), side = screen.findViewById(R.id.ll_sidemenu);
        // img_menu toggles the tools row and btn_menu the side menu; rl_close and a second
        // btn_menu tap both close the side menu.
        Screens.click(screen, R.id.img_menu);
        assertEquals(View.VISIBLE, tools.getVisibility());
        Screens.click(screen, R.id.btn_menu);
        assertEquals(View.VISIBLE, side.getVisibility());
        Screens.click(screen, R.id.rl_close);
        assertEquals(View.GONE, side.getVisibility());
        Screens.click(screen, R.id.btn_menu);
        Screens.click(screen, R.id.btn_menu);
        assertEquals(View.GONE, side.getVisibility());
        Screens.click(screen, R.id.img_menu);
        assertEquals(View.GONE, tools.getVisibility());
    }

    @Test
    public void theTourShowsOnceUntilSkipped() throws Exception {
        Detail first = Screens.detail(0, true);
        View screen = first.getWindow().getDecorView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_follow).getVisibility());
        final TextView caption = (TextView) screen.findViewById(R.id.txt_select);
        // The test waits for the tour caption to get text before comparing it with the size
        // string.
        Screens.waitFor(() -> caption.length() > 0);
        assertEquals(first.getString(R.string.size), caption.getText().toString());
        Screens.click(screen, R.id.img_follow);
        assertEquals(first.getString(R.string.eraser), caption.getText().toString());
        Screens.click(screen, R.id.txt_skip);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_follow).getVisibility());
        // Skipping is expected to store "tattoo" under appName in the Follow preferences, which is
        // why a later Detail opens without the tour.
        assertEquals("tattoo", first.getSharedPreferences("Follow", 0).getString("appName", ""));

        Detail later = Screens.detail(0, true);
        assertEquals(View.GONE, later.findViewById(R.id.rl_follow).getVisibility());
    }

    /**
     * Recurses through every child of each ViewGroup; a SeekBar is added but not searched further.
     */
    private static void collectSeekBars(View view, ArrayList<View> found) {
        if (view instanceof SeekBar) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSeekBars(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
