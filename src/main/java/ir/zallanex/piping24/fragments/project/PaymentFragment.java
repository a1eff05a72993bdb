/*
 * Pays project dues from account credit. setProjects supplies the projects. onCreateView adds one
 * PaymentCard per project, each showing the project's details and an editable amount prefilled
 * with its company income. The pay button sums the card amounts in setPaymentValues and
 * payByCredit sends a deduct request with that sum and a project id. The server's reply decides
 * between a success dialog and an insufficient-credit dialog, and the finance status screen is
 * shown in both cases.
 */
package ir.zallanex.piping24.fragments.project;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.services.BaseService;
import ir.zallanex.piping24.services.ProjectService;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends BaseFragment {

    public PaymentFragment()
    {
        super();
        this.fragmentTitle = MainActivity.getInstance().getString(R.string.pay_title);
        // Created once here; onCreateView refills it with the cards of each new view.
        this.payments = new ArrayList<>();
    }

    Group detailsGroup;
    ImageView iconArrow;
    Button btnPay;

    final int PAYMENT_RESULT = 100;
    List<Project> projects;
    /**
     * Both start at 0; setPaymentValues overwrites them on each press of the pay button.
     */
    int amount,projectId = 0;
    AlertDialog dialogPayment;

    /**
     * Each card keeps its own project and amount field, which setPaymentValues reads in list
     * order.
     */
    List<PaymentCard> payments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.screen("Payment Page");
        View view = inflater.inflate(R.layout.frag_payment,container,false);
        // projects must be set through setProjects before the view is created; a null list throws
        // here. The cards of an earlier view go.
        payments.clear();
        for (Project p: projects) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            PaymentCard pc= new PaymentCard(getActivity(),p);
            payments.add(pc);
            // setMargins takes pixels, so the 16 here is not scaled to screen density.
            params.setMargins(16,16,16,16);

            LinearLayout listContainer = view.findViewById(R.id.list_container);
            // The card was inflated without a parent, so these params decide its width and margins
            // in the container.
            listContainer.addView(pc.cardView, params);
        }

        btnPay = view.findViewById(R.id.btn_payment);
        btnPay.setOnClickListener(s -> {
            try {
                setPaymentValues();
            } catch (NumberFormatException e) {
                Utility.getSnackbarError(this, "اطلاعات به صورت صحیح وارد نشده است").show();
                return;
            }
            payByCredit();
        });

        return view;
    }
    private void  setPaymentValues()
    {
        // Reset so repeated presses do not add up; with cards holding 30000 and 20000 the amount
        // becomes 50000.
        amount = 0;
        for (PaymentCard c: payments) {
            // Empty or non-digit text in any card throws NumberFormatException, which the pay
            // button tells the user, and stops the payment.
            amount += Integer.valueOf(c.txtAmount.getText().toString());
            projectId = c.project.getId();// only the last card's project id is kept
        }

    }
    private void payByCredit()
    {
        // With an amount of 50000 and project id 7 the query becomes "amount=50000&projectId=7".
        String param = "amount=" + amount + "&projectId=" + projectId;
        String url = BaseService.baseUrl + "/credit/deduct?"+param;
        MainActivity.getInstance().changeSpinnerStatus(true);
        Response.Listener listener = response -> {
            MainActivity.getInstance().changeSpinnerStatus(false);
            // The finance status screen is shown before the dialog, whatever the result.
            FragmentsManager.showFinanceStatus();

            String message = null;
            int iconResId = 0;

            // parseBoolean is true only for the text "true" in any case; any other reply,
            // including an empty one, shows the insufficient-credit message.
            if(!Boolean.parseBoolean(response.toString()))//result not success
            {
                message = "پرداخت انجام نشد.\n" +
                        "اعتبار شما کمتر از مبلغ تسویه می باشد.\n" +
                        "لطفاً اعتبار خود را شارژ کنید.";
                iconResId = R.drawable.ic_info_red;
            }
            else
            {
                message = "تراکنش با موفقیت انجام شد";
                iconResId = R.drawable.ic_info_green;
            }

            AlertDialog.Builder resultDialog = Utility.getInfoDialog(MainActivity.getInstance(), "نتیجه پرداخت با اعتبار", message,iconResId,false,null,null,null);
            resultDialog.show();
        };

        ProjectService.getInstance().paymentHandler(url,listener, getErrorListener());
    }
    /**
     * Must be called before the view is created, since onCreateView builds one card per project
     * from this list.
     */
    public void setProjects(List<Project> projects)
    {
        this.projects = projects;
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
        Button btnCard = dialogView.findViewById(R.id.btn_card);
        btnCard.setOnClickListener( y-> {
            showPayment(Project.PAYMENT_CARD);
        });
        Button btnCash = dialogView.findViewById(R.id.btn_cash);
        btnCash.setOnClickListener( y-> {
            showPayment(Project.PAYMENT_CASH);
        });

        TextView txtPrice = dialogView.findViewById(R.id.txt_price);
        txtPrice.setText(Utility.getMoneyFormatted(amount) + " تومان");

        return dialogBuilder.create();
    }

    protected void showPayment(int type) {
    }

    /**
     * Inflates one payment row, fills it from its project and lets the arrow icon show or hide the
     * details group.
     */
    private class PaymentCard
    {
        public View cardView;
        public PaymentCard(Context context,Project project)
        {
            // Inflated with no parent, so the row's own layout params are dropped and the ones
            // given to addView apply.
            this.cardView = LayoutInflater.from(context).inflate(R.layout.list_row_payment,null);
            this.project = project;
            createView();
        }

        TextView txtTitle,txtEmployer,txtAddress,txtStartDate,txtFinishDate,txtIncome;

        /**
         * Read by setPaymentValues; the user may edit it before paying.
         */
        TextInputEditText txtAmount;

        Group detailsGroup;
         ImageView iconArrow;
         Project project;

        private   void createView()
        {
             txtTitle = cardView.findViewById(R.id.txt_title);
             txtEmployer = cardView.findViewById(R.id.txt_employer);
             txtAddress = cardView.findViewById(R.id.txt_address);
             txtStartDate = cardView.findViewById(R.id.txt_date_start);
             txtFinishDate= cardView.findViewById(R.id.txt_date_finish);
             txtIncome = cardView.findViewById(R.id.txt_income);
             txtAmount = cardView.findViewById(R.id.txt_amount);

            iconArrow = cardView.findViewById(R.id.icon_arrow);
            detailsGroup = cardView.findViewById(R.id.group_details);
            iconArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleDetailsView();
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            setData(project);

        }

        private  void setData(Project project)
        {
            txtTitle.setText(project.getName());
            txtEmployer.setText(project.getEmployer());
            txtAddress.setText(project.getAddress());
            txtStartDate.setText(Utility.prettyTime(project.getStartTime(),false));
            txtFinishDate.setText(Utility.prettyTime(project.getFinishedTime(),false));
            String income = "درآمد پروژه " + Utility.getMoneyFormatted(project.getIncome()) +" تومان";
            txtIncome.setText(income);
            // Prefilled with the project's company income, so the pay button works without typing.
            txtAmount.setText(String.valueOf(project.getCompanyIncome()));

        }

        private void toggleDetailsView()
        {
            // The arrow points down while details are hidden and up while they show; the first
            // state comes from the row layout.
            if(detailsGroup.getVisibility() == View.VISIBLE) {
                iconArrow.setImageResource(R.drawable.ic_arrow_down);
                detailsGroup.setVisibility(View.GONE);
            }
            else
            {
                iconArrow.setImageResource(R.drawable.ic_arrow_up);
                detailsGroup.setVisibility(View.VISIBLE);
            }
        }
    }

}
