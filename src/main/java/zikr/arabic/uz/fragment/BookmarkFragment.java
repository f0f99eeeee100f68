/*
 * Builds the bookmark screen by querying the bookmarked rows of each of the five types from
 * MyDatabase and flattening them into one list of BookMark items for BookmarkListAdapter. Items
 * appear in type order 1 to 5. The noBookmark text is hidden only when at least one row was found.
 */
package zikr.arabic.uz.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import zikr.arabic.uz.adapter.BookmarkListAdapter;
import zikr.arabic.uz.db.MyDatabase;
import zikr.arabic.uz.model.BookMark;
import zikr.arabic.uz.zikrlar.R;

public class BookmarkFragment extends Fragment {
    public static TextView noBookmarkText;

    public BookmarkFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored.
     */
    public static BookmarkFragment newInstance(String param1, String param2) {
        BookmarkFragment fragment = new BookmarkFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);
        noBookmarkText = view.findViewById(R.id.noBookmark);
        ListView list = view.findViewById(R.id.bookmark_list);
        ArrayList<BookMark> bookMarkArrayList = new ArrayList<>();
        MyDatabase myDatabase = new MyDatabase(getActivity());
        Cursor cursor;
        // i serves both as the getBookMarkedZikrs type code and as the BookMark type, so 1–4 are
        // the per-time tables and 5 is all_zikr.
        for (int i = 1; i <= 5; i++) {
            cursor = myDatabase.getBookMarkedZikrs(i);
            // Calling moveToFirst again rewinds the cursor and returns false when no row is
            // bookmarked, so the loop body runs only when the type has bookmarks.
            if (cursor.moveToFirst()) {
                do {
                    BookMark bookMark = new BookMark();
                    bookMark.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    bookMark.setType(i);
                    if (i < 5) {
                        // The text, transcription and translation are wrapped in marker pairs
                        // @a…a@, @b…b@ and @i…i@ and separated by blank lines; for example, "X",
                        // "Y" and "Z" become "@aXa@\n\n@bYb@\n\n@iZi@".
                        bookMark.setContent("@a" + cursor.getString(cursor.getColumnIndex("text"))
                                + "a@\n\n@b" + cursor.getString(cursor.getColumnIndex("transcription"))
                                + "b@\n\n@i" + cursor.getString(cursor.getColumnIndex("translate")) + "i@");
                        if(i==1) bookMark.setTitle("Тонгги зикрлар");
                        if(i==2) bookMark.setTitle("Тунги зикрлар");
                        if(i==3) bookMark.setTitle("Намоздаги зикрлар");
                        if(i==4) bookMark.setTitle("Масжиддаги зикрлар");
                    } else {
                        // all_zikr rows supply their own title and content, with no markers added.
                        bookMark.setTitle(cursor.getString(cursor.getColumnIndex("theme")));
                        bookMark.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    }
                    bookMarkArrayList.add(bookMark);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // This runs after all five queries, each of whose cursors was closed inside the loop.
        myDatabase.close();
        list.setAdapter(new BookmarkListAdapter(getActivity(), bookMarkArrayList));
        // For example, two morning bookmarks and one theme bookmark give three items with types 1,
        // 1 and 5, and the text is hidden.
        if(bookMarkArrayList.size()>0)
            noBookmarkText.setVisibility(View.GONE);
        else
            noBookmarkText.setVisibility(View.VISIBLE);
        return view;
    }
}
