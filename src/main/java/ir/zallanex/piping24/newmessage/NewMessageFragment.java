/*
 * Screen for writing a message that inflates its layout, has the generated binding fill the
 * subject and body fields and wire the send button, and delegates every decision to a presenter.
 * setPresenter must be called before the fragment resumes, since onResume calls start on the
 * presenter. A send click reads both fields, hides the keyboard and hands the text to the
 * presenter, which replies through the error and success callbacks.
 */
package ir.zallanex.piping24.newmessage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.utilities.Utility;

public class NewMessageFragment extends BaseFragment implements NewMessageContractor.view {

    NewMessageContractor.Presenter mPresenter;

    EditText txtSubject;

    EditText txtMessageBody;

    public NewMessageFragment() {
        fragmentTitle = "پیام جدید";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_new_message, container, false);
        // Assigns txtSubject and txtMessageBody and attaches the send click; the fields are null
        // until this call.
        ButterKnife.bind(this, view);

        setTitle();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so any edit to the subject field is replaced with the presenter's
        // stored subject.
        mPresenter.start();
    }

    @Override
    public void setPresenter(NewMessageContractor.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showErrorMessage() {
        showErrorMessage("متن پیام را اصلاح کنید");
    }

    @Override
    public void showErrorMessage(String message) {
        // Any exception raised while building or showing the snackbar is printed and swallowed, so
        // it never propagates to the presenter.
        try {
            Utility.getSnackbarError(this, message).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void sendButtonClicked() {
        String subject = txtSubject.getText().toString();
        String message = txtMessageBody.getText().toString();

        Utility.hideSoftKeyboard(getActivity());
        mPresenter.sendButtonClickHandler(subject, message);
    }

    @Override
    public void showSuccessMessage() {
        // Closing the dialog performs a back press, which leaves this screen after a successful
        // send.
        Runnable onDismissCallback = () -> getActivity().onBackPressed();
        Utility.getInfoDialog(getActivity(), getString(R.string.messages), getString(R.string.sent_successfully), onDismissCallback).show();
    }

    @Override
    public void setSubject(String subject) {
        txtSubject.setText(subject);
    }
}
