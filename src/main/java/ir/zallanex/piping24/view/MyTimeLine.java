/*
 * Declares an empty class with no members of its own.
 */
package ir.zallanex.piping24.view;

public class MyTimeLine {
}
