/*
 * Plain data holder with a getter and setter per field. Both flags start false until set, and they
 * are read through getSender and getRead rather than is-prefixed accessors.
 */
package ir.zallanex.piping24.entities;

/**
 * A text or educational message. sender is true for messages this user sent.
 */
public class Message extends BaseEntity {

    private int id;
    private String title;
    private String body;
    private boolean sender;
    /**
     * Whether the message has been read; defaults to false.
     */
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean getSender() {
        return sender;
    }

    public void setSender(boolean sender) {
        this.sender = sender;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
