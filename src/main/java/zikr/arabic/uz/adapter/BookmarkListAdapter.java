/*
 * Lists saved bookmarks and lets the user drop one: tapping a row's button clears its flag in
 * MyDatabase, then the row slides out and is removed from the shared list after a short delay. The
 * empty-state text in BookmarkFragment is shown or hidden once the list changes, so that
 * fragment's static view must exist while this adapter is in use.
 */
package zikr.arabic.uz.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import zikr.arabic.uz.db.MyDatabase;
import zikr.arabic.uz.fragment.BookmarkFragment;
import zikr.arabic.uz.model.BookMark;
import zikr.arabic.uz.utils.MyVars;
import zikr.arabic.uz.zikrlar.R;

public class BookmarkListAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<BookMark> bookMarks;

    public BookmarkListAdapter(Activity context, ArrayList<BookMark> bookMarks) {
        this.context = context;
        this.bookMarks = bookMarks;
    }

    @Override
    public int getCount() {
        return bookMarks.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        final View rowView = inflater.inflate(R.layout.bookmark_list_item, null, true);
        TextView bookmarkTitle =rowView.findViewById(R.id.bookmarkTitle);
        TextView contentText =rowView.findViewById(R.id.contentText);
        ImageButton bookmarkButton =rowView.findViewById(R.id.bookmarkButton);
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDatabase db = new MyDatabase(context);
                // Writes 0 as the bookmark flag for this item's id and type, which unmarks it in
                // storage before the on-screen list changes.
                db.setBookmark(bookMarks.get(position).getId(),0, bookMarks.get(position).getType());
                removeListItem(rowView, position);
            }
        });
        bookmarkTitle.setText(bookMarks.get(position).getTitle());
        // Content passes through MyVars.formatString before display rather than being shown raw.
        contentText.setText(MyVars.formatString(context, bookMarks.get(position).getContent()));

        return rowView;
    }


    protected void removeListItem(View v, final int position) {
        // The BookMark is captured now and later removed by object, not by index, so the same
        // entry goes even if positions shift during the 500 ms wait.
        final BookMark bookMark = bookMarks.get(position);
        final Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.slide_left);
        v.startAnimation(animation);
        new Handler().postDelayed(new Runnable() {

            public void run() {
                bookMarks.remove(bookMark);
                notifyDataSetChanged();
                animation.cancel();
                // With the last bookmark gone getCount() is 0 and the placeholder text becomes
                // visible.
                if (getCount()>0){
                    BookmarkFragment.noBookmarkText.setVisibility(View.GONE);
                }else {
                    BookmarkFragment.noBookmarkText.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }

}
