/*
 * Lets a user close out a project by entering a fee, a written report, a label photo and a list of
 * priced items, then confirming. Taps arrive through the generated binding, which calls
 * onSubmitClicked, onLabelClicked and addPriceListClicked; these forward to the presenter, which
 * calls back into addPriceListRow, showImageSelector, showBrokenDataAlert or
 * closeFormSuccessfully. The fragment owns the price rows and the chosen label file, and hands
 * both to the presenter only after the confirm dialog's OK. setPresenter and setProject must be
 * called before the fragment resumes or submits, since those paths read the fields directly.
 */
package ir.zallanex.piping24.finalize;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.squareup.picasso.Picasso;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.utilities.LoadImageTask;
import ir.zallanex.piping24.utilities.NumberTextWatcher;
import ir.zallanex.piping24.utilities.Utility;
import ir.zallanex.piping24.view.PriceItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FinalizeFragment extends BaseFragment implements FinalizeContract.View, PriceListViewHandler {

    //region fields

    public static final String FILE_NAME_LABEL = "pi24_label";
    //endregion

    //region Views

    EditText txtFee;
    EditText txtReport;
    ImageButton btnAddPriceList;
    ImageView ivLabel;
    ProgressBar pbLabel;
    LinearLayout viewPriceList;
    //endregion

    //region Listeners

    void onSubmitClicked() {
        // submitApproved runs only if the user presses OK in the confirm dialog.
        Runnable okMethod = this::submitApproved;

        Utility.hideSoftKeyboard(getActivity());
        Utility.getConfirmDialog(getActivity(),
                getString(R.string.project_finalize_confirm),
                getString(R.string.project_finalize_confirm_question), okMethod).show();
    }

    void onLabelClicked() {
        mPresenter.labelButtonClicked();
    }

    void addPriceListClicked() {
        mPresenter.addPriceListClicked();
    }

    //endregion

    final int PICK_LABEL_IMAGE = 2;

    Project mProject;
    FinalizeContract.Presenter mPresenter;
    /**
     * Holds the same PriceItem objects that are children of viewPriceList, in the order they were
     * added; addPriceListRow and remove keep the two in step.
     */
    List<PriceItem> mPriceItems;

    /**
     * Stays null until an image load reports its saved file.
     */
    File mFileLabel;

    public FinalizeFragment() {
        // The title is read from the MainActivity singleton at construction, so that activity must
        // already exist when this fragment is created.
        fragmentTitle = MainActivity.getInstance().getString(R.string.project_report);
        mPriceItems = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_finalize_project, container, false);
        ButterKnife.bind(this, v);

        setTitle();

        // The watcher is attached after binding because txtFee is only set by ButterKnife.bind.
        NumberTextWatcher forTxtFee = new NumberTextWatcher(txtFee);
        txtFee.addTextChangedListener(forTxtFee);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter is restarted every time the fragment resumes.
        mPresenter.start();
    }

    @Override
    public void setPresenter(FinalizeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public void setProject(Project project) {
        mProject = project;
    }

    private void submitApproved(){
        int projectId = mProject.getId();
        // The regex keeps only digits and dots, so text such as "12,500" becomes "12500" before
        // validation.
        String income = Utility.arabicToDecimal(txtFee.getText().toString()).replaceAll("[^\\d.]", "");
        String report = txtReport.getText().toString();
        // mFileLabel may still be null if no image was picked or its load has not yet reported a
        // file.
        mPresenter.finalFormSubmitted(projectId, income, report, mFileLabel, mPriceItems);
    }

    //region Contract implementation

    @Override
    public void closeFormSuccessfully(int debtAmount, boolean debtStatus, boolean alertView, int paidAmount) {
        // The dashboard opens only when the first dialog's OK is pressed.
        Runnable okMethod = () -> FragmentsManager
                .showDashboardWithFinanceInfo(debtAmount, debtStatus, alertView);
        Utility.getInfoDialog(getActivity(),
                getString(R.string.finish_project), getString(R.string.finish_info), okMethod).show();

        // A second dialog appears only when the server reports a positive paid amount, and is
        // shown right after the first.
        if (paidAmount > 0){
            Utility.getInfoDialog(getActivity(),
                    getString(R.string.pay_title),
                    "مبلغ " + Utility.getMoneyFormatted(paidAmount) + " تومان " +
                            "از اعتبار شما بابت این پروژه پرداخت شد.").show();
        }
    }

    @Override
    public void showBrokenDataAlert() {
        // Any exception while building or showing the snackbar is swallowed.
        try {
            Utility.getSnackbarError(this, "قیمت و گزارش به صورت صحیح وارد نشده است").show();
        } catch (Exception e) {
        }
    }

    @Override
    public void showErrorMessage() {

    }

    @Override
    public void showErrorMessage(String error) {

    }

    @Override
    public void showImageSelector() {
        // Without storage read permission, the permission is requested with code 1 and no picker
        // opens on this tap.
        if (ContextCompat.checkSelfPermission(MainActivity.getInstance(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.getInstance(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        } else {
            chooseImage(PICK_LABEL_IMAGE);
        }
    }

    @Override
    public void addPriceListRow() {
        // Each row gets this fragment as its handler, so the row's own removal comes back through
        // remove.
        PriceItem item = new PriceItem(getContext(), this);
        viewPriceList.addView(item);
        mPriceItems.add(item);
        // Focus moves to the new row so the user can start typing in it.
        item.requestFocus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only the label image request is handled; other request codes fall through.
            case PICK_LABEL_IMAGE:
                try {
                    // A cancelled pick leaves the earlier label file and preview as they were.
                    if (resultCode == Activity.RESULT_OK) {
                        // The saved file becomes the label once loading ends; a failed load clears it.
                        setImage(data, ivLabel, pbLabel, FILE_NAME_LABEL, file -> mFileLabel = file);
                    }
                } catch (Exception ignored) { }
                break;
        }
    }

    @Override
    public void remove(View view) {
        viewPriceList.removeView(view);
        // Views compare by identity, so this removes exactly the row that was taken out of the
        // layout.
        mPriceItems.remove(view);
    }

    //endregion

    //region private methods

    private void chooseImage(int requestCode){
        Intent intent = new Intent();
        // Show only images, no videos or anything else
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, getString(R.string.label_photo)),
                requestCode);
    }

    private void setImage(Intent data, ImageView imageView, ProgressBar progressBar,
                          String fileName, Response.Listener<File> listener) {
        Uri uri = data.getData();
        progressBar.setVisibility(View.VISIBLE);
        // LoadImageTask saves the image off the main thread and hands its file to the listener.
        new LoadImageTask(progressBar, fileName, listener).execute(uri);
        // The preview is resized to 800 by 200 pixels for display, separately from the file that
        // LoadImageTask saves.
        Picasso.get().load(uri).resize(800, 200).into(imageView);
    }

    //endregion

}
