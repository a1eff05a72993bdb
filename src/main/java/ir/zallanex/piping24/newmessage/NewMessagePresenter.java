/*
 * Validates and sends a message for the screen through a MessageServiceImpl and reports results
 * back to the view. Each constructor registers the presenter with the view, so creating the
 * presenter is what wires up the fragment. start pushes the stored subject into the view; a send
 * click checks the body length, shows loading, and leaves the success or error listener to hide it
 * and show the result.
 */
package ir.zallanex.piping24.newmessage;

import com.android.volley.Response;

import ir.zallanex.piping24.services.MessageService;
import ir.zallanex.piping24.services.MessageServiceImpl;
import ir.zallanex.piping24.services.OrmService;

import org.json.JSONException;

public class NewMessagePresenter implements NewMessageContractor.Presenter {

    NewMessageContractor.view mView;
    MessageService mMessageService;
    OrmService mOrmService;

    String mSubject;
    Integer mProjectId;
    Integer mReplyTo;

    public NewMessagePresenter(NewMessageContractor.view view, String subject) {
        mView = view;
        mView.setPresenter(this);
        mSubject = subject;

        // With no project id or reply target given, both start at 0; the longer constructors chain
        // here and then overwrite them.
        mProjectId = mReplyTo = 0;
        mMessageService = new MessageServiceImpl();
        mOrmService = OrmService.getInstance();
    }

    public NewMessagePresenter(NewMessageContractor.view view, String subject, int projectId) {
        this(view, subject);
        mProjectId = projectId;
    }

    public NewMessagePresenter(NewMessageContractor.view view, String subject, int projectId, int replyTo) {
        this(view, subject);
        mProjectId = projectId;
        mReplyTo = replyTo;
    }

    @Override
    public void start() {
        mView.setSubject(mSubject);
    }

    @Override
    public void sendButtonClickHandler(String subject, String message) {
        // messages shorter than 5 characters are rejected
        if (message.length() < 5) {
            mView.showErrorMessage();
            return;
        }

        mView.showLoading();

        Response.Listener listener = (response) -> {
            mView.hideLoading();
            mView.showSuccessMessage();
        };

        // A failed send is told as such; the text itself was accepted above.
        Response.ErrorListener errorListener = (errorResponse -> {
            mView.hideLoading();
            mView.showErrorMessage("تبادل اطلاعات با خطا مواجه شده است، دوباره تلاش کنید!");
        });

        try {
            // The subject sent is the text typed in the field, not necessarily the stored
            // mSubject.
            mMessageService.sendMessage(subject, message, mProjectId, mReplyTo, listener, errorListener);
        } catch (JSONException e) {
            e.printStackTrace();
            // Sending the JSON failure to errorListener with null hides the loading shown above
            // and shows the same error as a failed request.
            errorListener.onErrorResponse(null);
        }
    }
}
