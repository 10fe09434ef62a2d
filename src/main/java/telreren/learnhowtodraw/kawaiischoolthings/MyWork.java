/*
 * Shows the images saved in a folder named after the app on external storage, both as a thumbnail
 * grid and as a full-size pager, and shares the image being viewed. onCreateView lists the folder
 * once, turns each file into a content URI through FileProvider and gives the same fileUris list
 * to both adapters, so a grid position is also a pager page. Tapping a cell opens the pager
 * overlay at that page, the close button hides it again, and the share button sends the URI of the
 * current page. A banner ad is added when the view is created and destroyed with the view.
 */
package telreren.learnhowtodraw.kawaiischoolthings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class MyWork extends Fragment {
    ImageView btn_Close;
    GridView gridView_mywork;
    TextView txt_data;
    RelativeLayout rl_viewPager, rl_share;
    int checkflag;
    /**
     * This is the single list behind the grid, the pager and sharing, so index i means the same
     * file in all three.
     */
    ArrayList<Uri> fileUris;
    ViewPager pager;
    Typeface txt_name_typeface;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_my_work,null);
        gridView_mywork = (GridView)v.findViewById(R.id.gridMyWork);
        pager = (ViewPager)v.findViewById(R.id.pager);
        rl_viewPager = (RelativeLayout)v.findViewById(R.id.rl_viewPager);
        rl_share = (RelativeLayout)v.findViewById(R.id.rl_share);
        btn_Close=(ImageView)v.findViewById(R.id.btn_close);
        // AdShow needs banner_container in activity_my_work, because type 1 adds the banner to
        // that container.
        AdShow(v, 1);
        txt_data = (TextView) v.findViewById(R.id.txt_data);
        txt_name_typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/PTSerifCaption.ttf");
        txt_data.setTypeface(txt_name_typeface);


        fileUris = new ArrayList<>();

        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The pager page indexes fileUris directly, so when page 2 is showing, the third
                // listed file is shared.
                Uri u = fileUris.get(pager.getCurrentItem());

                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_STREAM, u);
                // The read grant lets the receiving app open the content URI without having
                // storage access of its own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share image using"));
            }

        });


        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_viewPager.setVisibility(View.GONE);
            }
        });

        gridView_mywork.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                rl_viewPager.setVisibility(View.VISIBLE);
                // Passing false turns off the scroll animation, so the pager jumps straight to the
                // tapped image.
                pager.setCurrentItem(position, false);


            }
        });


        // The path is the external storage root followed by "/", the app_name string and "/".
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/");
        // Only a toast is shown here, and the method carries on: listFiles then returns null for
        // the missing folder, and the branch below shows txt_data.
        if (!file.exists()) {
            Toast.makeText(getActivity(), "No Files Created", Toast.LENGTH_SHORT).show();
        }

        // An existing but empty folder gives an empty array rather than null, so the grid is shown
        // with no cells. listFiles does not promise any order.
        File[] myWork = file.listFiles();

        if (myWork==null){
            txt_data.setVisibility(View.VISIBLE);
            gridView_mywork.setVisibility(View.GONE);
        }else {

            txt_data.setVisibility(View.GONE);
            gridView_mywork.setVisibility(View.VISIBLE);
            for (File workFile : myWork) {
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths configured for the provider with this authority.
                Uri info = FileProvider.getUriForFile(getActivity(), getString(R.string.authority), workFile);
                fileUris.add(info);

            }
            CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(getActivity(), fileUris);
            pager.setAdapter(customPagerAdapter);

            gridView_mywork.setAdapter(new LazyadapterMyWork(getActivity(), fileUris));
        }
        return v;
    }


    /**
     * Grid adapter with one thumbnail cell per URI.
     */
    class LazyadapterMyWork extends BaseAdapter {


        private Activity activity;
        private ArrayList<Uri> info = null;
        private LayoutInflater inflater = null;

        public LazyadapterMyWork(Activity activity, ArrayList<Uri> info) {
            this.activity = activity;
            this.info = info;
            this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return info.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself rather than the URI at that position.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, and a new one is inflated only when the grid has none to
            // give.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.custom_mywork, null);
            try {
                ImageView img_mywork = (ImageView) convertView.
                        findViewById(R.id.img_mywork);


                // Glide loads the image asynchronously and cancels any earlier load into the same
                // ImageView, so reused cells don't show old images. The request follows the
                // fragment's lifecycle.
                Glide.with(MyWork.this).load(info.get(position)).into(img_mywork);
            } catch (NullPointerException e) {
            }


            return convertView;
        }
    }

    /**
     * Pager adapter that builds one page per URI, each page showing the image at full size.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        ArrayList<Uri> infoArr;
        public CustomPagerAdapter(Context context, ArrayList<Uri> infoArr) {



            mContext = context;
            this.infoArr = infoArr;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            return infoArr.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, and the cast means the
            // root of img_viewpager must be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.img_viewpager, container, false);
            ImageView imgLarge = (ImageView) itemView.findViewById(R.id.img_large);
            Glide.with(MyWork.this).load(infoArr.get(position)).into(imgLarge);
            // ViewPager does not attach the pages itself, so instantiateItem has to add each page
            // to the container.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages the pager no longer keeps near the current one are taken out of the container
            // here.
            container.removeView((LinearLayout) object);
        }
    }
    LinearLayout adContainer;
    private AdView adView;

    @Override
    public void onDestroyView() {
        // adView stays null unless AdShow ran with type 1, so destroying it is skipped in that
        // case.
        if (adView != null) adView.destroy();
        super.onDestroyView();
    }

    /**
     * Only type 1 adds and loads a banner; other values do nothing. v must contain
     * banner_container.
     */
    public void AdShow(View v, int type) {

        if (type == 1) {
            // registers the test device so that test ads are served
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
            // A 50-dp-high banner is created on the host activity, and it is kept in a field so
            // onDestroyView can destroy it.
            adView = new AdView(getActivity(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            adContainer = (LinearLayout) v.findViewById(R.id.banner_container);
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();
        }
    }
}
