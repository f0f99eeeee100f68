/*
 * Holds one remembrance entry as plain mutable fields: title, Arabic, transcription and
 * translation texts, an audio name, a time value, a hadeeth text and a bookmark value, plus two
 * per-item display flags. Every member is a bare getter or setter with no checks, so null strings
 * and any int value are stored exactly as given.
 */
package zikr.arabic.uz.model;

public class Zikr {
    private int id;
    private String title;
    private String arabicText;
    private String transcriptionText;
    private String translationText;
    private String audio_name;
    private int zikrTime;
    private String hadeeth;
    /**
     * Like isTranslationOpen further down, this is display state rather than content; the setters
     * only store the value, and nothing here keeps the two flags in step.
     */
    private boolean isPlaying;
    /**
     * Stored as an int rather than a boolean; this class places no limit on the values it may
     * hold.
     */
    private int bookmarked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(int bookmarked) {
        this.bookmarked = bookmarked;
    }


    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getZikrTime() {
        return zikrTime;
    }

    public String getArabicText() {
        return arabicText;
    }

    public String getTranscriptionText() {
        return transcriptionText;
    }

    public String getTranslationText() {
        return translationText;
    }

    public void setArabicText(String arabicText) {
        this.arabicText = arabicText;
    }

    public void setTranscriptionText(String transcriptionText) {
        this.transcriptionText = transcriptionText;
    }

    public String getHadeeth() {
        return hadeeth;
    }

    public void setHadeeth(String hadeeth) {
        this.hadeeth = hadeeth;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setTranslationText(String translationText) {
        this.translationText = translationText;
    }

    public void setZikrTime(int zikrTime) {
        this.zikrTime = zikrTime;
    }

    private boolean isTranslationOpen;

    public boolean isTranslationOpen() {
        return isTranslationOpen;
    }

    public void setTranslationOpen(boolean translationOpen) {
        isTranslationOpen = translationOpen;
    }
}
