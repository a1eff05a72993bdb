/*
 * View contract tied to presenter type T, whose default loading methods toggle MainActivity's
 * spinner through its static instance.
 */
package ir.zallanex.piping24;

public interface BaseView<T> {

    void setPresenter(T presenter);

    default void showLoading() {
        MainActivity.getInstance().changeSpinnerStatus(true);
    }

    default void hideLoading() {
        MainActivity.getInstance().changeSpinnerStatus(false);
    }

    void showErrorMessage();

    void showErrorMessage(String errorString);
}
