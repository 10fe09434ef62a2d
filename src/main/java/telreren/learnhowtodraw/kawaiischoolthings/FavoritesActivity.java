/*
 * Reads every row of table tattoo into informFav when the view is built and shows the rows in a
 * grid whose cells come from ListingFragment.drawingCell. A tap turns the row's text position back
 * into the int catalog index that Detail takes as EXTRA_position, after making sure the catalog is
 * loaded.
 */
package telreren.learnhowtodraw.kawaiischoolthings;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;

import telreren.learnhowtodraw.utilities.DBAdapter;
import telreren.learnhowtodraw.utilities.Favgetset;

/**
 * The favourite drawings stored in table tattoo; a tap opens Detail at that drawing's position.
 */
public class FavoritesActivity extends Fragment {

    /**
     * Rows are kept in the order the query returns them, and grid position n is informFav.get(n).
     */
    ArrayList<Favgetset> informFav = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.activity_listing, null);
        DBAdapter myDbHelper = new DBAdapter(getActivity());
        SQLiteDatabase db = myDbHelper.getReadableDatabase();
        // The column names read below match DBAdapter's CREATE TABLE, and the helper is closed
        // once the rows are copied out, so the adapter works only on informFav.
        Cursor cur = db.rawQuery("select * from tattoo", null);
        while (cur.moveToNext()) {
            Favgetset data = new Favgetset();
            data.setTitle(cur.getString(cur.getColumnIndex("title")));
            data.setPosition(cur.getString(cur.getColumnIndex("position")));
            data.setMain_img(cur.getString(cur.getColumnIndex("main_img")));
            informFav.add(data);
        }
        cur.close();
        myDbHelper.close();

        // The resource id 0 is never inflated, because getView is overridden and builds each cell
        // through drawingCell, reusing convertView when given.
        grid.setAdapter(new ArrayAdapter<Favgetset>(getActivity(), 0, informFav) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return ListingFragment.drawingCell(FavoritesActivity.this, convertView, getItem(position).getTitle(), getItem(position).getMain_img());
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Detail reads the catalog, which Listings may not have loaded in this run.
                ListingFragment.loadDrawings(getActivity());
                // Position is stored as TEXT, so Integer.parseInt throws NumberFormatException for
                // any text that is not a whole number.
                startActivity(new Intent(getActivity(), Detail.class)
                        .putExtra("EXTRA_position", Integer.parseInt(informFav.get(position).getPosition())));
            }
        });
        return grid;
    }
}
