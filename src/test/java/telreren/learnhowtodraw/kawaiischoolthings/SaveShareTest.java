/*
 * Exercises saving and sharing from Detail and from the saved-drawings screen, and the pacing of
 * interstitial ads. Saves are expected in a "Kawaii School Things" folder on external storage.
 * Shares go out as a chooser whose inner intent carries an EXTRA_STREAM content URI from the app's
 * FileProvider. Shared URIs are opened through the content resolver to show they decode as images.
 */
package telreren.learnhowtodraw.kawaiischoolthings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import telreren.learnhowtodraw.utilities.MyApplication;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    private File folder;

    /** FileProvider keeps its roots for the run, but each test has folders of its own. */
    @Before
    public void forgetProviderRoots() throws Exception {
        // sCache is a private static map, so reflection opens it and get(null) reads the static
        // value before it is cleared.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        folder = new File(Environment.getExternalStorageDirectory(), "Kawaii School Things");
    }

    @Test
    public void saveWritesAPngOnlyWithPermission() throws Exception {
        Detail detail = Screens.detail(0, false);
        Screens.click(detail.getWindow().getDecorView(), R.id.rl_save);
        // Without WRITE_EXTERNAL_STORAGE the save is expected to fail with no dialog tap and to
        // create no folder.
        assertEquals("Not Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(folder.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.click(detail.getWindow().getDecorView(), R.id.rl_save);
        // With the permission a confirm dialog appears, and its positive button does the save.
        Screens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));

        saved[0].delete();
        folder.delete();
        // A plain file under the folder's name blocks making the directory, so this save must
        // report failure.
        folder.createNewFile();
        Screens.click(detail.getWindow().getDecorView(), R.id.rl_save);
        Screens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Not Saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheDrawingThroughTheFileProvider() throws Exception {
        Detail detail = Screens.detail(0, false);
        Screens.click(detail.getWindow().getDecorView(), R.id.rl_share);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped as the chooser's EXTRA_INTENT, and the URI's authority must
        // match R.string.authority for the provider to serve it.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(detail.getString(R.string.authority), stream.getAuthority());
        try (InputStream in = detail.getContentResolver().openInputStream(stream)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void myWorkShowsOpensAndSharesTheSavedDrawings() throws Exception {
        // Before any file exists, the empty-state text is shown.
        assertEquals(View.VISIBLE, Screens.main("Drawings").findViewById(R.id.txt_data).getVisibility());

        folder.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // A new MainActivity is built so the grid reads the folder after the two files were
        // written.
        MainActivity main = Screens.main("Drawings");
        GridView grid = (GridView) main.findViewById(R.id.gridMyWork);
        assertEquals(2, grid.getAdapter().getCount());
        ImageView cell = (ImageView) grid.getChildAt(0).findViewById(R.id.img_mywork);
        Screens.waitFor(() -> cell.getDrawable() != null);
        // The 10 px sources are expected to fill a cell at least 100 px tall, as drawables more
        // than 20 px tall.
        assertTrue(cell.getHeight() >= 100);
        assertTrue(cell.getDrawable().getIntrinsicHeight() > 20);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        View pagerFrame = main.findViewById(R.id.rl_viewPager);
        assertEquals(View.VISIBLE, pagerFrame.getVisibility());
        // Tapping cell 1 opens the pager at page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());

        Screens.click(pagerFrame, R.id.rl_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI must name the file at index 1 of the folder listing, the page that was
        // opened.
        assertEquals(folder.listFiles()[1].getName(), stream.getLastPathSegment());
        try (InputStream in = main.getContentResolver().openInputStream(stream)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
        Screens.click(pagerFrame, R.id.btn_close);
        assertEquals(View.GONE, pagerFrame.getVisibility());
    }

    @Test
    public void everyFlagthToolTapLoadsAnInterstitial() throws Exception {
        Detail detail = Screens.detail(0, false);
        MyApplication app = (MyApplication) detail.getApplication();
        // Taps brush flag times; no EventBus log may appear before the flag-th tap, exactly one
        // appears after it, and the count is reset to 1.
        for (int tap = 1; tap <= app.flag; tap++) {
            assertEquals(0, ShadowLog.getLogsForTag(EventBus.TAG).size());
            Screens.click(detail.getWindow().getDecorView(), R.id.brush);
        }
        assertEquals(1, ShadowLog.getLogsForTag(EventBus.TAG).size());
        assertEquals(1, app.getCountData().intValue());
    }
}
