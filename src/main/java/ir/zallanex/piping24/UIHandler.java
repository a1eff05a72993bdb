/*
 * Contract for setting or flipping a loading spinner's visibility.
 */
package ir.zallanex.piping24;

public interface UIHandler {

    void changeSpinnerStatus(boolean visibility);

    void toggleSpinnerVisibilityStatus();

}
