/*
 * Walks the user through the project's tree of cancellation reasons and then submits the
 * cancellation. A REASON node shows its children as radio buttons, and the send button moves into
 * the chosen child. An ANSWER node shows a free-text field, and an INFO node builds price,
 * description and item-price inputs from its children. After either of these, the send button
 * calls cancelProject, which validates the inputs, asks for confirmation and posts JSON through
 * ProjectService. The reason being shown, the inputs and their flags live in fields shared by
 * these methods, and setProject must be called before the view is created.
 */
package ir.zallanex.piping24.cancel;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.CancellationReason;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.services.AuthService;
import ir.zallanex.piping24.services.OrmService;
import ir.zallanex.piping24.services.ProjectService;
import ir.zallanex.piping24.system.NotificationManager;
import ir.zallanex.piping24.utilities.NumberTextWatcher;
import ir.zallanex.piping24.utilities.Utility;
import ir.zallanex.piping24.view.ItemPrices;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelFragment extends BaseFragment {

    RadioGroup radioGroup;
    LinearLayout parentView;
    Button btnSend;
    EditText txtDescription;
    EditText mTxtPrice;
    ItemPrices mItemPrices;
    EditText mEditText;
    TextView txtQuestion;
    /**
     * Must be set through setProject before onCreateView runs, because that method reads this
     * project's root cancellation reason.
     */
    private Project project;

    /**
     * The reason whose radio button was clicked last. The send listener uses it to go one level
     * down, addInfoView reads its children and cancelProject sends its id.
     */
    CancellationReason selectedReason;
    /**
     * Set from a DESCRIPTION child's required flag. When true, checkInputDataValidation demands
     * more than five characters of description.
     */
    Boolean descRequired = false;

    public CancelFragment() {
        fragmentTitle = "لغو پروژه";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_project_cancel, container, false);

        setTitle();
        radioGroup = view.findViewById(R.id.radio_group);
        parentView = view.findViewById(R.id.container);
        btnSend = view.findViewById(R.id.btn_report_send);

        txtQuestion = view.findViewById(R.id.txt_question);

        // Draws the first screen from the project's root reason; a REASON root turns its children
        // into radio buttons.
        setCausesView(project.getCancellationReason());

        // This first listener only goes one level down the tree. changeSubmitButtonAction replaces
        // it once an ANSWER or INFO node is reached.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click with no option chosen yet is ignored.
                if (selectedReason == null){
                    return;
                }
                setCausesView(selectedReason);

            }
        });

        return view;
    }

    private void setCauses(CancellationReason reason) {

        List<CancellationReason> items = reason.getChildren();
        // Removes the previous level's options so that only the current children are listed.
        radioGroup.removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            // Each button takes the reason's id as its view id.
            RadioButton rdbtn = createRadioButton(items.get(i));
            rdbtn.setTextSize(20);
            rdbtn.setPadding(16,16,16,16);
            radioGroup.addView(rdbtn);
        }
    }

    private void setCausesView(CancellationReason reason) {
        // Types other than these three leave the screen as it is. For INFO, clearView is called
        // inside addInfoView.
        switch (reason.getType()) {
            case "ANSWER":
                clearView();
                addDescriptionTextInput();
                changeSubmitButtonAction();
                break;
            case "INFO":
                addInfoView();
                changeSubmitButtonAction();
                break;
            case "REASON":
                setCauses(reason);
                break;
        }
    }

    /**
     * Only hides the question and options; inputs added to parentView stay where they are.
     */
    private void clearView() {
        radioGroup.setVisibility(View.GONE);
        txtQuestion.setVisibility(View.GONE);

    }

    private void addInfoView() {

        clearView();

        // Builds the form from selectedReason, not from the argument passed to setCausesView.
        // Children are handled in list order, and any type other than the three below is skipped.
        List<CancellationReason> items = selectedReason.getChildren();

        ConstraintLayout layout = new ConstraintLayout(getContext());

        for (int i = 0; i < items.size(); i++) {
            switch (items.get(i).getType()){
                case "PRICE":
                    addPriceInput();
                    break;
                case "DESCRIPTION":
                    // With several DESCRIPTION children, the last one's required flag is kept, and
                    // mEditText ends up pointing at the last field.
                    descRequired = items.get(i).getRequired();
                    addDescriptionTextInput(items.get(i).getLabel());
                    break;
                case "ITEM_PRICE":
                    addItemPriceInput();
                    break;
            }
        }
    }

    private void addPriceInput() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout params set below decide its size and margins
        // (in pixels).
        ConstraintLayout cancelView = (ConstraintLayout) inflater.inflate(R.layout.view_cancel_price_input,null);
        mTxtPrice = cancelView.findViewById(R.id.txt_fee);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 32;
        params.rightMargin = 16;

        NumberTextWatcher nfWatcher = new NumberTextWatcher(mTxtPrice);
        // The watcher listens to this field's text changes; cancelProject later reads the field
        // through mTxtPrice.
        mTxtPrice.addTextChangedListener(nfWatcher);
        parentView.addView(cancelView,params);
    }

    private void addItemPriceInput(){

        // Created in code; cancelProject reads its JSON array through getItemPrices.
        mItemPrices = new ItemPrices(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 32;
        params.rightMargin = 16;

        parentView.addView(mItemPrices,params);
    }

    private void addDescriptionTextInput(){
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new field and overwrites mEditText, so only the newest field is
        // read when submitting.
        mEditText = (EditText) inflater.inflate(R.layout.view_cancel_edit_text,null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(64,64,64,64);
        parentView.addView(mEditText,params);
    }

    private void addDescriptionTextInput(String hint){
        addDescriptionTextInput();
        // The hint comes from the DESCRIPTION child's label.
        mEditText.setHint(hint);
    }

    private void changeSubmitButtonAction(){
        // From here on the button means "confirm": it submits instead of going down the tree.
        btnSend.setText(R.string.ok);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("CANCEL PROJECT");
                cancelProject();
            }
        });
    }

    private RadioButton createRadioButton(final CancellationReason reason) {
        // Clicking the button only records the reason; nothing else changes until send is pressed.
        RadioButton rdbtn = new RadioButton(mActivity);
        rdbtn.setText(reason.getLabel());
        rdbtn.setId(reason.getId());
        rdbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println(view.getId());
                selectedReason = reason;
            }
        });
        return rdbtn;
    }

    private void cancelProject(){
        int id = selectedReason.getId();
        // An INFO reason may have no description field; its description is then empty.
        String desc = mEditText != null ? mEditText.getText().toString() : "";
        String price = "0";
        // When a price field exists, every character except digits and dots is removed before
        // conversion, so "1,250" becomes "1250". Without a price field the price stays "0".
        if ( mTxtPrice != null) price = Utility.arabicToDecimal(mTxtPrice.getText().toString().replaceAll("[^\\d.]", ""));
        JSONArray itemPrices = new JSONArray();
        // Without an item-price view an empty array is sent.
        if ( mItemPrices != null) itemPrices = mItemPrices.getItemPrices();

        Utility.hideSoftKeyboard(getActivity());
        // The inputs are read first and validated afterwards; on failure an error snackbar is
        // shown and nothing is sent.
        if (!checkInputDataValidation()) {
            try {
                Utility.getSnackbarError(this, "اطلاعات به صورت صحیح وارد نشده است").show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            JSONObject data = new JSONObject();
            data.put("project_id", project.getId());
            data.put("cancel_reason", id);
            data.put("description", desc);
            data.put("price", price);
            // Price goes as a string and item prices as a nested array.
            data.put("item_prices", itemPrices);

            // The request is sent only when the user accepts this dialog, which runs the callback
            // built below.
            Utility.getConfirmDialog(getActivity(),
                    "لغو پروژه",
                    "آیا میخواهید این پروژه لغو شود؟",
                    getCancelProjectCallback(data)
            ).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean checkInputDataValidation(){
        // Fails when a price field exists but is empty, when no reason was chosen, or when a
        // required description is missing or five characters or shorter. For example, "abcde"
        // fails and "abcdef" passes.
        if (mTxtPrice != null && mTxtPrice.getText().length() == 0)
        return false;
        if (selectedReason == null) return false;

        if (descRequired)
            if (mEditText == null || mEditText.getText().length() <= 5)
                return false;

        return true;
    }

    private Runnable getCancelProjectCallback(final JSONObject data) {
        return new Runnable() {
            @Override
            public void run() {
                // Shows the busy spinner before the request. The success path hides it again;
                // failures go to getErrorListener from BaseFragment.
                MainActivity.getInstance().changeSpinnerStatus(true);
                ProjectService.getInstance().cancelProject(
                        data,
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                MainActivity.getInstance().changeSpinnerStatus(false);
                                try {
                                    // The response is turned into a string with String.valueOf and
                                    // parsed again, so both a string and an object that prints as
                                    // JSON work.
                                    JSONObject json = new JSONObject(String.valueOf(response));
                                    AuthService.getInstance().getAuthenticatedUser().
                                            setActiveProjects(OrmService.getInstance().getProjects(json.optJSONArray("active_projects")));


                                    Runnable callback = () -> {
                                        FragmentsManager.showDashboard();
                                    };
                                    Utility.getInfoDialog(
                                            getActivity(),
                                            getString(R.string.cancel_project),
                                            getString(R.string.cancel_info),
                                            callback
                                    ).show();
                                    // Runs right after the dialog is shown, not after the user
                                    // dismisses it.
                                    NotificationManager.cancelArriveAlarm(getContext(), project);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        getErrorListener()
                );
            }
        };
    }

    public void setProject(Project project) {
        this.project = project;
    }

}
