/*
 * Shows one of three screens in activity_main_fragment, chosen by the "getFrag" string extra of
 * the launching intent, and styles the title bar with fonts loaded from assets. onCreate sets the
 * inflated layout as content before calling init, because init looks up its views in that content.
 * checkConnection either reruns init or calls showNetworkError, which puts a dialog that cannot be
 * dismissed by the user into the static dialog field.
 */
package telreren.learnhowtodraw.kawaiischoolthings;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import telreren.learnhowtodraw.utilities.ConnectivityReceiver;

public class MainActivity extends FragmentActivity {
    MainLayout mLayout;
    TextView txt_title, txt_menu_tittle;
    Typeface typeface, tf_georgia, Russo_One;
    ListView list_menu;
    ImageView btn_menu;
    static AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and cast to MainLayout, so the root element of
        // activity_main must be that type.
        mLayout = (MainLayout) getLayoutInflater().inflate(R.layout.activity_main, null);

        setContentView(mLayout);
        // init has to run after setContentView, since each findViewById in it searches the content
        // set just above.
        init();
    }

    public void init() {
        btn_menu = (ImageView) findViewById(R.id.btn_menu);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_menu_tittle = (TextView) findViewById(R.id.txt_menu_tittle);
        list_menu = (ListView) findViewById(R.id.list_menu);

        // Paths are relative to the app's assets directory, and createFromAsset throws if a file
        // is not found there.
        typeface = Typeface.createFromAsset(getAssets(), "font/PatuaOne-Regular.otf");
        tf_georgia = Typeface.createFromAsset(getAssets(), "font/Georgia.ttf");
        Russo_One = Typeface.createFromAsset(getAssets(), "font/Russo_One.ttf");


        txt_title.setTypeface(Russo_One);
        txt_menu_tittle.setTypeface(typeface);


        // The extra picks the screen: "Listings" gives ListingFragment, "Drawings" gives MyWork
        // and "Favorites" gives FavoritesActivity, while any other value leaves fragment null.
        String getFrag = getIntent().getExtras().getString("getFrag");

        Fragment fragment = null;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


        switch (getFrag) {
            case "Listings":
                fragment = new ListingFragment();
                break;
            case "Drawings":
                fragment = new MyWork();
                break;
            case "Favorites":
                fragment = new FavoritesActivity();
                break;
        }

        if (fragment != null) {
            txt_title = (TextView) findViewById(R.id.txt_title);
            // Listings shows the title string resource, and the other two screens show the extra
            // itself, so "Favorites" becomes the visible title.
            if (getFrag.compareTo("Listings") == 0) {
                txt_title.setText(getResources().getString(R.string.title));
            } else {
                txt_title.setText(getFrag);
            }

        }

        // replace removes any fragment already in the container before adding the new one, and
        // commit only schedules the transaction, so it runs after init returns.
        ft.replace(R.id.activity_main_fragment, fragment);
        ft.commit();
    }

    public void toggleMenu(View paramView) {
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    private void onMenuItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    }

    /**
     * With a connection it builds the screen again through init, otherwise it shows the blocking
     * network dialog.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();

        if (isConnected) {
            init();
        } else {
            showNetworkError(MainActivity.this);
        }

    }


    /**
     * The dialog has no buttons and is not cancelable, so back presses and outside taps leave it
     * open, and only code holding the static dialog field can close it.
     */
    static void showNetworkError(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please turn on Wi-Fi or Mobile data")
                .setCancelable(false)
                .create();
        dialog.show();


    }

}
