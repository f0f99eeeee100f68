/*
 * Drives ZikrActivity through Robolectric: each test opens one grid cell with the inherited
 * openCell, taps views inside RecyclerView rows and checks counters, the progress bar, dialogs,
 * intents, drawables and the shared MyVars settings. The helpers find row views by adapter
 * position after idle(0), so they see the current layout. The audio test replaces
 * ShadowMediaPlayer's media info provider to count source loads and give every clip a length of
 * 1000 ms.
 */
package zikr.arabic.uz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.atomic.AtomicInteger;

import zikr.arabic.uz.activity.ContentActivity;
import zikr.arabic.uz.activity.ZikrActivity;
import zikr.arabic.uz.adapter.ZikrListAdapter;
import zikr.arabic.uz.utils.CustomTypefaceSpan;
import zikr.arabic.uz.utils.MyVars;
import zikr.arabic.uz.zikrlar.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZikrActivityTest extends AppTest {

    /**
     * Each test assigns this from openCell before any helper runs, because row and rows read it.
     */
    private ZikrActivity zikr;

    /**
     * Runs idle(0) first so pending binds and removals are laid out; otherwise
     * findViewHolderForAdapterPosition can return null for a just-changed row and this throws
     * NullPointerException.
     */
    private View row(int position, int id) {
        idle(0);
        RecyclerView list = zikr.findViewById(R.id.zikrList);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Counts adapter items rather than laid-out children, so a finished row stops counting as soon
     * as the adapter drops it.
     */
    private int rows() {
        return ((RecyclerView) zikr.findViewById(R.id.zikrList)).getAdapter().getItemCount();
    }

    /**
     * Gives the resource id the row's ImageView drawable was created from, so tests compare icons
     * against R.drawable constants.
     */
    private int drawableOf(int position, int id) {
        Drawable drawable = ((ImageView) row(position, id)).getDrawable();
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void morningRowsCountDownLeaveAndCloseTheScreen() {
        zikr = openCell(0, ZikrActivity.class);
        assertEquals("Тонгги зикрлар", ((TextView) zikr.findViewById(R.id.titleText)).getText().toString());
        ProgressBar progress = zikr.findViewById(R.id.seekbar);
        // The maximum equals the final progress checked after the loop below, so finishing every
        // row fills the bar exactly.
        assertEquals(177, progress.getMax());
        assertEquals(8, rows());

        // One tap makes row 1 show 2 and moves progress to 1, while the row count stays 8: a row
        // stays in the list while its count is above zero.
        row(1, R.id.timesButton).performClick();
        assertEquals("2", ((TextView) row(1, R.id.timesButton)).getText().toString());
        assertEquals(1, progress.getProgress());
        assertEquals(8, rows());
        // Both views are captured before clicking because a finished row is removed and later rows
        // shift up, so looking up by position again would hit a different row.
        View first = row(0, R.id.mainLayout), second = row(1, R.id.timesButton);
        second.performClick();
        first.performClick();
        second.performClick();
        idle(500);
        // Two rows are gone: row 1 went from 2 to 0 over two taps, and row 0 finished after a
        // single tap on its main layout, which counts like the times button.
        assertEquals(6, rows());
        assertEquals("7", ((TextView) row(0, R.id.timesButton)).getText().toString());

        // Taps whichever row is first until none are left; a row whose count is above one stays at
        // position 0 for the next taps, so the loop ends only after every repetition is counted.
        while (rows() > 0) {
            row(0, R.id.mainLayout).performClick();
            idle(500);
        }
        assertEquals(177, progress.getProgress());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Сиз тонгги зикрларни тугатдингиз", shadowOf(done).getMessage().toString());
        // The positive button of the completion dialog closes the screen.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(zikr.isFinishing());
    }

    @Test
    public void prayerRowsAreTitledAndCountDown() {
        zikr = openCell(3, ZikrActivity.class);
        assertEquals("Намоздаги зикрлар", ((TextView) zikr.findViewById(R.id.titleText)).getText().toString());
        // This list has no progress bar.
        assertEquals(View.GONE, zikr.findViewById(R.id.progressLayout).getVisibility());
        assertEquals("Намоздан сўнг истиғфор", ((TextView) row(0, R.id.titleText)).getText().toString());
        row(0, R.id.timesButton).performClick();
        row(0, R.id.mainLayout).performClick();
        // One tap on the counter and one on the row body leave 1, so both targets lower the same
        // count.
        assertEquals("1", ((TextView) row(0, R.id.timesButton)).getText().toString());
        View first = row(0, R.id.mainLayout), second = row(1, R.id.mainLayout);
        first.performClick();
        second.performClick();
        idle(500);
        // Starting from three rows, one more tap each finishes the first two rows, and only the
        // last row is left.
        assertEquals(1, rows());
        assertEquals("Тасбеҳ", ((TextView) row(0, R.id.titleText)).getText().toString());
    }

    @Test
    public void rowActionsBookmarkShowTheHadeethAndShare() {
        zikr = openCell(2, ZikrActivity.class);
        row(1, R.id.bookmark).performClick();
        assertEquals(R.drawable.bookmark_selected, drawableOf(1, R.id.bookmark));
        // The cursor holds one row whose first column is 2, the id of the row bookmarked at
        // position 1.
        Cursor marked = db.getBookMarkedZikrs(4);
        assertEquals(1, marked.getCount());
        assertEquals(2, marked.getInt(0));
        // A second tap removes the bookmark and restores the tag_1 icon.
        row(1, R.id.bookmark).performClick();
        assertEquals(0, db.getBookMarkedZikrs(4).getCount());
        assertEquals(R.drawable.tag_1, drawableOf(1, R.id.bookmark));

        row(0, R.id.haddeth).performClick();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView hadeeth = dialog.findViewById(R.id.hadeethText);
        assertEquals("Масжидга кирганда ўнг оёқ билан кириб, шу дуо айтилади. Муслим ривояти.",
                hadeeth.getText().toString());
        // The hadeeth text carries exactly one StyleSpan.
        assertEquals(1, ((Spanned) hadeeth.getText()).getSpans(0, hadeeth.length(), StyleSpan.class).length);
        dialog.findViewById(R.id.closeButton).performClick();
        assertFalse(dialog.isShowing());

        row(0, R.id.shareButton).performClick();
        // Sharing starts a chooser that wraps the send intent, so the text is read from its
        // EXTRA_INTENT. The shared text is the hadeeth, two newlines and the store link.
        Intent chooser = shadowOf(zikr).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Масжидга кирганда ўнг оёқ билан кириб, шу дуо айтилади. Муслим ривояти."
                        + "\n\nhttps://play.google.com/store/apps/details?id=zikr.arabic.uz.zikrlar",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void hadeethArabicRunIsInTheArabicFont() {
        zikr = openCell(0, ZikrActivity.class);
        row(2, R.id.haddeth).performClick();
        idle(0);
        TextView hadeeth = ShadowDialog.getLatestDialog().findViewById(R.id.hadeethText);
        Spanned text = (Spanned) hadeeth.getText();
        // Exactly one CustomTypefaceSpan is expected, and it must cover only the Arabic phrase
        // inside the mixed text.
        CustomTypefaceSpan[] arabic = text.getSpans(0, text.length(), CustomTypefaceSpan.class);
        assertEquals(1, arabic.length);
        assertEquals("حَسْبِيَ اللَّهُ", text.subSequence(text.getSpanStart(arabic[0]), text.getSpanEnd(arabic[0])).toString());
    }

    @Test
    public void audioPlaysPausesResumesSwitchesAndResets() {
        final AtomicInteger loads = new AtomicInteger();
        // The zero in MediaInfo is the preparation delay, so playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            loads.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        zikr = openCell(0, ZikrActivity.class);

        row(0, R.id.playButton).performClick();
        assertTrue(ZikrListAdapter.mPlayerAdapter.isPlaying());
        assertEquals(R.drawable.pause, drawableOf(0, R.id.playButton));
        row(0, R.id.playButton).performClick();
        assertFalse(ZikrListAdapter.mPlayerAdapter.isPlaying());
        assertEquals(R.drawable.play, drawableOf(0, R.id.playButton));
        row(0, R.id.playButton).performClick();
        assertTrue(ZikrListAdapter.mPlayerAdapter.isPlaying());
        // Play, pause and resume on the same row load the source only once, so resuming reuses the
        // prepared player.
        assertEquals(1, loads.get());

        // Playing another row loads a new source and sets row 0's icon back to play, while the
        // static player keeps playing.
        row(1, R.id.playButton).performClick();
        assertEquals(2, loads.get());
        assertTrue(ZikrListAdapter.mPlayerAdapter.isPlaying());
        assertEquals(R.drawable.play, drawableOf(0, R.id.playButton));
        assertEquals(R.drawable.pause, drawableOf(1, R.id.playButton));

        // After the 1000 ms clip completes, the player stops and the icon returns to play.
        idle(1000);
        assertFalse(ZikrListAdapter.mPlayerAdapter.isPlaying());
        assertEquals(R.drawable.play, drawableOf(1, R.id.playButton));

        row(1, R.id.playButton).performClick();
        assertTrue(ZikrListAdapter.mPlayerAdapter.isPlaying());
        // Row 2 starts playing, then row 0 is finished and removed; afterwards playback is stopped
        // and the row now at position 1, the one that was playing, shows play again.
        row(2, R.id.playButton).performClick();
        row(0, R.id.mainLayout).performClick();
        idle(500);
        assertFalse(ZikrListAdapter.mPlayerAdapter.isPlaying());
        assertEquals(R.drawable.play, drawableOf(1, R.id.playButton));
        row(1, R.id.playButton).performClick();
        assertTrue(ZikrListAdapter.mPlayerAdapter.isPlaying());
        // Leaving with the back arrow also stops the player, which is static and would otherwise
        // outlive the activity.
        zikr.findViewById(R.id.arrowBack).performClick();
        assertTrue(zikr.isFinishing());
        assertFalse(ZikrListAdapter.mPlayerAdapter.isPlaying());
    }

    @Test
    public void textSettingsApplyAtOnceAndAreKept() {
        zikr = openCell(1, ZikrActivity.class);
        // The resize image opens a PopupWindow whose content contains the bubble layout.
        zikr.findViewById(R.id.resizeImage).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup.getContentView().findViewById(R.id.bubble));
        assertTrue(popup.isShowing());

        ((CheckBox) popup.getContentView().findViewById(R.id.arabic_switch)).setChecked(false);
        // Unchecking the Arabic switch hides the Arabic text and its divider on rows that are
        // already bound, without reopening the screen.
        assertEquals(View.GONE, row(0, R.id.arabic_text).getVisibility());
        assertEquals(View.GONE, row(0, R.id.divider1).getVisibility());
        ((CheckBox) popup.getContentView().findViewById(R.id.translate_switch)).setChecked(true);
        assertEquals(View.VISIBLE, row(0, R.id.translationText).getVisibility());
        assertEquals(View.VISIBLE, row(0, R.id.divider2).getVisibility());
        ((SeekBar) popup.getContentView().findViewById(R.id.uzbek_seekbar)).setProgress(5);
        float density = zikr.getResources().getDisplayMetrics().scaledDensity;
        // Seek bar progress 5 gives a 24sp transcription size, checked in pixels through
        // scaledDensity.
        assertEquals(24 * density, ((TextView) row(0, R.id.transcription)).getTextSize(), 0.01);

        opened.pause();
        // MyVars is set to other values so that creating ContentActivity below must restore the
        // choices made in the popup for the asserts to pass.
        MyVars.isArabicOpen = true;
        MyVars.uzbekTextSize = 16;
        Robolectric.buildActivity(ContentActivity.class).setup();
        assertFalse(MyVars.isArabicOpen);
        assertTrue(MyVars.isTranslationOpen);
        assertEquals(24, MyVars.uzbekTextSize);
    }
}
