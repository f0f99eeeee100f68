/*
 * Shows a session of zikrs as cards whose Arabic, transcription and translation blocks follow
 * global visibility and size settings in MyVars. Each card works as a tap counter: tapping the
 * card or its count button vibrates and lowers the remaining count. Once the count reaches zero,
 * the card slides out and is dropped from the list. When the list empties, a completion message
 * chosen by zikrType is shown and the zikr screen is closed. Cards also toggle a stored bookmark,
 * open the hadeeth in a dialog, and share its plain text.
 */
package zikr.arabic.uz.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zikr.arabic.uz.db.MyDatabase;
import zikr.arabic.uz.model.Zikr;
import zikr.arabic.uz.utils.MyVars;
import zikr.arabic.uz.utils.SampleDialogFragment;
import zikr.arabic.uz.zikrlar.R;

public class TwoZikrListAdapter extends RecyclerView.Adapter<TwoZikrListAdapter.MyViewHolder> {

    ArrayList<Zikr> zikrs;
    private Activity context;
    private LayoutInflater inflater;
    private boolean paused = true;
    private int playingId = 0;
    Vibrator vibrator;
    private MyDatabase db;
    /**
     * Identifies the session, 1 to 4, and is passed to storage with each bookmark change and used
     * to pick the completion message.
     */
    private int zikrType;

    public TwoZikrListAdapter(Activity context, ArrayList<Zikr> zikrs, int zikrType) {
        this.context = context;
        this.zikrs = zikrs;
        this.zikrType = zikrType;
        inflater = LayoutInflater.from(context);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // One database helper serves every bookmark toggle made through this adapter.
        db = new MyDatabase(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rowView = inflater.inflate(R.layout.zikr_list_item_2, viewGroup, false);
        return new MyViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {

        // Handlers use the position captured at bind time; after each count change or removal
        // notifyDataSetChanged rebinds every row, so those captured indices match the list again.
        myViewHolder.hadeeth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleDialogFragment dialogFragment = new SampleDialogFragment();
                dialogFragment.text = zikrs.get(position).getHadeeth();
                dialogFragment.show(context.getFragmentManager(), "blur_sample");
            }
        });

        // The icon reflects the stored flag: 0 shows the plain tag, anything else the selected
        // bookmark.
        if (zikrs.get(position).getBookmarked() == 0) {
            myViewHolder.bookmark.setImageResource(R.drawable.tag_1);
        } else {
            myViewHolder.bookmark.setImageResource(R.drawable.bookmark_selected);
        }
        myViewHolder.bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 0 and 1 in memory and in storage together, then rebinds so the
                // icon updates.
                if (zikrs.get(position).getBookmarked() == 0) {
                    zikrs.get(position).setBookmarked(1);
                    db.setBookmark(zikrs.get(position).getId(), 1, zikrType);
                } else {
                    zikrs.get(position).setBookmarked(0);
                    db.setBookmark(zikrs.get(position).getId(), 0, zikrType);
                }
                notifyDataSetChanged();
            }
        });
        Typeface arabicFont = Typeface.createFromAsset(context.getAssets(), "fonts/Traditional Arabic.ttf");
        Typeface robotoBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface robotoItalic = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Italic.ttf");

        myViewHolder.arabText.setTypeface(arabicFont);
        myViewHolder.transcriptionText.setTypeface(robotoBold);
        myViewHolder.titleText.setTypeface(robotoBold);
        myViewHolder.titleText.setText(zikrs.get(position).getTitle());

        // Each block's visibility follows its MyVars flag as read at bind time, so a change to the
        // flags shows only after the rows are rebound.
        if (MyVars.isArabicOpen) {
            myViewHolder.arabText.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.arabText.setVisibility(View.GONE);
        }

        if (MyVars.isUzbekOpen) {
            myViewHolder.transcriptionText.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.transcriptionText.setVisibility(View.GONE);
        }

        if (MyVars.isTranslationOpen) {
            myViewHolder.translationText.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.translationText.setVisibility(View.GONE);
        }


        // Both dividers start hidden and are shown only between visible blocks: the first needs
        // Arabic plus at least one other block, the second needs both transcription and
        // translation. With only Arabic and translation on, just the first appears.
        myViewHolder.divider1.setVisibility(View.GONE);
        myViewHolder.divider2.setVisibility(View.GONE);
        if (MyVars.isArabicOpen&&(MyVars.isUzbekOpen||MyVars.isTranslationOpen)){
            myViewHolder.divider1.setVisibility(View.VISIBLE);
        }
        if (MyVars.isUzbekOpen&&MyVars.isTranslationOpen){
            myViewHolder.divider2.setVisibility(View.VISIBLE);
        }

        myViewHolder.translationText.setTypeface(robotoItalic);
        myViewHolder.translationText.setText(zikrs.get(position).getTranslationText());
        myViewHolder.arabText.setText(zikrs.get(position).getArabicText());
        myViewHolder.transcriptionText.setText(zikrs.get(position).getTranscriptionText());
        // The button shows the remaining count, for example "33" for a zikr with 33 left.
        myViewHolder.timeButton.setText("" + zikrs.get(position).getZikrTime());
        // Sizes come from MyVars, and setTextSize treats them as scaled sp units.
        myViewHolder.arabText.setTextSize(MyVars.arabicTextSize);
        myViewHolder.transcriptionText.setTextSize(MyVars.uzbekTextSize);
        myViewHolder.translationText.setTextSize(MyVars.translationTextSize);

        myViewHolder.timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero count ignores the tap. Each tap vibrates for 30 ms, using VibrationEffect
                // on API 26 and up and the older call below that, then decrements. A count of 3
                // needs three taps, and the third removes the row instead of just rebinding.
                if (zikrs.get(position).getZikrTime() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(30);
                    }
                    zikrs.get(position).setZikrTime(zikrs.get(position).getZikrTime() - 1);
                    if (zikrs.get(position).getZikrTime() == 0) {
                        removeListItem(myViewHolder.rowView, position);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            }
        });

        myViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the hadeeth text with its @b, @a, @r, @i opening and b@, a@, r@, i@
                // closing markers stripped, followed by a blank line and a fixed trailing line.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                // replaceAll takes a regex, but these markers contain no special characters, so
                // each is removed literally wherever it occurs.
                String zikrText = zikrs.get(position).getHadeeth()
                        .replaceAll("@b", "")
                        .replaceAll("@a", "")
                        .replaceAll("@r", "")
                        .replaceAll("@i", "")
                        .replaceAll("b@", "")
                        .replaceAll("a@", "")
                        .replaceAll("r@", "")
                        .replaceAll("i@", "");
                intent.putExtra(Intent.EXTRA_TEXT, zikrText + "\n\n" + "https://play.google.com/store/apps/details?id=zikr.arabic.uz.zikrlar");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Зикр");

                context.startActivity(Intent.createChooser(intent, "Улашинг..."));
            }
        });

        myViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same counting as the count button, so a tap anywhere on the card also counts.
                if (zikrs.get(position).getZikrTime() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(30);
                    }
                    zikrs.get(position).setZikrTime(zikrs.get(position).getZikrTime() - 1);
                    if (zikrs.get(position).getZikrTime() == 0) {
                        removeListItem(myViewHolder.rowView, position);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            }
        });

    }

    protected void removeListItem(View v, final int position) {
        // The Zikr is captured before the 500 ms delay and removed by object, so the slide
        // animation plays on the old row first and the list changes only afterwards.
        final Zikr zikr = zikrs.get(position);
        final Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.slide_left);
        v.startAnimation(animation);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                zikrs.remove(zikr);
                notifyDataSetChanged();
                // Emptying the list ends the session; zikrType 1 to 4 picks the message, and any
                // other value leaves it empty.
                if (zikrs.size() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    String text = "";
                    if (zikrType == 1) {
                        text = "Сиз тонгги зикрларни тугатдингиз";
                    }
                    if (zikrType == 2) {
                        text = "Сиз тунги зикрларни тугатдингиз";
                    }
                    if (zikrType == 3) {
                        text = "Сиз намоз зикрларни тугатдингиз";
                    }
                    if (zikrType == 4) {
                        text = "Сиз масжиддаги зикрларни тугатдингиз";
                    }
                    builder.setMessage(text);
                    builder.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                // Finishing goes through the activity reference held in MyVars;
                                // any exception thrown there is ignored, so the dialog still
                                // closes.
                                MyVars.zikrActivity.finish();
                            } catch (Exception e) {

                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                animation.cancel();
            }
        }, 500);
    }


    @Override
    public int getItemCount() {
        return zikrs.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Holds the row's views, looked up once per inflated row, so binding only sets data and
     * listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView arabText, transcriptionText, translationText, titleText, timeButton;

        ImageButton hadeeth, bookmark, shareButton;
        LinearLayout mainLayout, divider1, divider2;
        View rowView;


        public MyViewHolder(View rowView) {
            super(rowView);
            // The row itself is kept so removeListItem can animate the whole card.
            this.rowView = rowView;
            arabText = rowView.findViewById(R.id.arabic_text);
            bookmark = rowView.findViewById(R.id.bookmark);
            hadeeth = rowView.findViewById(R.id.haddeth);
            transcriptionText = rowView.findViewById(R.id.transcription);
            translationText = rowView.findViewById(R.id.translationText);
            titleText = rowView.findViewById(R.id.titleText);
            divider1 = rowView.findViewById(R.id.divider1);
            divider2 = rowView.findViewById(R.id.divider2);
            timeButton = rowView.findViewById(R.id.timesButton);
            shareButton=rowView.findViewById(R.id.shareButton);
            mainLayout=rowView.findViewById(R.id.mainLayout);
        }
    }
}
