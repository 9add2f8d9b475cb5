package de.bramevia.persistance;

/**
 * Entity mapped to table "DB_TAG": one row each time a tag of a read article or video is counted.
 * Written in the form greenDAO generates entities; equals and hashCode are by tag text, so that
 * TagsWrapper can count equal tags.
 */
public class DbTag {

    private Long id;
    private int itemId;
    private String tag;
    private String title;
    /** UTC epoch milliseconds. */
    private long timestamp;

    public DbTag() {
    }

    public DbTag(Long id, int itemId, String tag, String title, long timestamp) {
        this.id = id;
        this.itemId = itemId;
        this.tag = tag;
        this.title = title;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DbTag)) {
            return false;
        }
        String otherTag = ((DbTag) o).tag;
        return tag == null ? otherTag == null : tag.equals(otherTag);
    }

    @Override
    public int hashCode() {
        return tag == null ? 0 : tag.hashCode();
    }
}
