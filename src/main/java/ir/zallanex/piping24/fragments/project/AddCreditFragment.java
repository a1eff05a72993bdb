/*
 * Lets the user top up account credit: the view shows the credit and debt given through setCredit
 * and setDebt, reads an amount, and the pay button opens the server's charge page in a WebView
 * inside a dialog. The request carries the cached api token as a bearer header. The result comes
 * back through onActivityResult. There a "payment" bundle whose result is -1 counts as success and
 * leads to the dashboard. Any other result leads to the payment list, as does a missing bundle,
 * with a dialog telling the user where to check the outcome.
 */
package ir.zallanex.piping24.fragments.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.services.BaseService;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Cache;
import ir.zallanex.piping24.utilities.Utility;

import java.util.HashMap;
import java.util.Map;

public class AddCreditFragment extends BaseFragment {

    public AddCreditFragment()
    {
        super();
        this.fragmentTitle = MainActivity.getInstance().getString(R.string.add_credit);
    }
    final int PAYMENT_RESULT = 100;

    TextView txtAmount,txtCredit,txtDebt;
    Button btnPay;
    /**
     * Boxed values read only once, when the view is created, so setCredit and setDebt must be
     * called before the fragment is shown; later calls do not update the text.
     */
    Integer credit,debt;
    AlertDialog dialogPayment;
    /**
     * Filled from the amount field by setPaymentValues and sent as the amount query parameter of
     * the charge page.
     */
    int amount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.screen("Credit Page");
        View view = inflater.inflate(R.layout.frag_add_credit,container,false);
        setTitle();

        txtAmount = view.findViewById(R.id.txt_amount);

        txtCredit = view.findViewById(R.id.txt_credit);
        txtCredit.setText(Utility.getMoneyFormatted(credit) + " " + getString(R.string.toman));

        txtDebt = view.findViewById(R.id.txt_debt);
        txtDebt.setText(Utility.getMoneyFormatted(debt) + " " + getString(R.string.toman));

        txtAmount.requestFocus();

        btnPay = view.findViewById(R.id.btn_payment);
        // The amount is parsed first, so bad input shows a snackbar and returns before any page
        // opens with the previous amount.
        btnPay.setOnClickListener(s -> {
            try {
                setPaymentValues();
            } catch (NumberFormatException e) {
                Utility.getSnackbarError(this, "اطلاعات به صورت صحیح وارد نشده است").show();
                return;
            }
            // getActivity is null while the fragment is detached; the keyboard is hidden only when
            // it is attached.
            if(getActivity() != null)
            {
                Utility.hideSoftKeyboard(getActivity());
            }

            showPayment(Project.PAYMENT_ONLINE);
        });

        return view;
    }
    private void  setPaymentValues()
    {
        // Throws NumberFormatException on empty or non-digit text, which the pay button tells the
        // user.
        amount = Integer.valueOf(txtAmount.getText().toString());
    }
    protected void showPayment(int type)
    {
        // With an amount of 50000 the query ends in "&amount=50000"; the type comes from the
        // caller.
        String param = "type="+type + "&amount=" + amount;
        String url = BaseService.baseUrl + "/credit/charge?"+param;
        Bundle extra = new Bundle();
        // The header value is "Bearer " followed by the cached api_token, or nothing after "Bearer
        // " when no token is cached.
        extra.putString("Authorization","Bearer " + Cache.get("api_token",""));
        Map<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("Authorization", extra.getString("Authorization"));

        WebView webView = new WebView(getActivity());
        // The spinner is switched on before the load starts and off once the page has loaded.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress reaches 100 when the page has loaded, so the spinner turned on below is
                // switched off only then.
                if (newProgress == 100) MainActivity.getInstance().changeSpinnerStatus(false);
            }
        });
        MainActivity.getInstance().changeSpinnerStatus(true);
        webView.loadUrl(url,requestHeaders);
        // The page shows in a dialog of its own, which the spinner's touch block leaves usable.
        dialogPayment = new AlertDialog.Builder(getActivity()).setView(webView).create();
        dialogPayment.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("mim","payment result in credit fragment" );
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (data.hasExtra("payment")) {
                Bundle bundle = data.getBundleExtra("payment");
                if (bundle != null) {
                    int payResult = bundle.getInt("result");
                    // getInt returns 0 when "result" is absent, so a bundle without it falls to
                    // the failure branch.
                    if(payResult == -1)
                    {
                        AlertDialog.Builder resultDialog = Utility.getInfoDialog(MainActivity.getInstance(), "نتیجه پرداخت", "پرداخت با موفقیت انجام شد", R.drawable.ic_info_green, false, null, null, null);
                        resultDialog.show();
                        // On success the user is sent to the dashboard and the finance status is
                        // refreshed.
                        FragmentsManager.showDashboard();
                        MainActivity.getInstance().showFinanceStatus(false);
                    }
                    else {
                        AlertDialog.Builder resultDialog = Utility.getInfoDialog(MainActivity.getInstance(), "نتیجه پرداخت", "پرداخت با خطا مواجه شد", R.drawable.ic_info_red, false, null, null, null);
                        resultDialog.show();
                        FragmentsManager.showPaymentList();
                    }
                }
                else
                {
                    // No bundle under "payment" means the outcome is unknown here, so the user is
                    // pointed to the finance inquiry and the payment list is shown.
                    AlertDialog.Builder resultDialog = Utility.getInfoDialog(MainActivity.getInstance(), "نتیجه پرداخت","برای اطلاع از نتیجه پرداخت از منوی استعلام مالی استفاده کنید");
                    resultDialog.show();
                    FragmentsManager.showPaymentList();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Must be called before onCreateView, which formats the value into the credit text.
     */
    public void setCredit(int credit)
    {
        this.credit = credit;
    }
    public void setDebt(int debt)
    {
        this.debt = debt;
    }

    private AlertDialog getPaymentDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_payment,null);
        dialogBuilder.setView(dialogView);

        Button btnOnline = dialogView.findViewById(R.id.btn_online);
        btnOnline.setOnClickListener( x-> {
            showPayment(Project.PAYMENT_ONLINE);
        });

        TextView txtPrice = dialogView.findViewById(R.id.txt_price);
        txtPrice.setText(Utility.getMoneyFormatted(amount) + " تومان");

        return dialogBuilder.create();
    }
}
