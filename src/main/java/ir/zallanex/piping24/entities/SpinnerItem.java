package ir.zallanex.piping24.entities;

/**
 * An id and name shown in a spinner; id 0 stands for "nothing chosen".
 */
public class SpinnerItem extends BaseEntity {

    private int id;
    private String name;

    public SpinnerItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Spinner adapters show an item through toString, so it returns the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
