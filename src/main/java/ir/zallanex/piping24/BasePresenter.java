/*
 * Presenter contract with a single start() entry point for implementations.
 */
package ir.zallanex.piping24;

public interface BasePresenter {

    void start();
}
