/*
 * Checks that Detail's favourite button adds and removes a row in table tattoo and swaps its icon.
 * Also checks that the Favorites grid lists the stored rows and opens Detail for one even when the
 * catalog list is empty. Row counts are read straight from the database through a fresh DBAdapter.
 */
package telreren.learnhowtodraw.kawaiischoolthings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telreren.learnhowtodraw.utilities.DBAdapter;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void favouriteButtonStoresAndRemovesTheRow() throws Exception {
        Detail detail = Screens.detail(1, false);
        assertEquals(R.drawable.btnfavorite, shadowOf(detail.btn_fav.getDrawable()).getCreatedFromResId());
        Screens.click(detail.getWindow().getDecorView(), R.id.btn_fav);
        assertEquals(R.drawable.btnremovefavorite, shadowOf(detail.btn_fav.getDrawable()).getCreatedFromResId());
        // After one tap exactly one row has position '1', the text form of catalog index 1.
        assertEquals(1, rows("position='1'"));

        Detail reopened = Screens.detail(1, false);
        // A second Detail at the same index must read the stored row to show the remove icon;
        // tapping it removes the row, and no rows remain.
        assertEquals(R.drawable.btnremovefavorite, shadowOf(reopened.btn_fav.getDrawable()).getCreatedFromResId());
        Screens.click(reopened.getWindow().getDecorView(), R.id.btn_fav);
        assertEquals(R.drawable.btnfavorite, shadowOf(reopened.btn_fav.getDrawable()).getCreatedFromResId());
        assertEquals(0, rows(null));
    }

    @Test
    public void favoritesListTheStoredDrawingsAndOpenOneWithoutListings() throws Exception {
        Screens.click(Screens.detail(2, false).getWindow().getDecorView(), R.id.btn_fav);
        // Clearing the catalog recreates the case where Listings never ran, so Detail depends on
        // the loadDrawings call in the Favorites click handler.
        ListingFragment.inform.clear();

        MainActivity main = Screens.main("Favorites");
        GridView grid = (GridView) main.findViewById(R.id.grid_drawings);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Kawaii Backpack", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(2, started.getIntExtra("EXTRA_position", -1));
        Detail detail = Robolectric.buildActivity(Detail.class, started).setup().get();
        assertEquals("Kawaii Backpack", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
    }

    /**
     * A null where counts all rows of the table.
     */
    private static long rows(String where) {
        return DatabaseUtils.queryNumEntries(new DBAdapter(RuntimeEnvironment.getApplication()).getReadableDatabase(), "tattoo", where);
    }
}
