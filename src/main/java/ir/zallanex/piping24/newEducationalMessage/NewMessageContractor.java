/*
 * Declares the contract for the message screen: the view shows the prefilled subject and a success
 * notice, and the presenter receives the typed subject and body.
 */
package ir.zallanex.piping24.newEducationalMessage;

import ir.zallanex.piping24.BasePresenter;
import ir.zallanex.piping24.BaseView;

public interface NewMessageContractor {

    interface view extends BaseView<Presenter> {

        void showSuccessMessage();

        void setSubject(String subject);
    }

    interface Presenter extends BasePresenter {

        void sendButtonClickHandler(String subject, String message);
    }

}
