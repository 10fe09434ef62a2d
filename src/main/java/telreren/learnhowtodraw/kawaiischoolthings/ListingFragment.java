/*
 * Loads the drawing catalog from assets/drawings.json into the static inform list and shows it as
 * a grid. The index of a tapped cell is passed straight to Detail as EXTRA_position, so grid order
 * and catalog order must stay the same. drawingCell builds one cell from a title and an image name
 * and is shared with the favourites grid, which also calls loadDrawings because the list may still
 * be empty if Listings was never opened.
 */
package telreren.learnhowtodraw.kawaiischoolthings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import telreren.learnhowtodraw.utilities.GetSet;

/**
 * The catalog of drawings as a grid of main images and titles; a tap opens Detail at that
 * drawing.
 */
public class ListingFragment extends Fragment {

    /**
     * The catalog, read from assets/drawings.json once per run. Detail keeps this same list.
     */
    public static ArrayList<GetSet> inform = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.activity_listing, null);
        loadDrawings(getActivity());
        // getItem(position) reads straight from inform, because ArrayAdapter works on the list it
        // is given; layout id 0 goes unused since getView is overridden.
        grid.setAdapter(new ArrayAdapter<GetSet>(getActivity(), 0, inform) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return drawingCell(ListingFragment.this, convertView, getItem(position).getTitle(), getItem(position).getMain_img());
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                startActivity(new Intent(getActivity(), Detail.class).putExtra("EXTRA_position", position));
            }
        });
        return grid;
    }

    /**
     * Fills inform from the data file unless it is filled already.
     */
    public static void loadDrawings(Context context) {
        // Because of the non-empty check, later calls return at once, so any screen can call this
        // before it reads inform.
        if (!inform.isEmpty()) {
            return;
        }
        try (InputStream in = context.getAssets().open("drawings.json")) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // file as one string.
            JSONArray drawings = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < drawings.length(); i++) {
                JSONObject drawing = drawings.getJSONObject(i);
                // Each entry needs title, main_img and a step_imgs array of strings; a missing key
                // makes getJSONArray or getString throw JSONException.
                JSONArray steps = drawing.getJSONArray("step_imgs");
                String[] step_imgs = new String[steps.length()];
                for (int j = 0; j < steps.length(); j++) {
                    step_imgs[j] = steps.getString(j);
                }
                inform.add(new GetSet(drawing.getString("title"), drawing.getString("main_img"), step_imgs));
            }
        } catch (IOException | JSONException e) {
            // Read and parse failures both become an unchecked exception, so callers need no try
            // block.
            throw new IllegalStateException("Unreadable catalog drawings.json", e);
        }
    }

    /**
     * Fills a custom_listing cell with a title and the drawable named by main_img less its
     * four-character extension, loaded with Glide as Detail loads its steps.
     */
    static View drawingCell(Fragment fragment, View convertView, String title, String main_img) {
        if (convertView == null) {
            convertView = fragment.getLayoutInflater().inflate(R.layout.custom_listing, null);
        }
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(title);
        Context context = fragment.getActivity();
        // For "pencil1.png" the substring is "pencil1", looked up as a drawable of this package;
        // an unknown name gives id 0.
        int resID = context.getResources().getIdentifier(main_img.substring(0, main_img.length() - 4), "drawable", context.getPackageName());
        // Glide.with(fragment) ties the load to the fragment's lifecycle, and the image is set
        // when the load completes, not before this returns.
        Glide.with(fragment).load(resID).into((ImageView) convertView.findViewById(R.id.img_main));
        return convertView;
    }
}
