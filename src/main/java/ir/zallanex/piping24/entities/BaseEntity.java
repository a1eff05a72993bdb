/*
 * Common supertype that makes every subclass Java-serializable.
 */
package ir.zallanex.piping24.entities;

import java.io.Serializable;

public class BaseEntity implements Serializable {

}
