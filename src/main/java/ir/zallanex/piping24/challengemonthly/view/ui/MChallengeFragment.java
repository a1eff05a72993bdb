/*
 * Shows the monthly reward screen under a fixed title. onCreateView inflates frag_challenge_m and
 * binds its views, and onActivityCreated gets MChallengeViewModel, subscribes and then calls
 * initialized(). Each challenge emission fills the gift, income, required next-level income and
 * days bars, and renders the info text as HTML. The loading flag turns the host activity's spinner
 * on or off. showDatesDialog lists the dates field in a dialog whose taps show a toast.
 */
package ir.zallanex.piping24.challengemonthly.view.ui;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.challengemonthly.viewmodel.MChallengeViewModel;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.utilities.StringUtils;
import ir.zallanex.piping24.view.InfoBar;

import java.util.List;

public class MChallengeFragment extends BaseFragment
{

    TextView txtGift;

    InfoBar infoIncome;

    InfoBar infoNextLevelIncome;

    InfoBar infoNextLevelDays;

    TextView txtChallengeInfo;

    private MChallengeViewModel viewModel;

    /**
     * Must be non-null before showDatesDialog runs, since it is read there without a check.
     */
    List<String> dates;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_challenge_m, container, false);
        // Fills the five view fields; the observers below read them, so this must run before any
        // emission.
        ButterKnife.bind(this, view);
        setDateDialog();
        setTitle();
        return view;
    }

    @Override
    public void setTitle(){
        super.setTitle("پاداش ماهانه");
    }

    private void setDateDialog(){

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders.of(this) scopes the model to this fragment, so it survives
        // configuration changes and is reused when the fragment is recreated.
        viewModel = ViewModelProviders.of(this).get(MChallengeViewModel.class);
        observeViewModel();
        // Runs after the observers are attached, so they see the loading flag it sets.
        viewModel.initialized();
    }

    private void observeViewModel() {
        viewModel.getChallengeData().observe(this, challenge -> {
            // Gift, income and required income are formatted as money, and days is shown as a
            // plain number.
            txtGift.setText(StringUtils.formatMoney(challenge.getGift()));
            infoIncome.setValue(StringUtils.formatMoney(challenge.getIncome()));
            infoNextLevelIncome.setValue(StringUtils.formatMoney(challenge.getRequiredIncome()));
            infoNextLevelDays.setValue(String.valueOf(challenge.getDays()));
            setInfo(challenge.getInfo());
        });

        // The cast assumes the host activity is MainActivity; any other host throws a
        // ClassCastException.
        viewModel.getLoading().observe(this, loading -> {
            ((MainActivity) getActivity()).changeSpinnerStatus(loading);
        });
    }

    private void setInfo(String info){
        // FROM_HTML_MODE_COMPACT exists only from API 24 (N), so older devices use the
        // one-argument fromHtml.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            txtChallengeInfo.setText(Html.fromHtml(info,Html.FROM_HTML_MODE_COMPACT));
        } else {
            txtChallengeInfo.setText(Html.fromHtml(info));
        }
    }

    void showDatesDialog(){
        // setItems takes a String[], and items is final so the listener can index it with the
        // tapped position.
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
