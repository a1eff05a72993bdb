/*
 * Defines the two sides of the project finalize screen: the view reports taps and shows results,
 * alerts, the image picker and new price rows, while the presenter receives the submitted form,
 * the label file and the price rows.
 */
package ir.zallanex.piping24.finalize;

import ir.zallanex.piping24.BasePresenter;
import ir.zallanex.piping24.BaseView;

import java.io.File;
import java.util.List;

public interface FinalizeContract {

    interface View extends BaseView<Presenter> {

        void closeFormSuccessfully(int debtAmount, boolean debtStatus, boolean alertView, int paidAmount);

        void showBrokenDataAlert();

        void showImageSelector();

        void addPriceListRow();
    }

    interface Presenter extends BasePresenter {

        void finalFormSubmitted(int projectId, String income, String report, File labelFile, List priceList);

        void labelButtonClicked();

        void addPriceListClicked();
    }
}
