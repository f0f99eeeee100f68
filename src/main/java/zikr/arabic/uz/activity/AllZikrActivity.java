/*
 * Lists every zikr theme from MyDatabase and filters the list as the user types into a search
 * field that the toolbar button reveals. performSearch rebuilds three index-aligned lists of
 * themes, texts and ids on every change and hands a new adapter to the ListView. An item click
 * uses the clicked position to take the text, title and id from those lists and opens
 * AboutZikrActivity with them. The isSearchActive flag ties the search button, the back key and
 * the field's visibility together.
 */
package zikr.arabic.uz.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import zikr.arabic.uz.adapter.AllZikrListAdapter;
import zikr.arabic.uz.db.MyDatabase;
import zikr.arabic.uz.utils.MyVars;
import zikr.arabic.uz.zikrlar.R;

public class AllZikrActivity extends AppCompatActivity {

    private ListView allZikrList;
    AllZikrListAdapter allZikrListAdapter;
    /**
     * themes, zikrs and ids are parallel: index i of each belongs to the same database row, and
     * list position i maps to that index, so rows must be added to all three together.
     */
    ArrayList<String> themes;
    ArrayList<String> zikrs;
    ArrayList<Integer> ids;
    MyDatabase myDatabase;
    private EditText editSearchText;
    private TextView titleText;
    private ImageView searchButton;
    /**
     * True while the search field is shown; the search button sets it and the back key clears it.
     */
    private boolean isSearchActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_zikr);

        allZikrList = findViewById(R.id.all_zikr_list);
        ImageButton arrowBack = findViewById(R.id.arrowBack);
        arrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        allZikrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the lists from the last performSearch, which also built the
                // adapter now shown, so the clicked row and the looked-up entries match.
                Intent intent = new Intent(getBaseContext(), AboutZikrActivity.class);
                intent.putExtra("zikrText",zikrs.get(position));
                intent.putExtra("title" , themes.get(position));
                intent.putExtra("id", ids.get(position));
                startActivity(intent);
            }
        });

        searchButton = findViewById(R.id.searchButton);
        editSearchText = findViewById(R.id.edt_search_text);
        titleText = findViewById(R.id.titleText);
        editSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clearing the field, reruns a full scan of the themes.
                performSearch(editable.toString());
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first press shows the field with focus and keyboard and turns the icon into
                // a close icon; later presses only clear the text, which through the watcher
                // reloads the full list.
                if(!isSearchActive){
                    editSearchText.setVisibility(View.VISIBLE);
                    editSearchText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editSearchText, InputMethodManager.SHOW_IMPLICIT);

                    titleText.setVisibility(View.GONE);
                    searchButton.setImageResource(R.drawable.close_2);
                    isSearchActive = true;
                }else{
                    editSearchText.setText("");
                }
            }
        });

        // An empty query matches every row, so the screen opens with the full list.
        performSearch("");
    }

    @Override
    public void onBackPressed() {
        // While searching, back closes the search UI instead of leaving the screen; the typed text
        // is not cleared here, so the list keeps its current filter.
        if(isSearchActive){
            editSearchText.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = this.getCurrentFocus();
            // With no focused view, a new unattached view is used so there is an object to take a
            // window token from for hideSoftInputFromWindow.
            if(view == null){
                view = new View(this);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            titleText.setVisibility(View.VISIBLE);
            searchButton.setImageResource(R.drawable.search_3);

            isSearchActive = false;
        }else{
            super.onBackPressed();
        }

    }

    public void performSearch(String query){
        zikrs = new ArrayList<>();
        themes = new ArrayList<>();
        ids = new ArrayList<>();
        myDatabase = new MyDatabase(this.getApplicationContext());
        Cursor cursor = myDatabase.getZikrThemes();
        if (cursor.moveToFirst()){
            do{
                // A row matches when its lowercased theme contains the lowercased query, or the
                // lowercased result of MyVars.lotinToKirill on the query; for example a query
                // "Abc" keeps a theme containing "xabcx".
                if(query.isEmpty() || (cursor.getString(cursor.getColumnIndex("theme")).toLowerCase().contains(query.toLowerCase()))
                        || (cursor.getString(cursor.getColumnIndex("theme")).toLowerCase().contains(MyVars.lotinToKirill(query).toLowerCase()))){

                    themes.add(cursor.getString(cursor.getColumnIndex("theme")));
                    zikrs.add(cursor.getString(cursor.getColumnIndex("content")));
                    ids.add(cursor.getInt(cursor.getColumnIndex("id")));
                }
            }while (cursor.moveToNext());

            cursor.close();
        }

        // The adapter receives only themes and ids; zikrs stays in this activity for the click
        // handler.
        allZikrListAdapter = new AllZikrListAdapter(this , themes, ids );
        allZikrList.setAdapter(allZikrListAdapter);
    }
}
