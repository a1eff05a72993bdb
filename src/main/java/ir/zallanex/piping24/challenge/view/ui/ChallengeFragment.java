/*
 * Shows the daily challenge screen. onCreateView inflates the layout and binds its views, and
 * onActivityCreated gets the view model, subscribes to it and only then calls initialized(). Each
 * challenge emission fills the gift, active-day and idle-day bars and the help text, and keeps the
 * list of active dates. Tapping the active-days bar opens a list dialog of those dates, and the
 * loading flag turns the host activity's spinner on or off.
 */
package ir.zallanex.piping24.challenge.view.ui;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.challenge.viewmodel.ChallengeViewModel;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.utilities.StringUtils;
import ir.zallanex.piping24.view.InfoBar;

import java.util.List;

public class ChallengeFragment extends BaseFragment
{

    /**
     * Null until the first challenge arrives; showDatesDialog returns early while it is still
     * null.
     */
    List<String> dates;

    TextView txtGift;

    /**
     * The binding class sets the click listener on this bar, which calls activeDaysClicked.
     */
    InfoBar infoActiveDays;

    InfoBar infoIdleDays;

    TextView txtHelp;

    private ChallengeViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_challenge, container, false);
        // Fills the view fields from the inflated layout; they stay null until this runs.
        ButterKnife.bind(this, view);
        setDateDialog();
        setTitle();
        return view;
    }

    @Override
    public void setTitle(){
        super.setTitle("چالش روزانه");
    }

    private void setDateDialog(){

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ChallengeViewModel.class);
        // Observers are attached before initialized(), which sets loading to true until the first
        // challenge maps it back to false.
        observeViewModel();
        viewModel.initialized();
    }

    private void observeViewModel() {

        viewModel.getChallengeData().observe(this, challenge -> {
            // The gift goes through StringUtils.formatMoney, while the day counts below are shown
            // as plain numbers.
            txtGift.setText(StringUtils.formatMoney(challenge.getGiftAmount()));
            infoActiveDays.setValue(String.valueOf(challenge.getActiveDays()));
            infoIdleDays.setValue(String.valueOf(challenge.getIdleDays()));
            txtHelp.setText(challenge.getHelp());
            dates = challenge.getActiveDates();
        });

        // The cast assumes the host activity is MainActivity; any other host throws a
        // ClassCastException here.
        viewModel.getLoading().observe(this, loading -> {
            ((MainActivity) getActivity()).changeSpinnerStatus(loading);
        });
    }

    void activeDaysClicked(){
        showDatesDialog();
    }

    void showDatesDialog(){
        // Dates are not known until the challenge data has loaded
        if (dates == null) {
            return;
        }
        // setItems takes a String[], and items is final so the anonymous listener can index it
        // with the tapped position i.
        final String items[] = dates.toArray(new String[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.daily_challenge_dates_title));
        builder.setItems(items,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Shows the tapped entry, read from the same array the dialog lists.
                Toast.makeText(getActivity().getApplicationContext(),items[i] + " is clicked" ,Toast.LENGTH_SHORT).show();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        // The dialog sets no positive button, so there may be none to style
        if (positiveButton != null) {
            positiveButton.setBackgroundColor(Color.BLACK);
            positiveButton.setPadding(0, 0, 20, 0);
            positiveButton.setTextColor(Color.WHITE);
        }

    }

}
