/*
 * Runs the screen for drawing one tutorial step by step. It shows the tutorial's step images as a
 * reference picture under a drawing canvas. The user can draw, erase, pick a colour and brush
 * size, pan, zoom or rotate the reference, cycle which layer is visible, save or share a snapshot,
 * and mark the tutorial as a favourite in a SQLite table. onCreate loads a banner ad, takes the
 * shared list ListingFragment.inform and calls intialize, which binds views, starts the Favourites
 * lookup, shows the first-run walkthrough if the preferences call for it, shows the first step
 * through SetData and wires the listeners in clickEvent. The listeners share imgCount, which picks
 * which of loadimage and drawView are visible, and mode plus the matrix fields, which the move and
 * zoom buttons set and onTouch consumes. Many buttons also call AdShow(2), which counts taps in
 * MyApplication and loads an interstitial when the count reaches its threshold.
 */
package telreren.learnhowtodraw.kawaiischoolthings;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.onegravity.colorpicker.ColorPickerDialog;
import com.onegravity.colorpicker.ColorPickerListener;
import com.onegravity.colorpicker.SetColorPickerListenerEvent;
import com.sdsmdg.harjot.crollerTest.Croller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import telreren.learnhowtodraw.utilities.ConnectivityReceiver;
import telreren.learnhowtodraw.utilities.DBAdapter;
import telreren.learnhowtodraw.utilities.Favgetset;
import telreren.learnhowtodraw.utilities.GetSet;
import telreren.learnhowtodraw.utilities.MyApplication;

/**
 * Acts as the touch listener for loadimage, which the move and zoom buttons attach, and as the
 * colour picker's callback, registered by dialog id so that a recreated activity keeps receiving
 * colours.
 */
public class Detail extends AppCompatActivity implements OnTouchListener, ColorPickerListener {

    /**
     * Name of the private SharedPreferences file. Its "appName" key is set once the tools
     * walkthrough is finished or skipped, and its "menu" key once the side-menu walkthrough is.
     */
    public static final String MyPREFERENCES = "Follow";
    SharedPreferences sharedpreferences;
    DBAdapter myDbHelper;
    SQLiteDatabase db;
    TextView txt_skip, txt_select, txt_sub_select, txt_title, txt_delete, txt_save, txt_share, txt_hide, txt_close, txt_step_count, txt_steps;
    ImageView btn_fav, img_menu, btn_move, btn_zoom, btn_size, btn_rubber, btn_chooseColor, btn_redo,
            btn_brush, btn_undo, btn_previous, btn_next, gridbackg, loadimage, img_point, img_change, img_close,
            img_follow, rl_delete, rl_save, rl_share, img_delete, img_save, img_share, img_select_change,rl_hide_img;
    /**
     * rl_close is the side menu's own close control, and btn_menu is the arrow that opens or
     * closes the side menu and turns to show its state.
     */
    RelativeLayout rl_close,rl_next_previous,btn_menu;
    /**
     * ll_sidemenu is the panel btn_menu slides open and closed; ll_menu is the tool bar img_menu
     * slides open and closed together with undo and redo.
     */
    LinearLayout ll_sidemenu,ll_menu;
    /**
     * main_frame is the layout captured for save and share; rl_slider is the panel the brush size
     * button toggles, rl_tap is the layer whose tap closes it, and rl_follow holds the walkthrough
     * overlay.
     */
    RelativeLayout main_frame, rl_slider, rl_tap,rl_follow;
    /**
     * Canvas that takes the user's strokes; its ifDraw flag is switched off by the move button and
     * back on by the brush and size buttons.
     */
    private DrawinggView drawView;
    /**
     * Round dial whose progress becomes the brush size and the diameter of the img_point preview
     * dot.
     */
    Croller npicker;
    /**
     * Step image file names of the current tutorial, refreshed on each SetData call.
     */
    String []names;
    /**
     * strMenu and appName mirror the two walkthrough preference keys, where empty means not done.
     * strSkip ("tools" or "menus") tells the skip link which key to write. strImgName and
     * strImgSubName are the captions drawCircledImage copies into the overlay.
     */
    String strMenu, strSkip,strImgName,strImgSubName,appName;
    /**
     * Each of these holds 1 or 2: 1 means closed or not a favorite, 2 means open or a favorite.
     * favState is 0 until Favourites has read the favorite state.
     */
    int sideMenuState = 1, menuState = 1, favState = 0;
    /**
     * position indexes ListingFragment.inform for the tutorial on screen. imgCount is the layer
     * mode: 0 shows both layers, 1 only the drawing, -1 only the reference image. followStep picks
     * the branch the next tap on img_follow runs: 2 to 7 walk the tool buttons, 8 to 12 the side
     * menu, and 13 closes the overlay.
     */
    int checkflag,position,imgCount = 0,followStep=2;
    /**
     * Each dial change writes the same progress value into number, brushhsize and lastbrushsize.
     */
    Integer number = 5;
    Integer brushhsize = 1;
    Integer lastbrushsize;
    /**
     * matrix is the transform onTouch applies to loadimage. savedMatrix is its snapshot at the
     * start of a gesture, and each move rebuilds matrix from it so that deltas do not pile up.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * The three values of mode: the move and zoom buttons set DRAG or ZOOM, and onTouch sets NONE
     * whenever a finger lifts.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;
    /**
     * start is the first finger's position at ACTION_DOWN and the origin for drag deltas; mid is
     * the midpoint of the first two fingers and the pivot for scaling.
     */
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger spacing in pixels when the second finger came down; a zoom scale is the current
     * spacing divided by it.
     */
    private float oldDist = 1f;
    /**
     * startRotation is the angle of the line between the first two fingers when the second came
     * down; newRot is that angle on the latest move.
     */
    private float startRotation = 0f;
    private float newRot = 0f;
    /**
     * Holds both fingers' coordinates from ACTION_POINTER_DOWN. onTouch rotates only while it is
     * non-null, and ACTION_DOWN and any lifted finger set it back to null.
     */
    private float[] lastEvent = null;
    Cursor cur = null;
    ArrayList<GetSet> datapage;
    /**
     * mDialogId is the open colour picker's id, or -1 when none is open; mBackgroundColor is the
     * last colour picked and the starting colour of the next picker. Both survive recreation
     * through onSaveInstanceState.
     */
    private int mDialogId = -1, mBackgroundColor = Color.BLACK;
    boolean isopen=false;
    /**
     * Scratch fields filled from favourite rows, both in the favourite button's remove branch and
     * in Favourites.doInBackground on its worker thread.
     */
    String Title,step,iposition,level,main_image;
    /**
     * Index of the step image on screen, 0-based. The previous and next buttons change it before
     * calling SetData, which reads it from this field.
     */
    int ipostion;
    /**
     * Favourite rows found for this tutorial; Favourites sets favState from whether it is empty.
     */
    ArrayList<Favgetset> informFav;
    /**
     * Number of SetData calls in the current cycle of three.
     */
    int addcount = 0;
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * PatuaOne for the labels and Georgia for the title, both loaded from assets in intialize.
     */
    Typeface typeface,typ_georgia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated. The picker id and last colour from
        // onSaveInstanceState let a colour dialog that stayed open keep reporting to this new
        // instance.
        if (savedInstanceState != null) {
            mDialogId = savedInstanceState.getInt("mDialogId");
            mBackgroundColor = savedInstanceState.getInt("mBackgroundColor");
        }

        setContentView(R.layout.activity_detail);
        //get the ColorPickerDialog call back when a color is selected
        if (mDialogId != -1) {
            SetColorPickerListenerEvent.setListener(mDialogId, this);
        }
        // Must come after setContentView, because the banner is added to banner_container from the
        // inflated layout.
        AdShow(1);
        // Assigned before intialize, because its SetData call reads datapage.
        datapage = ListingFragment.inform;
        intialize();
    }

    private void checkConnection() {
        if (ConnectivityReceiver.isConnected()) {
            //get the ColorPickerDialog call back when a color is selected
            if (mDialogId != -1) {
                SetColorPickerListenerEvent.setListener(mDialogId, this);
            }
            datapage = ListingFragment.inform;
            intialize();
        } else {
            MainActivity.showNetworkError(Detail.this);
        }
    }

    /**
     * Binds every view, sets fonts, starts the favourite lookup, shows the walkthrough on first
     * run, loads the first step and attaches the listeners. It needs the layout already set by
     * setContentView.
     */
    public void intialize() {
        txt_skip = (TextView) findViewById(R.id.txt_skip);
        txt_hide = (TextView) findViewById(R.id.txt_hide);
        txt_delete = (TextView) findViewById(R.id.txt_delete);
        txt_save = (TextView) findViewById(R.id.txt_save);
        txt_share = (TextView) findViewById(R.id.txt_share);
        txt_select = (TextView) findViewById(R.id.txt_select);
        txt_sub_select = (TextView) findViewById(R.id.txt_sub_select);
        txt_close = (TextView) findViewById(R.id.txt_close);
        txt_steps = (TextView) findViewById(R.id.txt_steps);
        txt_step_count = (TextView) findViewById(R.id.txt_step_count);
        txt_title = (TextView) findViewById(R.id.txt_title);
        btn_fav = (ImageView) findViewById(R.id.btn_fav);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        btn_size = (ImageView) findViewById(R.id.brushSize);
        btn_rubber = (ImageView) findViewById(R.id.rubber);
        btn_chooseColor = (ImageView) findViewById(R.id.chooseColor);
        btn_brush = (ImageView) findViewById(R.id.brush);
        btn_move = (ImageView) findViewById(R.id.moveit);
        btn_zoom = (ImageView) findViewById(R.id.zoom);
        btn_undo = (ImageView) findViewById(R.id.btn_undo);
        btn_redo = (ImageView) findViewById(R.id.btn_redo);
        btn_previous = (ImageView) findViewById(R.id.btn_previous);
        btn_next = (ImageView) findViewById(R.id.btn_next);
        gridbackg = (ImageView) findViewById(R.id.gridbackg);
        loadimage = (ImageView) findViewById(R.id.decrip);
        img_point = (ImageView) findViewById(R.id.img_point);
        img_change = (ImageView) findViewById(R.id.img_change);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_follow = (ImageView) findViewById(R.id.img_follow);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        img_save = (ImageView) findViewById(R.id.img_save);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_select_change = (ImageView) findViewById(R.id.img_select_change);
        btn_menu = (RelativeLayout) findViewById(R.id.btn_menu);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        rl_next_previous = (RelativeLayout) findViewById(R.id.rl_next_previous);
        rl_delete = (ImageView) findViewById(R.id.rl_delete);
        rl_save = (ImageView) findViewById(R.id.rl_save);
        rl_share = (ImageView) findViewById(R.id.rl_share);
        main_frame = (RelativeLayout) findViewById(R.id.rel_text);
        rl_slider = (RelativeLayout) findViewById(R.id.icons);
        rl_tap = (RelativeLayout) findViewById(R.id.rl_tap);
        rl_hide_img = (ImageView) findViewById(R.id.rl_hide_img);
        rl_follow = (RelativeLayout) findViewById(R.id.rl_follow);
        ll_sidemenu = (LinearLayout) findViewById(R.id.ll_sidemenu);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        drawView = (DrawinggView) findViewById(R.id.drawing);
        npicker = (Croller) findViewById(R.id.number_picker);
        // Matches the starting imgCount of 0, in which both layers are shown.
        img_change.setBackgroundResource(R.drawable.btnhide2);
        typeface=Typeface.createFromAsset(getAssets(), "font/PatuaOne-Regular.otf");
        typ_georgia=Typeface.createFromAsset(getAssets(), "font/Georgia.ttf");
        txt_skip.setTypeface(typeface);
        txt_select.setTypeface(typeface);
        txt_sub_select.setTypeface(typeface);
        txt_title.setTypeface(typ_georgia);
        txt_delete.setTypeface(typeface);
        txt_save.setTypeface(typeface);
        txt_share.setTypeface(typeface);
        txt_hide.setTypeface(typeface);
        txt_close.setTypeface(typeface);
        txt_step_count.setTypeface(typeface);
        txt_steps.setTypeface(typeface);
        // Created before Favourites starts, because its background work clears and fills this
        // list.
        informFav = new ArrayList<Favgetset>();
        // Set before Favourites starts, because its background query reads it.
        position = getIntent().getIntExtra("EXTRA_position", 0);
        new Favourites().execute();
        // The skip link is underlined across its whole text and stays hidden until a walkthrough
        // step shows it.
        SpannableString content = new SpannableString(getResources().getString(R.string.skip));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txt_skip.setText(content);
        txt_skip.setVisibility(View.GONE);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        appName = sharedpreferences.getString("appName", "");
        strMenu = sharedpreferences.getString("menu", "");
        // Both keys empty means neither walkthrough has run. The overlay opens on the brush size
        // button with followStep still at 2, so the first tap moves it on to the eraser.
        if (appName.equals("") && strMenu.equals("")) {
            rl_follow.setVisibility(View.VISIBLE);
            strImgName = getResources().getString(R.string.size);
            strImgSubName = getResources().getString(R.string.subsize);
            txt_skip.setVisibility(View.VISIBLE);
            // drawCircledImage returns null while img_follow has no size yet, so the first cutout
            // is drawn 100 ms later to give the first layout pass time to size it. strSkip is set
            // in the same delayed task.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    strSkip = "tools";
                    img_follow.setImageBitmap(drawCircledImage(btn_size));
                }
            }, 100);
        } else {
            rl_follow.setVisibility(View.GONE);
        }
        // Shows the first step. SetData takes the step index from the field ipostion, which is 0
        // here, not from its second argument.
        SetData(position,0);
        clickEvent();
    }

    /**
     * Attaches every click listener. They share imgCount for layer visibility, mode for onTouch,
     * followStep and strSkip for the walkthrough, and menuState and sideMenuState, each 1 for
     * closed and 2 for open, for the two menus.
     */
    public void clickEvent() {

        // Marks whichever walkthrough is on screen as done by writing its preference key, so it is
        // not offered again, then hides the overlay. commit writes the preference before
        // returning.
        txt_skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (strSkip.equals("tools")) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("appName", "tattoo");
                    appName = "tattoo";
                    editor.commit();
                    rl_follow.setVisibility(View.GONE);
                } else if (strSkip.equals("menus")) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("menu", "menu");
                    strMenu = "menu";
                    editor.commit();
                    rl_follow.setVisibility(View.GONE);
                }
            }
        });

        // Each tap moves the walkthrough one step. It sets the captions first, because
        // drawCircledImage copies them into the text views, then draws the cutout around the next
        // button and stores the branch the following tap will take.
        img_follow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(followStep == 2) {
                    strSkip = "tools";
                    strImgName = getResources().getString(R.string.eraser);
                    strImgSubName = getResources().getString(R.string.suberaser);
                    img_follow.setImageBitmap(drawCircledImage(btn_rubber));
                    followStep = 3;
                } else if(followStep == 3) {
                    strSkip = "tools";
                    strImgName = getResources().getString(R.string.color);
                    strImgSubName = getResources().getString(R.string.subcolor);
                    img_follow.setImageBitmap(drawCircledImage(btn_chooseColor));
                    followStep = 4;
                } else if(followStep == 4) {
                    strSkip = "tools";
                    strImgName = getResources().getString(R.string.pencil);
                    strImgSubName = getResources().getString(R.string.subpencil);
                    img_follow.setImageBitmap(drawCircledImage(btn_brush));
                    followStep = 5;
                } else if(followStep == 5) {
                    strSkip = "tools";
                    strImgName = getResources().getString(R.string.move);
                    strImgSubName = getResources().getString(R.string.submove);
                    img_follow.setImageBitmap(drawCircledImage(btn_move));
                    followStep = 6;
                } else if(followStep == 6) {
                    strSkip = "tools";
                    strImgName = getResources().getString(R.string.zoom);
                    strImgSubName = getResources().getString(R.string.subzoom);
                    img_follow.setImageBitmap(drawCircledImage(btn_zoom));
                    followStep = 7;
                } else if(followStep == 7) {
                    strSkip = "tools";
                    strImgName = getResources().getString(R.string.more);
                    strImgSubName = getResources().getString(R.string.submore);
                    img_follow.setImageBitmap(drawCircledImage(btn_menu));
                    // Jumps to 13 rather than 8, because the side-menu steps start only when
                    // btn_menu opens the side menu and sets followStep to 8. Reaching this step
                    // also counts the tools walkthrough as done.
                    followStep = 13;
                    isopen=true;
                    txt_skip.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("appName", "tattoo");
                    appName = "tattoo";
                    editor.commit();
                } else if(followStep == 8) {
                    // Side-menu steps, entered after btn_menu has opened the side menu while its
                    // walkthrough was unfinished.
                    strSkip = "menus";
                    strImgName = getResources().getString(R.string.save);
                    strImgSubName = getResources().getString(R.string.subsave);
                    img_follow.setImageBitmap(drawCircledImage(rl_save));
                    followStep = 9;
                } else if(followStep == 9) {
                    strSkip = "menus";
                    strImgName = getResources().getString(R.string.share);
                    strImgSubName = getResources().getString(R.string.subshare);
                    img_follow.setImageBitmap(drawCircledImage(rl_share));
                    followStep = 10;
                } else if(followStep == 10) {
                    strSkip = "menus";
                    // Branches 10 to 12 preview the three layer-toggle icons on img_change while
                    // circling the same toggle button. They set only the main caption, so the sub
                    // caption from the share step stays on screen.
                    strImgName = getResources().getString(R.string.chnage1);
                    img_change.setBackgroundResource(R.drawable.btnhide2);
                    img_follow.setImageBitmap(drawCircledImage(rl_hide_img));
                    followStep = 11;
                } else if(followStep == 11) {
                    strSkip = "menus";
                    strImgName = getResources().getString(R.string.chnage2);
                    img_change.setBackgroundResource(R.drawable.btnhide1);
                    img_follow.setImageBitmap(drawCircledImage(rl_hide_img));
                    followStep = 12;
                } else if(followStep == 12) {
                    strSkip = "menus";
                    strImgName = getResources().getString(R.string.chnage3);
                    img_change.setBackgroundResource(R.drawable.btnhide3);
                    img_follow.setImageBitmap(drawCircledImage(rl_hide_img));
                    followStep = 13;
                    txt_skip.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("menu", "menu");
                    strMenu = "menu";
                    editor.commit();
                } else if(followStep == 13) {
                    // The closing tap restores the icon for imgCount 0; the walkthrough never
                    // changes imgCount itself.
                    rl_follow.setVisibility(View.GONE);
                    img_change.setBackgroundResource(R.drawable.btnhide2);
                }
            }
        });

        // Closes the brush size panel together with its tap-to-dismiss layer.
        img_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_slider.setVisibility(View.GONE);
                rl_tap.setVisibility(View.GONE);
            }
        });

        // Cycles the layer mode 0, 1, -1 and back to 0. The increment runs first, so -1 becomes 0
        // and reaches the first branch, and 2 is turned into -1 at once. Each tap also counts
        // toward an interstitial.
        rl_hide_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgCount++;
                if (imgCount == 0) {
                    img_change.setBackgroundResource(R.drawable.btnhide2);
                    loadimage.setVisibility(View.VISIBLE);
                    drawView.setVisibility(View.VISIBLE);
                } else if (imgCount == 1) {
                    img_change.setBackgroundResource(R.drawable.btnhide3);
                    loadimage.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                } else if (imgCount == 2) {
                    img_change.setBackgroundResource(R.drawable.btnhide1);
                    drawView.setVisibility(View.GONE);
                    loadimage.setVisibility(View.VISIBLE);
                    imgCount = -1;
                }
                AdShow(2);
            }
        });


        // Adds or removes the favourite row for this tutorial and flips favState between 1 and 2.
        // A tap before Favourites has finished finds favState 0 and changes nothing but the ad
        // count.
        btn_fav.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.d("CheckButtonB", "" + menuState);


                // favState is 1 when the drawing is not a favorite and 2 when it is. Favourites
                // sets it on load, and each tap flips it. Until then it is 0 and a tap does nothing.
                if (favState == 1) {
                    // Each branch opens its own DBAdapter and closes it before it ends.
                    myDbHelper = new DBAdapter(Detail.this);

                    try {

                        // An IOException from createDataBase here is rethrown as an Error, which
                        // ends the app on the main thread; the remove branch below only logs it.
                        myDbHelper.createDataBase();

                    } catch (IOException ioe) {

                        throw new Error("Unable TO Create DataBase");

                    }


                    try {
                        myDbHelper.openDataBase();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    db = myDbHelper.getWritableDatabase();

                    // The stored step is the last step index, so a tutorial with six images is
                    // saved with step 5.
                    ContentValues values = new ContentValues();
                    values.put("title", ListingFragment.inform.get(position).getTitle());
                    values.put("step", ListingFragment.inform.get(position).getStep_imgs().length - 1);
                    values.put("main_img", ListingFragment.inform.get(position).getMain_img());
                    values.put("position", position);
                    db.insert("tattoo", null, values);
                    myDbHelper.close();
                    // The icon now offers removal, and favState moves from 1 to 2.
                    btn_fav.setImageResource(R.drawable.btnremovefavorite);

                    favState = favState + 1;

                } else if (favState == 2) {


                    myDbHelper = new DBAdapter(Detail.this);

                    try {

                        myDbHelper.createDataBase();

                    } catch (IOException ioe) {

                        ioe.printStackTrace();

                    }


                    try {
                        myDbHelper.openDataBase();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    db = myDbHelper.getWritableDatabase();

                    // Runs a delete statement for this position through rawQuery. Any rows in the
                    // cursor are read into informFav with the same column layout Favourites uses.
                    cur = db.rawQuery("Delete from tattoo where position='" + position + "';", null);

                    Log.e("delete1", "Delete from tattoo where position=" + position + " ;", null);
                    if (cur.getCount() == 0) {

                    } else {

                        if (cur.moveToFirst()) {
                            Favgetset data;

                            do {
                                data = new Favgetset();
                                cur.getString(cur.getColumnIndex("id"));
                                Title = cur.getString(cur.getColumnIndex("title"));
                                step = cur.getString(cur.getColumnIndex("step"));
                                Log.d("viewdd", cur.getColumnIndex("step") + "");
                                iposition = cur.getString(cur.getColumnIndex("position"));
                                level = cur.getString(cur.getColumnIndex("level"));
                                main_image = cur.getString(cur.getColumnIndex("main_img"));


                                data.setTitle(Title);
                                data.setStep_imgs(step);
                                data.setPosition(iposition);
                                data.setLevel(level);
                                data.setMain_img(main_image);


                                informFav.add(data);

                            } while (cur.moveToNext());
                        }
                    }

                    // Closes cursor, database and helper in that order, then shows the add icon
                    // and moves favState from 2 to 1.
                    cur.close();
                    db.close();
                    myDbHelper.close();
                    btn_fav.setImageResource(R.drawable.btnfavorite);
                    favState = favState - 1;
                }
                AdShow(2);
            }
        });

        // Opens or closes the bottom tool bar ll_menu together with the undo and redo buttons and
        // turns the arrow to match. Either way, the side menu is also hidden.
        img_menu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 1 means the bar is closed, so this tap opens it.
                if (menuState == 1) {


                    v.animate().rotation(180).setDuration(500);
                    Animation menuUp = AnimationUtils.loadAnimation(Detail.this, R.anim.downanim);
                    menuUp.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        // Once the bar has slid in, an unfinished tools walkthrough is shown on
                        // the brush size step. followStep is not reset, so the next tap on
                        // img_follow continues from the value it already holds.
                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            ll_menu.layout(ll_menu.getLeft(), ll_menu.getTop(), ll_menu.getRight(), ll_menu.getBottom());
                            if (appName.equals("")) {
                                strImgName = getResources().getString(R.string.size);
                                strSkip = "tools";
                                txt_skip.setVisibility(View.VISIBLE);
                                rl_follow.setVisibility(View.VISIBLE);
                                img_follow.setImageBitmap(drawCircledImage(btn_size));
                            }else{
                                rl_follow.setVisibility(View.GONE);
                            }
                        }
                    });
                    ll_menu.startAnimation(menuUp);

                    Animation animSide1 = AnimationUtils.loadAnimation(Detail.this, R.anim.rightside);
                    btn_undo.startAnimation(animSide1);
                    btn_undo.layout(btn_undo.getLeft(), btn_undo.getTop(), btn_undo.getRight(), btn_undo.getBottom());

                    Animation animSide2 = AnimationUtils.loadAnimation(Detail.this, R.anim.leftside);
                    btn_redo.startAnimation(animSide2);
                    btn_redo.layout(btn_redo.getLeft(), btn_redo.getTop(), btn_redo.getRight(), btn_redo.getBottom());
                    btn_undo.setVisibility(View.VISIBLE);
                    btn_redo.setVisibility(View.VISIBLE);
                    ll_menu.setVisibility(View.VISIBLE);


                    menuState = menuState + 1;
                } else {

                    // Closing slides the bar and both side buttons out, each collapsing to zero
                    // bounds when its animation ends.
                    v.animate().rotation(0).setDuration(500);
                    Animation menuDown = AnimationUtils.loadAnimation(Detail.this, R.anim.upanim);

                    Animation animSide1 = AnimationUtils.loadAnimation(Detail.this, R.anim.hideleftanim);

                    Animation animSide2 = AnimationUtils.loadAnimation(Detail.this, R.anim.hiderightanim);
                    menuDown.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            ll_menu.layout(0, 0, 0, 0);
                        }
                    });
                    animSide1.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            btn_undo.layout(0, 0, 0, 0);
                        }
                    });
                    animSide2.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            btn_redo.layout(0, 0, 0, 0);
                        }
                    });
                    ll_menu.startAnimation(menuDown);
                    btn_undo.startAnimation(animSide1);
                    btn_redo.startAnimation(animSide2);
                    btn_undo.setVisibility(View.GONE);
                    btn_redo.setVisibility(View.GONE);
                    ll_menu.setVisibility(View.GONE);
                    // Closing the bar also hides the brush size panel.
                    rl_slider.setVisibility(View.GONE);
                    menuState = menuState - 1;

                    // Both branches leave sideMenuState at 1, matching the side menu being hidden
                    // below.
                    if (sideMenuState == 2) {
                        sideMenuState = sideMenuState - 1;
                    } else {
                        sideMenuState = 1;
                    }

                }

                // Runs on every tap, opening or closing: the side menu slides up and is hidden.
                Animation menuUp = AnimationUtils.loadAnimation(Detail.this, R.anim.upanim);
                menuUp.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        ll_sidemenu.layout(0, 0, 0, 0);
                    }
                });
                ll_sidemenu.startAnimation(menuUp);
                ll_sidemenu.setVisibility(View.GONE);

                // ll_sidemenu was set to GONE just above, so the else branch runs and btn_menu
                // turns back to 0 degrees.
                if (ll_sidemenu.getVisibility() == View.VISIBLE) {
                    ll_sidemenu.setVisibility(View.VISIBLE);
                    btn_menu.animate().rotation(180).setDuration(500);
                } else {
                    ll_sidemenu.setVisibility(View.GONE);
                    btn_menu.animate().rotation(0).setDuration(500);
                }

            }
        });

        // Toggles the brush size panel with its dimming layer, arranges the layers for the current
        // imgCount and turns drawing back on. A new dial listener is attached on every tap,
        // replacing the previous one.
        btn_size.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Mode 0 leaves both layers as they are; modes 1 and -1 reapply their single
                // visible layer.
                if (imgCount == 0) {
                    if (rl_slider.getVisibility() == View.VISIBLE) {
                        rl_slider.setVisibility(View.GONE);
                    } else {
                        rl_tap.setVisibility(View.VISIBLE);
                        rl_slider.setVisibility(View.VISIBLE);
                        rl_slider.bringToFront();
                    }
                    drawView.ifDraw = true;
                } else if (imgCount == 1) {
                    if (rl_slider.getVisibility() == View.VISIBLE) {
                        rl_slider.setVisibility(View.GONE);
                    } else {
                        rl_tap.setVisibility(View.VISIBLE);
                        rl_slider.setVisibility(View.VISIBLE);
                        rl_slider.bringToFront();
                    }
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.GONE);
                    drawView.ifDraw = true;
                } else if (imgCount == -1) {
                    if (rl_slider.getVisibility() == View.VISIBLE) {
                        rl_slider.setVisibility(View.GONE);
                    } else {
                        rl_tap.setVisibility(View.VISIBLE);
                        rl_slider.setVisibility(View.VISIBLE);
                        rl_slider.bringToFront();
                    }
                    loadimage.setVisibility(View.VISIBLE);
                    drawView.setVisibility(View.GONE);
                    drawView.ifDraw = true;
                }
                AdShow(2);
                npicker.setOnProgressChangedListener(new Croller.onProgressChangedListener(){
                    @Override
                    public void onProgressChanged(int progress) {
                        npicker.setLabel(String.valueOf(progress));
                        number = progress;
                        brushhsize = number;
                        lastbrushsize = brushhsize;
                        // The dial value is treated as dp for the preview dot, so 10 at a density
                        // of 2 gives a 20 px dot. DrawinggView.setBrushSize receives the raw dial
                        // value.
                        int dotdimenssion_imgpoint = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lastbrushsize, getResources().getDisplayMetrics());
                        img_point.getLayoutParams().height =dotdimenssion_imgpoint;
                        img_point.getLayoutParams().width =dotdimenssion_imgpoint;
                        img_point.requestLayout();
                        DrawinggView.setBrushSize(lastbrushsize);


                    }
                });
            }
        });

        // Tapping the dimmed area outside the panel closes both.
        rl_tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_tap.setVisibility(View.GONE);
                rl_slider.setVisibility(View.GONE);
            }
        });

        // Arranges the layers for imgCount, closes the size panel and switches drawView into
        // erasing.
        btn_rubber.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (imgCount == 0) {
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                } else if (imgCount == 1) {
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.GONE);
                } else if (imgCount == -1) {
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.GONE);
                    loadimage.setVisibility(View.VISIBLE);
                }
                AdShow(2);
                drawView.onErase(true);
            }
        });

        // Leaves erase mode, then opens a colour picker starting at the last colour. The returned
        // id is registered so that onColorChanged and onDialogClosing reach this activity, and it
        // is kept in mDialogId for onSaveInstanceState.
        btn_chooseColor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (imgCount == 0) {
                    drawView.onErase(false);
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                } else if (imgCount == 1) {
                    drawView.onErase(false);
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.GONE);
                } else if (imgCount == -1) {
                    drawView.onErase(false);
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.GONE);
                    loadimage.setVisibility(View.VISIBLE);
                }
                AdShow(2);
                mDialogId = new ColorPickerDialog(Detail.this, mBackgroundColor, true).show();
                //get the ColorPickerDialog call back when a color is selected
                SetColorPickerListenerEvent.setListener(mDialogId, Detail.this);
            }
        });

        // Puts the reference image into drag mode and stops drawView from drawing. onTouch sets
        // mode back to NONE whenever a finger lifts, so each drag needs another tap here. In mode
        // 0, drawView is hidden for the gesture and onTouch shows it again on release.
        btn_move.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (imgCount == 0) {
                    drawView.setVisibility(View.GONE);
                    drawView.ifDraw = false;
                    rl_slider.setVisibility(View.GONE);
                    mode = DRAG;
                    loadimage.setOnTouchListener(Detail.this);
                } else if (imgCount == 1) {
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.GONE);
                    drawView.ifDraw = false;
                    rl_slider.setVisibility(View.GONE);
                    mode = DRAG;
                    loadimage.setOnTouchListener(Detail.this);
                } else if (imgCount == -1) {
                    drawView.setVisibility(View.GONE);
                    loadimage.setVisibility(View.VISIBLE);
                    drawView.ifDraw = false;
                    rl_slider.setVisibility(View.GONE);
                    mode = DRAG;
                    loadimage.setOnTouchListener(Detail.this);
                }
                AdShow(2);
            }
        });

        // Returns to drawing with paint rather than the eraser after arranging the layers for
        // imgCount.
        btn_brush.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (imgCount == 0) {
                    drawView.setVisibility(View.VISIBLE);
                    rl_slider.setVisibility(View.GONE);
                    drawView.ifDraw = true;
                    drawView.onErase(false);
                } else if (imgCount == 1) {
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.GONE);
                    rl_slider.setVisibility(View.GONE);
                    drawView.ifDraw = true;
                    drawView.onErase(false);
                } else if (imgCount == -1) {
                    drawView.setVisibility(View.GONE);
                    loadimage.setVisibility(View.VISIBLE);
                    rl_slider.setVisibility(View.GONE);
                    drawView.ifDraw = true;
                    drawView.onErase(false);
                }
                AdShow(2);
            }
        });

        // Puts the reference image into pinch mode and leaves ifDraw as it was. As with move, a
        // lifted finger sets mode back to NONE.
        btn_zoom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (imgCount == 0) {
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.GONE);
                    mode = ZOOM;
                    loadimage.setOnTouchListener(Detail.this);
                } else if (imgCount == 1) {
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.GONE);
                    mode = ZOOM;
                    loadimage.setOnTouchListener(Detail.this);
                } else if (imgCount == -1) {
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.GONE);
                    loadimage.setVisibility(View.VISIBLE);
                    mode = ZOOM;
                    loadimage.setOnTouchListener(Detail.this);
                }
                AdShow(2);
            }
        });

        // Toggles the side menu by sliding it down or up. When it opens before the menu
        // walkthrough is done, the overlay starts on the delete button and followStep becomes 8.
        btn_menu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                if (sideMenuState == 1) {
                    Animation menuUp = AnimationUtils.loadAnimation(Detail.this, R.anim.downanim);
                    menuUp.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            ll_sidemenu.layout(ll_sidemenu.getLeft(), ll_sidemenu.getTop(), ll_sidemenu.getRight(), ll_sidemenu.getBottom());
                            if (strMenu.equals("")) {
                                isopen=true;
                                if (isopen) {
                                    strSkip = "menus";
                                    strImgName = getResources().getString(R.string.delete);
                                    strImgSubName = getResources().getString(R.string.subdelete);
                                    rl_follow.setVisibility(View.VISIBLE);
                                    txt_skip.setVisibility(View.VISIBLE);
                                    // Uses the same 100 ms delay as the first tools step, so
                                    // drawCircledImage measures the buttons after layout.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            img_follow.setImageBitmap(drawCircledImage(rl_delete));
                                        }
                                    }, 100);
                                    followStep = 8;
                                }
                            }else{
                                rl_follow.setVisibility(View.GONE);
                            }
                        }
                    });
                    ll_sidemenu.startAnimation(menuUp);
                    ll_sidemenu.setVisibility(View.VISIBLE);
                    sideMenuState = sideMenuState + 1;
                } else {
                    Animation menuDown = AnimationUtils.loadAnimation(Detail.this, R.anim.upanim);
                    menuDown.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            ll_sidemenu.layout(0, 0, 0, 0);
                        }
                    });
                    ll_sidemenu.startAnimation(menuDown);
                    ll_sidemenu.setVisibility(View.GONE);
                    sideMenuState = sideMenuState - 1;
                }
                // Turns the arrow to 180 degrees while the side menu is visible and back to 0 when
                // it is hidden.
                if (ll_sidemenu.getVisibility() == View.VISIBLE) {
                    ll_sidemenu.setVisibility(View.VISIBLE);
                    view.animate().rotation(180).setDuration(500);
                } else {
                    ll_sidemenu.setVisibility(View.GONE);
                    view.animate().rotation(0).setDuration(500);
                }
            }
        });

        btn_undo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                drawView.onUndo();
            }
        });

        btn_redo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                drawView.onRedo();
            }
        });

        // Steps back one image and stops at 0. SetData first writes "0/last" to the counter, and
        // this line then overwrites it; with six images on step 3 it reads "3/5".
        btn_previous.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (datapage.get(position).getStep_imgs().length > 0) {
                    if (ipostion > 0) {
                        ipostion = ipostion - 1;
                        SetData(position, ipostion);
                        txt_step_count.setText(ipostion + "/" + (ListingFragment.inform.get(position).getStep_imgs().length - 1));
                    }
                }
            }
        });

        // Steps forward one image and stops at the last index, which is one less than the number
        // of images.
        btn_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (datapage.get(position).getStep_imgs().length > 0) {
                    if (ipostion < datapage.get(position).getStep_imgs().length - 1) {
                        ipostion = ipostion + 1;
                        SetData(position, ipostion);
                        txt_step_count.setText(ipostion + "/" + (ListingFragment.inform.get(position).getStep_imgs().length - 1));
                    }
                }
            }
        });

        // Closes the side menu from its own close control. The visibility check takes the else
        // branch because the menu was just hidden, so btn_menu turns back to 0 degrees.
        rl_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Animation menuDown = AnimationUtils.loadAnimation(Detail.this, R.anim.upanim);
                menuDown.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        ll_sidemenu.layout(0, 0, 0, 0);

                    }
                });
                ll_sidemenu.startAnimation(menuDown);
                ll_sidemenu.setVisibility(View.GONE);
                if (ll_sidemenu.getVisibility() == View.VISIBLE) {
                    ll_sidemenu.setVisibility(View.VISIBLE);
                    btn_menu.animate().rotation(180).setDuration(500);
                } else {
                    ll_sidemenu.setVisibility(View.GONE);

                    btn_menu.animate().rotation(0).setDuration(500);

                }

                sideMenuState = sideMenuState - 1;
            }
        });


        // Asks before clearing the canvas, and startNew runs only on Yes. The ad tap is counted
        // before the dialog shows.
        rl_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Detail.this);
                builder.setTitle("New drawing");
                builder.setMessage("Start new drawing (you will lose the current drawing)?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        drawView.startNew();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AdShow(2);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Saving needs write access to external storage. If it is not yet granted, the request is
        // shown and this tap ends with the failure toast, because the answer comes later. A later
        // tap with the permission granted reaches the confirmation dialog.
        rl_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                int permissionCheck = ActivityCompat.checkSelfPermission(Detail.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(Detail.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

                }

                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Detail.this);
                    builder.setTitle("Save drawing");
                    builder.setMessage("Save drawing to device Gallery?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //save drawing
                            gridbackg.setVisibility(View.GONE);
                            main_frame.setDrawingCacheEnabled(true);
                            main_frame.setDrawingCacheBackgroundColor(Color.WHITE);
                            // Snapshot of main_frame taken from its drawing cache, with white
                            // behind its transparent areas.
                            Bitmap bitmap=Bitmap.createBitmap(main_frame.getDrawingCache());
                            boolean saved = saveImageToExternalStorage(bitmap);

                            Toast savedToast = Toast.makeText(Detail.this, saved ? "Saved Successfully" : "Not Saved Successfully", Toast.LENGTH_SHORT);
                            savedToast.show();
                            gridbackg.setVisibility(View.VISIBLE);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {

                    Toast savedToast = Toast.makeText(Detail.this, "Not Saved Successfully", Toast.LENGTH_SHORT);
                    savedToast.show();

                }

                AdShow(2);
            }

        });
        // Writes the same kind of snapshot to images/image.png in the cache directory, replacing
        // the previous share. It then offers the file to other apps through a FileProvider content
        // URI with a temporary read grant. An IOException is only logged, and no chooser opens.
        rl_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                try {
                    gridbackg.setVisibility(View.GONE);
                    main_frame.setDrawingCacheEnabled(true);
                    main_frame.setDrawingCacheBackgroundColor(Color.WHITE);
                    Bitmap bitmap=Bitmap.createBitmap(main_frame.getDrawingCache());
                    gridbackg.setVisibility(View.VISIBLE);
                    File imagePath = new File(getCacheDir(), "images");
                    imagePath.mkdirs();
                    FileOutputStream fos = new FileOutputStream(imagePath+"/image.png");
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();

                    File newFile = new File(imagePath + "/image.png");
                    // The authority comes from resources and has to match the FileProvider
                    // declared for this app.
                    Uri contentUri = FileProvider.getUriForFile(Detail.this, getResources().getString(R.string.authority), newFile);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/png");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(Intent.createChooser(shareIntent, "Share image using"));
                } catch (IOException e) {
                    e.printStackTrace();
                }


                AdShow(2);
            }
        });

    }

    /**
     * Shows one step of the tutorial at position_data. It sets the title, resets the counter to
     * "0/last", turns the step file name into a drawable id and loads that drawable into loadimage
     * with Glide. The step index is the field ipostion. Nothing changes when datapage is empty.
     */
    public void SetData(int position_data,int ipostion_data) {
        // addcount counts calls in cycles: the call that finds it at 3 sets it to 0 before the
        // increment, so it runs 1, 2, 3, 1.
        if (addcount == 3) {
            addcount = 0;
            getResources().getString(R.string.insertialvisible).equals("yes");
        }
        addcount = addcount + 1;


        if (datapage.size() > 0) {
            names = datapage.get(position_data).getStep_imgs();

            txt_title.setText(ListingFragment.inform.get(position_data).getTitle());

            txt_step_count.setText("0" + "/" + (ListingFragment.inform.get(position_data).getStep_imgs().length - 1));

            String step;

            // Keeps the step index inside the current tutorial's image count.
            if (ipostion < names.length) {
                step = names[ipostion];

                // Drops the last four characters, the extension, so "a.png" becomes "a".
                // getIdentifier returns 0 when no drawable has that name.
                String stepName=step.substring(0,step.length()-4);
                int resID = getResources().getIdentifier(stepName, "drawable", getPackageName());

                // Both callbacks return false, so Glide still puts the image into loadimage;
                // onResourceReady first fits it with zoomOut.
                Glide.with(Detail.this).load(resID).diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        zoomOut(resource);
                        return false;
                    }
                }).into(loadimage);
            }
        }

    }

    /**
     * Fits the drawable inside loadimage, keeping its aspect ratio and centring it. For example, a
     * 400 by 200 image in an 800 by 800 view is scaled by 2 and shifted 200 px down. The matrix
     * takes effect only in MATRIX scale type, which onTouch sets. The field matrix is left
     * unchanged, so the next touch replaces this fit with onTouch's own matrix.
     */
    private void zoomOut(Drawable resorce) {
        Matrix matrix = new Matrix();
        RectF rF1 = new RectF(0, 0, resorce.getIntrinsicWidth(), resorce.getIntrinsicHeight());
        RectF rF2 = new RectF(0, 0, loadimage.getWidth(), loadimage.getHeight());
        matrix.setRectToRect(rF1, rF2, Matrix.ScaleToFit.CENTER);
        loadimage.setImageMatrix(matrix);
        loadimage.requestLayout();
    }


    /**
     * Pans, scales or rotates loadimage according to mode. Each move builds on savedMatrix, the
     * transform at the start of the gesture, and the result is applied at the end of every event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // setImageMatrix is honoured only in MATRIX scale type, so the type is set on every touch.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setAdjustViewBounds(false);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Takes a snapshot of the current transform and of the first finger, so that drag
                // deltas are measured from here.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                lastEvent = null;
                break;
            // Lifting any finger ends the gesture and sets mode to NONE, so a new move or zoom
            // needs its button again. drawView is shown again unless imgCount is -1.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                lastEvent = null;

                if (imgCount == 0) {
                    drawView.setVisibility(View.VISIBLE);
                } else if (imgCount == 1) {
                    drawView.setVisibility(View.VISIBLE);
                } else if (imgCount == -1) {
                    drawView.setVisibility(View.GONE);
                }
                break;
            // A second finger came down. A spacing over 10 px becomes the base for scaling, with
            // its midpoint as the pivot, and the fingers' positions and angle are recorded for
            // rotation.
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                }
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                startRotation = rotation(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Translates from the down point: a finger that went down at (100,100) and is now
                // at (130,90) moves the image 30 px right and 10 px up. Returns early after
                // applying the matrix.
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    float dx = event.getX() - start.x;
                    float dy = event.getY() - start.y;
                    matrix.postTranslate(dx, dy);
                    view.setImageMatrix(matrix);
                    return true;
                } else if (mode == ZOOM) {
                    // The scale is the ratio of spacings around the midpoint, so fingers moving
                    // from 100 to 150 px apart scale by 1.5. A spacing of 10 px or less, including
                    // the 0 that spacing returns for a single finger, leaves matrix as it was.
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        float scale = (newDist / oldDist);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }

                    // three fingers rotate the image around its scaled centre
                    if (lastEvent != null && event.getPointerCount() == 3) {
                        // r is the number of degrees turned since the second finger came down. The
                        // pivot is the image translation plus half the view size times the x
                        // scale, which is used for both axes.
                        newRot = rotation(event);
                        float r = newRot - startRotation;
                        float[] values = new float[9];
                        matrix.getValues(values);
                        float tx = values[2];
                        float ty = values[5];
                        float sx = values[0];
                        float xc = (view.getWidth() / 2) * sx;
                        float yc = (view.getHeight() / 2) * sx;
                        matrix.postRotate(r, tx + xc, ty + yc);
                    }
                }
                break;
        }

        view.setImageMatrix(matrix);
        return true;
    }

    /**
     * Distance between the first two pointers, so offsets of 30 and 40 give 50. Returns 0 when
     * reading the second pointer throws.
     */
    private float spacing(MotionEvent event) {
        try {

            float x = event.getX(0) - event.getX(1);


            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } catch (Exception e) {

            return 0.0f;
        }
    }

    /**
     * Writes the average of the first two pointers into point, reusing the caller's object.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle of the line from the second pointer to the first, in degrees between -180 and 180;
     * pointers at (10,0) and (0,0) give 0.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Writes the bitmap as a PNG into a folder named after the app at the root of external
     * storage, creating the folder when missing, and asks the media scanner to index the file. A
     * random UUID names each file, so saves do not overwrite each other. Any exception makes it
     * return false, which the caller turns into the failure toast.
     */
    public boolean saveImageToExternalStorage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/"
                + getString(R.string.app_name)
                + "/";
        // Returns false when the file could not be written.
        try {
            File myDir = new File(root);
            if (!myDir.exists())
                myDir.mkdirs();

            String uuid = UUID.randomUUID().toString();

            File file = new File(root, "Editor" + uuid + ".png");
            String savedImageURL = file.getAbsolutePath();

            if (file.exists())
                file.delete();
            file.createNewFile();
            OutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            galleryAddPic(savedImageURL);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Broadcasts a scan request for the file URI so that gallery apps list the new image.
     */
    private void galleryAddPic(String imagePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imagePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Keeps the picker id and colour for onCreate to restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mDialogId", mDialogId);
        outState.putInt("mBackgroundColor", mBackgroundColor);
    }

    /**
     * Called by the colour picker. It remembers the colour for the next picker and passes it to
     * DrawinggView through the class-level setter rather than the drawView instance.
     */
    @Override
    public void onColorChanged(int newColor) {
        mBackgroundColor = newColor;
        DrawinggView.setPaintColor(newColor);
    }

    /**
     * The picker has closed, so onCreate has nothing to reattach after recreation.
     */
    @Override
    public void onDialogClosing() {
        mDialogId = -1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        int permissionCheck = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;

    }

    /**
     * type 1 adds a banner to banner_container. type 2 counts a tap: the tap that finds the count
     * equal to MyApplication's flag loads an interstitial and resets the count to 1. With flag 3
     * and the count at 1, taps raise it to 2 and then 3, and the third tap loads an ad.
     */
    public void AdShow(int type) {
        if (type == 2) {
            // A new interstitial is built on every counted tap, even when this tap will not load
            // it.
            interstitialAd = new InterstitialAd(Detail.this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e(EventBus.TAG, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e(EventBus.TAG, "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(EventBus.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(EventBus.TAG, "Interstitial ad is loaded and ready to be displayed!");
                    // Show the ad that loaded, which a later tap may have replaced in the field
                    ((InterstitialAd) ad).show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(EventBus.TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(EventBus.TAG, "Interstitial ad impression logged!");
                }
            });

            MyApplication mayApp = (MyApplication) getApplication();
            // intValue compares the two numbers by value, not by object identity.
            if(mayApp.flag.intValue() == mayApp.getCountData().intValue()) {
                interstitialAd.loadAd();
                mayApp.setCountData(1);
            }else {
                mayApp.setCountData(mayApp.getCountData() + 1);
            }
        }
        if (type == 1) {
            // Registers the test device before the banner is created and loaded.
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
            adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases both ad objects before the activity is destroyed.
        if (adView != null) adView.destroy();
        if (interstitialAd != null) interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Builds the walkthrough overlay: a bitmap the size of img_follow filled with semi-transparent
     * black, with a fully transparent circle over the target view. The circle's centre is the
     * target's centre in screen coordinates and its radius is half the target's width, so a 96 px
     * wide button gives a 48 px radius. It copies the current captions into the overlay text.
     * While img_follow has no size, it returns null without touching the captions.
     */
    Bitmap drawCircledImage(View imageview){
        final int w = img_follow.getWidth(), h = img_follow.getHeight();
        if (w < 1 || h < 1) return null;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas  = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#99000000"));
        canvas.drawRect(new RectF(img_follow.getLeft(), img_follow.getTop(), img_follow.getRight(), img_follow.getBottom()), paint);
        // CLEAR mode erases the pixels under the circle whatever the paint colour is.
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        float radius  = imageview.getWidth()/2;
        int[] locations = new int[2];
        imageview.getLocationOnScreen(locations);
        canvas.drawCircle(locations[0]+imageview.getWidth()/2,locations[1]+imageview.getHeight()/2, radius, paint);
        txt_select.setText(strImgName);
        txt_sub_select.setText(strImgSubName);
        return bitmap;
    }

        /**
         * Looks up off the main thread whether this tutorial is a favourite, then sets the icon
         * and favState on the main thread. It reads the field position, which is why intialize
         * sets position before execute.
         */
        private class Favourites extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            // Cleared first, so a repeated run starts from an empty list.
            informFav.clear();
            DBAdapter myDbHelper = new DBAdapter(Detail.this);

            try {

                myDbHelper.createDataBase();

            } catch (IOException ioe) {

                ioe.printStackTrace();

            }


            try {
                myDbHelper.openDataBase();
            } catch (SQLException e) {
                e.printStackTrace();
            }


            SQLiteDatabase db = myDbHelper.getReadableDatabase();
            try {
                // The position is compared as quoted text.
                Cursor cur = db.rawQuery("select * from tattoo where position='" + position + "';", null);


                Log.d("SIZWA", "" + cur.getCount());

                if (cur.getCount() == 0) {

                } else {

                    if (cur.moveToFirst()) {
                        Favgetset data;

                        do {
                            data = new Favgetset();
                            // Reads every column of each row into a new Favgetset; the id value is
                            // read but not kept.
                            cur.getString(cur.getColumnIndex("id"));
                            Title = cur.getString(cur.getColumnIndex("title"));
                            step = cur.getString(cur.getColumnIndex("step"));
                            Log.d("viewdd", cur.getColumnIndex("step") + "");
                            iposition = cur.getString(cur.getColumnIndex("position"));
                            level = cur.getString(cur.getColumnIndex("level"));
                            main_image = cur.getString(cur.getColumnIndex("main_img"));


                            data.setTitle(Title);
                            data.setStep_imgs(step);
                            data.setPosition(iposition);
                            data.setLevel(level);
                            data.setMain_img(main_image);


                            informFav.add(data);

                        } while (cur.moveToNext());
                    }
                }

                // Any exception inside this try is swallowed, which leaves informFav with whatever
                // rows were read before it, and onPostExecute decides from that.
                cur.close();
                db.close();
                myDbHelper.close();
            } catch (Exception ex) {


            }


            // The result is not used; onPostExecute works from informFav.
            return null;
        }

        /**
         * No rows means not a favourite, giving favState 1 and the add icon; otherwise favState is
         * 2 with the remove icon. From this point, taps on the favourite button can toggle.
         */
        @Override
        protected void onPostExecute(Integer result) {


            Log.d("CheckB", "" + menuState);

            if (informFav.size() == 0) {

                btn_fav.setImageResource(R.drawable.btnfavorite);
                favState = 1;

            } else {

                btn_fav.setImageResource(R.drawable.btnremovefavorite);
                favState = 2;
            }


        }

    }
}
