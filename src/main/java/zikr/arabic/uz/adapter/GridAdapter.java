/*
 * Builds the main menu grid from two index-aligned resource arrays of names and icons, one card
 * per name. A tap on a card starts either the full zikr list or ZikrActivity with a numeric
 * zikrTime chosen by position. After the first layout pass each cell is resized from its own
 * measured width, so cells keep the same proportions on any screen width. The last card also gets
 * extra margins.
 */
package zikr.arabic.uz.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zikr.arabic.uz.activity.AllZikrActivity;
import zikr.arabic.uz.activity.ZikrActivity;
import zikr.arabic.uz.zikrlar.R;

public class GridAdapter extends BaseAdapter {

    private Activity context;
    String[] menuTexts;
    /**
     * Icons are looked up by the same index as menuTexts, so this array needs at least as many
     * entries as menu_names.
     */
    TypedArray menuIcons;


    public GridAdapter(Activity context) {
        this.context = context;
        menuTexts = context.getResources().getStringArray(R.array.menu_names);
        menuIcons = context.getResources().obtainTypedArray(R.array.menu_icons);
    }

    @Override
    public int getCount() {
        return menuTexts.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
        CardView cardView = view.findViewById(R.id.cardView);
        LinearLayout linearLayout2 = view.findViewById(R.id.linear);
        linearLayout2.setOnClickListener(null);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position to destination: 0 sends zikrTime 1, 1 sends 2, 2 sends 4, 3 sends 3,
                // and 4 opens AllZikrActivity; any other position does nothing.
                if (position==4){
                    Intent intent=new Intent(context, AllZikrActivity.class);
                    context.startActivity(intent);
                }
                if (position==3){
                    Intent intent=new Intent(context, ZikrActivity.class);
                    intent.putExtra("zikrTime",3);
                    context.startActivity(intent);
                }
                if (position==0){
                    Intent intent=new Intent(context, ZikrActivity.class);
                    intent.putExtra("zikrTime",1);
                    context.startActivity(intent);
                }
                if (position==1){
                    Intent intent=new Intent(context, ZikrActivity.class);
                    intent.putExtra("zikrTime",2);
                    context.startActivity(intent);
                }
                if (position==2){
                    Intent intent=new Intent(context, ZikrActivity.class);
                    intent.putExtra("zikrTime",4);
                    context.startActivity(intent);
                }

            }
        });
        final LinearLayout gridLayout=view.findViewById(R.id.linearlayout);
        TextView menuText=view.findViewById(R.id.menuText);
        final ImageView menuImage=view.findViewById(R.id.menuImage);
        gridLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs once; the requestLayout calls below
                // trigger another layout pass that would otherwise fire it again. Before API 16
                // only the older method name exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    gridLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    gridLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int cellWidth=gridLayout.getMeasuredWidth();
                ViewGroup.LayoutParams params = gridLayout.getLayoutParams();
                // Height is 1.2 times the measured width and the icon a square of 0.7 times it, so
                // a 300 px wide cell becomes 360 px tall with a 210 px icon.
                params.height = (int) (1.2 * cellWidth);
                gridLayout.requestLayout();

                ViewGroup.LayoutParams imageParams = menuImage.getLayoutParams();
                int imageSize=(int) (cellWidth*0.7);
                imageParams.width=imageSize;
                imageParams.height = imageSize;
                menuImage.requestLayout();

            }
        });
        menuImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    menuImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    menuImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                menuImage.getMeasuredHeight();

            }
        });
        // Copies the declared height into the width so the icon starts square; the layout listener
        // above later replaces both with the computed size.
        menuImage.getLayoutParams().width=menuImage.getLayoutParams().height;
        menuText.setText(menuTexts[position]);
        // Reads the bundled font from assets and applies it in bold weight to the menu label.
        Typeface tf=Typeface.createFromAsset(context.getAssets(),"fonts/Ubuntu Regular.ttf" );
        menuText.setTypeface(tf, Typeface.BOLD);
        menuImage.setImageResource(menuIcons.getResourceId(position, -1));
        // Only the last card gets these margins, converted from dp to pixels for the current
        // screen; on a 480 dpi screen 2 dp becomes 6 px and 15 dp becomes 45 px.
        if (position==menuTexts.length-1){
            Resources r = context.getResources();
            int sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    2, r.getDisplayMetrics());
            int verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    15, r.getDisplayMetrics());
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            layoutParams.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
            //px = dp * (dpi / 160)
            cardView.requestLayout();
        }
        return view;
    }

}
