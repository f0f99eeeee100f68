/*
 * Binds a list of Zikr items to RecyclerView rows. Each row can show Arabic, transcription and
 * translation texts, a bookmark toggle, a hadeeth dialog, a share action, audio playback and a tap
 * counter. Visibility and text sizes come from static flags in MyVars, read each time a row is
 * bound. Tapping the count button or the row body lowers the item's count and advances
 * ZikrActivity's progress bar; at zero the row slides out through removeListItem, and once the
 * list is empty a dialog finishes MyVars.zikrActivity. All audio goes through one
 * MediaPlayerHolder, with paused and playingId tracking which clip is loaded and whether it runs.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zikr.arabic.uz.activity.ZikrActivity;
import zikr.arabic.uz.db.MyDatabase;
import zikr.arabic.uz.model.Zikr;
import zikr.arabic.uz.utils.MyVars;
import zikr.arabic.uz.utils.SampleDialogFragment;
import zikr.arabic.uz.zikrlar.R;

import static zikr.arabic.uz.utils.MyVars.arabicTextSize;
import static zikr.arabic.uz.utils.MyVars.isArabicOpen;
import static zikr.arabic.uz.utils.MyVars.isTranslationOpen;
import static zikr.arabic.uz.utils.MyVars.isUzbekOpen;
import static zikr.arabic.uz.utils.MyVars.translationTextSize;
import static zikr.arabic.uz.utils.MyVars.uzbekTextSize;

public class ZikrListAdapter extends RecyclerView.Adapter<ZikrListAdapter.MyViewHolder> {

    /**
     * Static and overwritten in every constructor, so it always points at the player of the most
     * recently built adapter.
     */
    public static PlayerAdapter mPlayerAdapter;
    Vibrator vibrator;
    MediaPlayerHolder mMediaPlayerHolder;
    ArrayList<Zikr> zikrs;
    /**
     * True means the next play tap starts or resumes playback, false means it pauses; it starts
     * true so the first tap plays.
     */
    private boolean paused = true;
    /**
     * Raw resource id of the clip now loaded into the player; 0 stands for none, and
     * removeListItem resets it to 0 so the next play tap reloads.
     */
    private int playingId = 0;
    private LayoutInflater inflater;
    private Activity context;
    private MyDatabase db;
    private int zikrType; //1 - tongi; 2 - tungi; 3 - namoz; 4-masjidda

    //constructor
    public ZikrListAdapter(Activity context, ArrayList<Zikr> zikrs, int zikrType) {
        this.context = context;
        this.zikrs = zikrs;
        this.zikrType = zikrType;
        inflater = LayoutInflater.from(context);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // One player holder per adapter; the playback listener set on it later is replaced on
        // every play tap.
        mMediaPlayerHolder = new MediaPlayerHolder(context);

        mPlayerAdapter = mMediaPlayerHolder;
        db = new MyDatabase(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.zikr_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Every listener captures position i and reads zikrs.get(i) only when clicked. Because
     * notifyDataSetChanged rebinds all rows, listeners are rebuilt with fresh positions after the
     * list shifts.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {

        //bookmark section
        if (zikrs.get(i).getBookmarked() == 0) {
            myViewHolder.bookmark.setImageResource(R.drawable.tag_1);
        } else {
            myViewHolder.bookmark.setImageResource(R.drawable.bookmark_selected);
        }


        myViewHolder.bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any nonzero bookmark value counts as set, so a click turns it to 0; a 0 becomes
                // 1. The model and the database row, keyed by id and zikrType, change together.
                if (zikrs.get(i).getBookmarked() == 0) {
                    zikrs.get(i).setBookmarked(1);
                    db.setBookmark(zikrs.get(i).getId(), 1, zikrType);
                } else {
                    zikrs.get(i).setBookmarked(0);
                    db.setBookmark(zikrs.get(i).getId(), 0, zikrType);
                }
                // Rebinding is what swaps the bookmark icon drawn above.
                notifyDataSetChanged();
            }
        });

        myViewHolder.hadeeth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleDialogFragment dialogFragment = new SampleDialogFragment();
                // The text field is filled before show, so the fragment has the hadeeth when it
                // builds its view.
                dialogFragment.text = zikrs.get(i).getHadeeth();
                dialogFragment.show(context.getFragmentManager(), "blur_sample");
            }
        });

        //deciding the main text
        Typeface arabicFont = Typeface.createFromAsset(context.getAssets(), "fonts/Traditional Arabic.ttf");
        Typeface robotoBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface robotoItalic = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Italic.ttf");
        myViewHolder.arabText.setTypeface(arabicFont);
        myViewHolder.transcriptionText.setTypeface(robotoBold);

        if (isArabicOpen)
            myViewHolder.arabText.setVisibility(View.VISIBLE);
        else
            myViewHolder.arabText.setVisibility(View.GONE);

        if (isUzbekOpen)
            myViewHolder.transcriptionText.setVisibility(View.VISIBLE);
        else
            myViewHolder.transcriptionText.setVisibility(View.GONE);

        if (isTranslationOpen)
            myViewHolder.translationText.setVisibility(View.VISIBLE);
        else
            myViewHolder.translationText.setVisibility(View.GONE);

        //dividers
        myViewHolder.divider1.setVisibility(View.GONE);
        myViewHolder.divider2.setVisibility(View.GONE);

        if (isArabicOpen && (isUzbekOpen || isTranslationOpen))
            myViewHolder.divider1.setVisibility(View.VISIBLE);

        if (isUzbekOpen && isTranslationOpen)
            myViewHolder.divider2.setVisibility(View.VISIBLE);

        myViewHolder.translationText.setTypeface(robotoItalic);
        myViewHolder.translationText.setText(zikrs.get(i).getTranslationText());

        // The icon follows the model's isPlaying flag, which the play listener below sets before
        // it rebinds.
        if (zikrs.get(i).isPlaying()) {
            myViewHolder.playButton.setImageResource(R.drawable.pause);
        } else
            myViewHolder.playButton.setImageResource(R.drawable.play);

        myViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One pass pauses the player for any other row that was playing and clears that
                // row's flag, while the tapped row's flag flips. Say item 2 plays and item 5 is
                // tapped: j=2 pauses and sets paused true, item 5 turns on, and the code below
                // loads and plays its clip. Tapping a playing item 5 again flips it off, leaves
                // paused false, and so takes the pause branch.
                for (int j = 0; j < zikrs.size(); j++) {
                    if (j != i && zikrs.get(j).isPlaying()) {
                        paused = true;
                        mPlayerAdapter.pause();
                    }
                    if (j == i) {
                        if (zikrs.get(j).isPlaying()) {
                            zikrs.get(j).setPlaying(false);
                        } else
                            zikrs.get(j).setPlaying(true);
                    } else {
                        zikrs.get(j).setPlaying(false);
                    }
                }
                notifyDataSetChanged();

                Log.d("pause", paused + "");

                // The item's audio_name is looked up by name among raw resources of this package.
                int resId = context.getResources().getIdentifier(zikrs.get(i).getAudio_name(), "raw", context.getPackageName());
                if (paused) {
                    // A new clip is loaded only when its id differs from the loaded one; otherwise
                    // play is called on the clip already held.
                    if (resId != playingId) {
                        mPlayerAdapter.release();
                        // playingId changes only after loadMedia returns, so a load that throws
                        // IllegalStateException is tried again on the next tap.
                        try {
                            mPlayerAdapter.loadMedia(resId);
                            playingId = resId;
                        } catch (IllegalStateException e) {
                        }
                    }
                    mPlayerAdapter.play();
                    paused = false;
                } else {
                    if (mPlayerAdapter != null && mPlayerAdapter.isPlaying()) {
                        mPlayerAdapter.pause();
                        paused = true;
                    }
                }

                // The listener is replaced on every tap. On completion it clears the flag of the
                // row tapped last and sets paused, so the next tap plays again.
                mMediaPlayerHolder.setPlaybackInfoListener(new PlaybackInfoListener() {
                    @Override
                    void onPlaybackCompleted() {
                        super.onPlaybackCompleted();
                        paused = true;
                        zikrs.get(i).setPlaying(false);
                        notifyDataSetChanged();
                    }
                });
            }
        });


        myViewHolder.arabText.setText(zikrs.get(i).getArabicText());
        myViewHolder.transcriptionText.setText(zikrs.get(i).getTranscriptionText());
        // The remaining count is shown as the button label.
        myViewHolder.timeButton.setText(zikrs.get(i).getZikrTime() + "");

        // setTextSize(float) takes sp units, so the MyVars sizes scale with the user's font
        // setting.
        myViewHolder.arabText.setTextSize(arabicTextSize);
        myViewHolder.transcriptionText.setTextSize(uzbekTextSize);
        myViewHolder.translationText.setTextSize(translationTextSize);

        myViewHolder.timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counting stops at zero, so taps on a row whose count is 0 do nothing. Each tap
                // lowers the count by one and advances the shared progress bar by one. With a count
                // of 3, the third tap removes the row.
                if (zikrs.get(i).getZikrTime() > 0) {
                    // A 30 ms buzz per counted tap, using VibrationEffect from API 26 and the
                    // older call below that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        //deprecated in API 26
                        vibrator.vibrate(30);
                    }

                    zikrs.get(i).setZikrTime(zikrs.get(i).getZikrTime() - 1);
                    // The progress bar is a static field of ZikrActivity and gains one step per
                    // counted tap, matching the drop in the count.
                    ZikrActivity.progressBar.setProgress(ZikrActivity.progressBar.getProgress() + 1);
                    if (zikrs.get(i).getZikrTime() == 0) {
                        // At zero the row is removed, and that path does its own rebind after the
                        // animation, so no notifyDataSetChanged runs here.
                        removeListItem(myViewHolder.rowView, i);

                    } else {
                        notifyDataSetChanged();
                    }
                }

            }
        });


        myViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The markers @b, @a, @r, @i and their closing forms b@, a@, r@, i@ are stripped
                // so the hadeeth is shared as plain text, and a fixed line is appended.
                intent.putExtra(Intent.EXTRA_TEXT, zikrs.get(i).getHadeeth()
                        .replaceAll("@b", "").replaceAll("@a", "")
                        .replaceAll("@r", "").replaceAll("@i", "")
                        .replaceAll("b@", "").replaceAll("a@", "")
                        .replaceAll("r@", "").replaceAll("i@", "")
                        + "\n\nhttps://play.google.com/store/apps/details?id=zikr.arabic.uz.zikrlar");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Зикр");
                context.startActivity(Intent.createChooser(intent, "Улашинг..."));
            }
        });

        // The whole row body counts the same way as the count button, so a tap on either lowers
        // the count once.
        myViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zikrs.get(i).getZikrTime() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        //deprecated in API 26
                        vibrator.vibrate(30);
                    }

                    zikrs.get(i).setZikrTime(zikrs.get(i).getZikrTime() - 1);
                    ZikrActivity.progressBar.setProgress(ZikrActivity.progressBar.getProgress() + 1);
                    if (zikrs.get(i).getZikrTime() == 0) {
                        removeListItem(myViewHolder.rowView, i);

                    } else {
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return zikrs.size();
    }

    /**
     * The Zikr object, not the index, is captured because removal waits 500 ms for the slide.
     * remove(Object) still finds the item if earlier rows were removed in the meantime.
     */
    protected void removeListItem(View view, final int position) {
        final Zikr zikr = zikrs.get(position);

        final Animation slide = AnimationUtils.loadAnimation(context, R.anim.slide_left);
        view.startAnimation(slide);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                zikrs.remove(zikr);

                // If audio is playing when a row goes, the player is released, paused and playingId
                // reset so the next play tap loads its clip again, and no row is left playing.
                if (mPlayerAdapter != null && mPlayerAdapter.isPlaying()) {
                    mPlayerAdapter.release();
                    paused = true;
                    playingId = 0;
                    for (Zikr playing : zikrs)
                        playing.setPlaying(false);
                }

                notifyDataSetChanged();
                // When no items remain, the message is chosen by zikrType 1 to 4; any other value
                // leaves it empty.
                if (zikrs.size() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    String msg = "";
                    if (zikrType == 1)
                        msg = "Сиз тонгги зикрларни тугатдингиз";
                    if (zikrType == 2)
                        msg = "Сиз тунги зикрларни тугатдингиз";
                    if (zikrType == 3)
                        msg = "Сиз намоз зикрларни тугатдингиз";
                    if (zikrType == 4)
                        msg = "Сиз масжиддаги зикрларни тугатдингиз";

                    builder.setMessage(msg);
                    builder.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Any exception from finishing, for example a null
                            // MyVars.zikrActivity, is ignored, so the dialog still closes.
                            try {
                                MyVars.zikrActivity.finish();
                            } catch (Exception e) {
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                // The slide is cancelled only after the list is updated and rebound.
                slide.cancel();
            }
        }, 500);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    //ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView arabText, transcriptionText, timeButton, translationText;
        View rowView;
        ImageView playButton;
        ImageButton shareButton, bookmark, hadeeth;
        LinearLayout mainLayout;
        LinearLayout divider1, divider2;

        /**
         * Child views are looked up once per holder and reused on every bind of this row view.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            arabText = itemView.findViewById(R.id.arabic_text);
            bookmark = itemView.findViewById(R.id.bookmark);
            hadeeth = itemView.findViewById(R.id.haddeth);
            transcriptionText = itemView.findViewById(R.id.transcription);
            translationText = itemView.findViewById(R.id.translationText);
            divider1 = itemView.findViewById(R.id.divider1);
            divider2 = itemView.findViewById(R.id.divider2);

            timeButton = itemView.findViewById(R.id.timesButton);
            playButton = itemView.findViewById(R.id.playButton);
            shareButton = itemView.findViewById(R.id.shareButton);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }
}
