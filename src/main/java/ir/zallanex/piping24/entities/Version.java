package ir.zallanex.piping24.entities;

/**
 * The latest app version the server offers: its version code and the text shown about it.
 */
public class Version extends BaseEntity {

    private int code;
    private String info;

    public Version(int code, String info) {
        this.code = code;
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
