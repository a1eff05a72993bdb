package ir.zallanex.piping24.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a project's cancellation-reason tree. Type and label start empty and children start as
 * an empty list, so an unparsed reason shows nothing instead of failing.
 */
public class CancellationReason extends BaseEntity {

    private int id;
    private String type = "";
    private String label = "";
    private boolean required;
    private List<CancellationReason> children = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean getRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public List<CancellationReason> getChildren() {
        return children;
    }

    public void setChildren(List<CancellationReason> children) {
        this.children = children;
    }
}
