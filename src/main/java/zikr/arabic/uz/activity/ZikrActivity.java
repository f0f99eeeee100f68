/*
 * Loads and shows the zikr entries for one category, chosen by the "zikrTime" intent extra, and
 * lets the user adjust how their text is displayed. onCreate reads rows from MyDatabase into Zikr
 * objects. Categories below 3 use ZikrListAdapter and carry audio names, while the others use
 * TwoZikrListAdapter and carry titles. Categories 1 and 2 also get a header image, a progress bar
 * and status bar colours that change as the app bar collapses. The text-size popup writes static
 * MyVars fields and refreshes the active adapter, and onPause saves those fields to
 * SharedPreferences.
 */
package zikr.arabic.uz.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daasuu.bl.BubbleLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import zikr.arabic.uz.adapter.TwoZikrListAdapter;
import zikr.arabic.uz.adapter.ZikrListAdapter;
import zikr.arabic.uz.db.MyDatabase;
import zikr.arabic.uz.model.Zikr;
import zikr.arabic.uz.utils.MyVars;
import zikr.arabic.uz.zikrlar.R;

public class ZikrActivity extends AppCompatActivity {

    /**
     * Only one of the two adapters is created, depending on whether zikrTime is below 3. Every
     * popup listener repeats the same zikrTime < 3 test to pick which one to refresh, so the two
     * tests must stay in step or a listener will call a null adapter.
     */
    ZikrListAdapter zikrListAdapter;
    TwoZikrListAdapter twoZikrListAdapter;
    ArrayList<Zikr> zikrs;
    MyDatabase myDatabase;

    /**
     * Read from the intent in onCreate, defaulting to 1 when the extra is absent. A value outside
     * 1 to 4 matches none of the image, title or colour branches, but still takes an adapter path
     * according to the < 3 test.
     */
    private int zikrTime;
    /**
     * Static, so it can be reached from outside the activity. It is reassigned in every onCreate,
     * so it refers to the view of the most recently created ZikrActivity.
     */
    public static ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, the shared player held by ZikrListAdapter is reset so
        // playback does not continue. Any exception from reset is discarded, so back navigation is
        // never interrupted by it.
        if (ZikrListAdapter.mPlayerAdapter!=null)
        try { ZikrListAdapter.mPlayerAdapter.reset(); }
        catch (Exception e) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so that the layout inflated next can use vector drawables
        // through AppCompat on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_zikr);

        progressBar = findViewById(R.id.seekbar);
        // Publishes this instance through MyVars before the list is built.
        MyVars.zikrActivity = this;
        progressBar.setProgress(0);

        ImageView smallIcon = findViewById(R.id.small_icon);

        zikrTime = getIntent().getIntExtra("zikrTime", 1);

        Toolbar toolbar = findViewById(R.id.toolbar);

        TextView titleText = toolbar.findViewById(R.id.titleText);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        ImageView collapsingImage = findViewById(R.id.collapsing_toolbar_image_view);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int displayWidth = size.x;
        // The header image keeps a 5:3 shape. For example, a 1080 px wide display gives 1080 * 0.6
        // = 648 px, which Picasso resizes the drawable to.
        int imageHeight = (int) (displayWidth * 0.6);

        // Below API 21 the header image is hidden for every category, even though Picasso still
        // loads into it for categories 1 and 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            collapsingImage.setVisibility(View.GONE);
        }

        LinearLayout progressLayout = findViewById(R.id.progressLayout);
        if (zikrTime == 1){
            smallIcon.setImageResource(R.drawable.ic_sunrise_1);
            Picasso.get()
                    .load(R.drawable.tongi_img)
                    .resize(displayWidth, imageHeight )
                    .into(collapsingImage);
            // The maximum differs per category; 165 is used for the evening set.
            progressBar.setMax(177);
            progressLayout.setVisibility(View.VISIBLE);

        }
        else if (zikrTime == 2){
            smallIcon.setImageResource(R.drawable.ic_sunset_);
            Picasso.get()
                    .load(R.drawable.tungi_img)
                    .resize(displayWidth, imageHeight )
                    .into(collapsingImage);
            progressBar.setMax(165);
            progressLayout.setVisibility(View.VISIBLE);
        }
        else if (zikrTime == 3){
            // Categories 3 and 4 have no header image and no progress row.
            collapsingImage.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }
        else if (zikrTime == 4){
            collapsingImage.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }

        Window window = getWindow();
        // Clearing the translucent flag and asking to draw system bar backgrounds are both
        // required for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Only categories 1 and 2 change the status bar here; the others keep the theme colour
        // until the app bar moves.
        if (Build.VERSION.SDK_INT >= 21) {
            if (zikrTime == 1){
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryMorning));
            }
            else if (zikrTime == 2){
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryEvening));
            }
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully collapsed: use the dark status bar colour
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {

                    Window window = getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    if (Build.VERSION.SDK_INT >= 21) {
                        window.setStatusBarColor(ContextCompat.getColor(ZikrActivity.this, R.color.colorPrimaryDark));
                    }
                } else {

                    Window window = getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    if (Build.VERSION.SDK_INT >= 21) {
                        // Every category other than 1 falls to the evening colour here, so
                        // categories 3 and 4 also turn evening-coloured once this listener runs
                        // without full collapse.
                        if (zikrTime == 1) {
                            window.setStatusBarColor(ContextCompat.getColor(ZikrActivity.this,
                                    R.color.colorPrimaryMorning));
                        } else {
                            window.setStatusBarColor(ContextCompat.getColor(ZikrActivity.this,
                                    R.color.colorPrimaryEvening));
                        }
                    }
                }
            }
        });

        ImageButton arrowTool = toolbar.findViewById(R.id.arrowBack);

        arrowTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed so that the arrow also resets the player.
                onBackPressed();
            }
        });

        if (zikrTime == 1){
            titleText.setText(R.string.morningZikr);
        }
        if (zikrTime == 2){
            titleText.setText(R.string.eveningZikr);
        }
        if (zikrTime == 3){
            titleText.setText(R.string.prayerZikr);
        }
        if (zikrTime == 4){
            titleText.setText(R.string.mosqueZikr);
        }

        zikrs = new ArrayList<>();

        ImageView textSize = findViewById(R.id.resizeImage);
        textSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The root decor view only serves as the window token for showAtLocation; the
                // position comes from the offsets computed in showPopup.
                View popupView = getWindow().getDecorView().getRootView();
                showPopup(popupView);
            }
        });

        RecyclerView zikrList = findViewById(R.id.zikrList);
        myDatabase = new MyDatabase(getApplicationContext());

        // An empty cursor leaves zikrs empty, and the adapter is still created with an empty list.
        Cursor cursor = myDatabase.getZikr(zikrTime);
        if (cursor.moveToFirst()) {
            do {
                Zikr zikr = new Zikr();
                zikr.setId(cursor.getInt(cursor.getColumnIndex("id")));
                zikr.setArabicText(cursor.getString(cursor.getColumnIndex("text")));
                zikr.setTranscriptionText(
                        cursor.getString(cursor.getColumnIndex("transcription")));
                zikr.setTranslationText(
                        cursor.getString(cursor.getColumnIndex("translate")));
                zikr.setZikrTime(cursor.getInt(cursor.getColumnIndex("times")));
                zikr.setHadeeth(cursor.getString(cursor.getColumnIndex("hadeeth")));
                zikr.setBookmarked(cursor.getInt(cursor.getColumnIndex("bookmarked")));
                // Categories 1 and 2 read "audio_name" and the others read "title", so each
                // category's query must return the column its branch asks for.
                if (zikrTime < 3) {
                    zikr.setAudio_name(cursor.getString(cursor.getColumnIndex("audio_name")));
                }
                else zikr.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                // Every entry starts as not playing; the playing state is only changed elsewhere.
                zikr.setPlaying(false);
                zikrs.add(zikr);
            } while (cursor.moveToNext());
        }
        // The cursor is closed once all rows have been copied into Zikr objects, which keep no
        // reference to it.
        cursor.close();
        zikrList.setHasFixedSize(true);

        if (zikrTime < 3) {
            zikrListAdapter = new ZikrListAdapter(this, zikrs, zikrTime);

            zikrList.setAdapter(zikrListAdapter);
        }

        else {
            twoZikrListAdapter = new TwoZikrListAdapter(this, zikrs, zikrTime);

            zikrList.setAdapter(twoZikrListAdapter);
        }

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        zikrList.setLayoutManager(llm);

        // Lets the list pass its scroll to nested-scrolling parents such as the app bar, which
        // drives the collapse listener above.
        if (Build.VERSION.SDK_INT >= 21) {
            zikrList.setNestedScrollingEnabled(true);
        }
    }

    /**
     * Builds a new popup on each call and binds its checkboxes and seek bars to the MyVars display
     * settings. Changes apply immediately to the list and are persisted only when onPause runs.
     */
    public void showPopup(View anchorView){
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.resize_font_layout, null );

        BubbleLayout bubbleLayout = popupView.findViewById(R.id.bubble);
        // The bubble is measured before it is shown so its width is known. The arrow sits 22 dp
        // from the right edge; for example, a 600 px width at 480 dpi gives 600 - 66 = 534 px.
        bubbleLayout.measure(BubbleLayout.LayoutParams.WRAP_CONTENT, BubbleLayout.LayoutParams.WRAP_CONTENT);
        bubbleLayout.setArrowPosition(bubbleLayout.getMeasuredWidth() - convertDpToPixel(22,
                getApplicationContext()));

        PopupWindow popupWindow= new PopupWindow(popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        // With TOP|RIGHT the x offset is measured from the right edge. The y offset places the
        // bubble just under the toolbar; for example, at 480 dpi with a 168 px toolbar and a 72 px
        // status bar it is 168 + 72 - 39 = 201 px.
        popupWindow.showAtLocation(anchorView, Gravity.TOP| Gravity.RIGHT,
                convertDpToPixel(8, getApplicationContext()),
                getToolBarHeight()
                        + getStatusBarHeight()
                        - convertDpToPixel(13, getApplicationContext()));

        CheckBox arabicSwitch = popupView.findViewById(R.id.arabic_switch);
        CheckBox uzbekSwitch = popupView.findViewById(R.id.uzbek_switch);
        CheckBox translateSwitch = popupView.findViewById(R.id.translate_switch);

        SeekBar arabicSeekBar = popupView.findViewById(R.id.arabic_seekbar);
        SeekBar uzbekSeekBar = popupView.findViewById(R.id.uzbek_seekbar);
        SeekBar translateSeekBar = popupView.findViewById(R.id.translate_seekbar);

        // These are the inverse of the listener formulas, size = base + 2 * progress, with base 18
        // for Arabic and 14 for the other two. A size of 24 gives progress 3, and an odd size such
        // as 25 also rounds down to 3.
        arabicSeekBar.setProgress((MyVars.arabicTextSize - 18) / 2);
        uzbekSeekBar.setProgress((MyVars.uzbekTextSize - 14) / 2);
        translateSeekBar.setProgress((MyVars.translationTextSize - 14) / 2);

        arabicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each step writes the global size and redraws the whole list, not just the
                // visible rows that changed.
                MyVars.arabicTextSize = 18 + i*2;
                if (zikrTime < 3)
                    zikrListAdapter.notifyDataSetChanged();
                else twoZikrListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        uzbekSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                MyVars.uzbekTextSize = 14 + i*2;
                if (zikrTime < 3)
                    zikrListAdapter.notifyDataSetChanged();
                else twoZikrListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        translateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                MyVars.translationTextSize = 14 + i*2;
                if (zikrTime < 3)
                    zikrListAdapter.notifyDataSetChanged();
                else twoZikrListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The switches take the saved states only when the list has entries; otherwise they keep
        // the layout's defaults. This runs before the change listeners are attached, so setting
        // them here triggers no refresh.
        if (zikrs != null && zikrs.size() > 0){
            arabicSwitch.setChecked(MyVars.isArabicOpen);
            uzbekSwitch.setChecked(MyVars.isUzbekOpen);
            translateSwitch.setChecked(MyVars.isTranslationOpen);
        }

        arabicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MyVars.isArabicOpen = b;
                if (zikrTime < 3)
                    zikrListAdapter.notifyDataSetChanged();
                else twoZikrListAdapter.notifyDataSetChanged();
            }
        });

        uzbekSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MyVars.isUzbekOpen = b;
                if (zikrTime < 3)
                    zikrListAdapter.notifyDataSetChanged();
                else twoZikrListAdapter.notifyDataSetChanged();
            }
        });

        translateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MyVars.isTranslationOpen = b;
                if (zikrTime < 3)
                    zikrListAdapter.notifyDataSetChanged();
                else twoZikrListAdapter.notifyDataSetChanged();
            }
        });
    }

    public int getToolBarHeight() {
        TypedValue tv = new TypedValue();
        // Resolves the theme's action bar size and converts it to pixels for the current display.
        // If the attribute does not resolve, it returns 0 and the popup sits higher.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        } else {
            return 0;
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own status bar dimension by name. An identifier of 0 means the
        // dimension was not found, and the height is then treated as 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Multiplies before dividing, so only the pixel result is rounded down: at 480 dpi 22 dp gives
     * 66 px, and at 240 dpi 33 px.
     */
    public static int convertDpToPixel(int dp, Context context){
        return dp * context.getResources().getDisplayMetrics().densityDpi / 160;
    }

    @Override
    protected void onPause() {
        // Saves the display settings on every pause, whether or not they changed. commit writes
        // synchronously before super.onPause, so the values are on disk before the activity goes
        // to the background.
        SharedPreferences sharedPreferences = getSharedPreferences("zikrData", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // These key names are the stored format; renaming one leaves the old value behind and
        // starts the new key empty.
        editor.putInt("arabicTextSize", MyVars.arabicTextSize);
        editor.putInt("uzbekTextSize", MyVars.uzbekTextSize);
        editor.putInt("translationTextSize", MyVars.translationTextSize);
        editor.putBoolean("isArabicOpen", MyVars.isArabicOpen);
        editor.putBoolean("isUzbekOpen", MyVars.isUzbekOpen);
        editor.putBoolean("isTranslationOpen", MyVars.isTranslationOpen);
        editor.commit();
        super.onPause();
    }
}
