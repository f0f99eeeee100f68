package zikr.arabic.uz.utils;

/**
 * One formatted run found by MyVars.formatString: its type ("arabic", "bold", "italic" or
 * "right") and where it begins and ends in the text without markers.
 */
public class SpanFormat {
    private String type;
    private int begin;
    private int end;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
