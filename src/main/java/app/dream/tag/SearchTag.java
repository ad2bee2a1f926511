package app.dream.tag;

/** One tag of a tag view: its text and the item it stands for. */
public class SearchTag {
    public String text;
    public Object data;

    public SearchTag(String text) {
        this.text = text;
    }
}
