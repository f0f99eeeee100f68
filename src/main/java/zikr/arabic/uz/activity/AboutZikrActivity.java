/*
 * Shows one zikr's text and title from the starting intent, reads its bookmark flag from
 * MyDatabase by the id extra, and lets the user toggle that flag or share the text. The flag is
 * kept in a field so the bookmark button's listener can read it and update it after each database
 * write, which keeps the icon and the stored row in step. The title's text size is picked from its
 * length, and the numbered header is hidden for low ids.
 */
package zikr.arabic.uz.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import zikr.arabic.uz.db.MyDatabase;
import zikr.arabic.uz.utils.MyVars;
import zikr.arabic.uz.zikrlar.R;

public class AboutZikrActivity extends Activity {

    /**
     * Bookmark flag as read from the database: 0 means not bookmarked, and any other value gets
     * the selected icon and is switched to 0 by the next click.
     */
    private int bookmarked;
    /**
     * Id from the intent extra, 0 when the extra is absent; held as a field so the bookmark
     * listener can pass it to setBookmark.
     */
    private int id;
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_zikr);

        TextView aboutText = findViewById(R.id.aboutText);
        final String zikrText = getIntent().getStringExtra("zikrText");
        final String title = getIntent().getStringExtra("title");
        id = getIntent().getIntExtra("id", 0);

        final MyDatabase myDatabase = new MyDatabase(this.getApplicationContext());
        Cursor cursor = myDatabase.getZikrById(id);
        // If several rows come back, the last row's flag wins. With no rows, bookmarked keeps its
        // default of 0.
        if(cursor.moveToFirst()){
            do{
                bookmarked = cursor.getInt(cursor.getColumnIndex("bookmarked"));
            }while (cursor.moveToNext());
        }
        cursor.close();

        // The shown number is the id shifted down by two, so id 5 puts 3 in front of the label
        // suffix.
        int duoNumber = id - 2;

        final TextView duoNumberText = findViewById(R.id.duoNumber);
        duoNumberText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"));
        LinearLayout titleLayout = findViewById(R.id.titleLayout);
        LinearLayout line = findViewById(R.id.line);
        // Ids 0 to 2 hide the numbered header and its divider line; the number text is still set
        // below, just not visible.
        if(id < 3){
            titleLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else{
            titleLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        duoNumberText.setText(duoNumber+"-дуо");
        aboutText.setText(MyVars.formatString(this, zikrText));
        ImageButton arrowBack = findViewById(R.id.arrowBack);
        arrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView titleText = findViewById(R.id.titleText);
        titleText.setText(title);
        // On API 23 and up, longer titles get smaller text: a 40-character title uses Small, a
        // 25-character one Medium and a 12-character one Large; the older-API branches all use
        // Medium.
        if (title.length() >= 35){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleText.setTextAppearance(android.R.style.TextAppearance_Small);
            } else {
                titleText.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Medium);
            }

        }else if(title.length() >= 20){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleText.setTextAppearance(android.R.style.TextAppearance_Medium);
            } else {
                titleText.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Medium);
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleText.setTextAppearance(android.R.style.TextAppearance_Large);
            } else {
                titleText.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Medium);
            }
        }

        final ImageButton bookmarkButton = findViewById(R.id.bookmarkButton);
        if(bookmarked == 0){
            bookmarkButton.setImageResource(R.drawable.tag_1);
        }else{
            bookmarkButton.setImageResource(R.drawable.bookmark_selected);
        }
        // Each click flips the field, writes the new value through setBookmark for the current id,
        // then swaps the icon, so the stored flag and the icon change together.
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bookmarked == 0){
                    bookmarked = 1;
                    myDatabase.setBookmark(id,bookmarked,5);
                    bookmarkButton.setImageResource(R.drawable.bookmark_selected);

                }else{
                    bookmarked = 0;
                    myDatabase.setBookmark(id,bookmarked,5);
                    bookmarkButton.setImageResource(R.drawable.tag_1);
                }
            }
        });
        ImageButton shareButton = findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares plain text made of the zikr text, a blank line and the app's store page
                // address, run through formatString as the on-screen text is, with the title as
                // subject; the chooser lets the user pick the receiving app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String text = zikrText + "\n\n" + "https://play.google.com/store/apps/details?id=zikr.arabic.uz.zikrlar";
                shareIntent.putExtra(Intent.EXTRA_TEXT, MyVars.formatString(AboutZikrActivity.this, text));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                startActivity(Intent.createChooser(shareIntent, "Улашинг..."));
            }
        });
    }

}
