package zikr.arabic.uz.model;

/**
 * One bookmarked entry. type is the source it came from, 1 to 4 for the zikr tables and 5 for
 * all_zikr, as MyDatabase.setBookmark and getBookMarkedZikrs read it.
 */
public class BookMark {
    private int id;
    private int type;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
