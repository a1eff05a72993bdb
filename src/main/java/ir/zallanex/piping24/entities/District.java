/*
 * Holds a district's id and name, both fixed by the constructor since there are no setters.
 */
package ir.zallanex.piping24.entities;

public class District extends BaseEntity {

    private int id;
    private String name;

    public District(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
