/*
 * Connects a FinanceFragment to its inflated layout. The constructor assigns the nine info bar
 * fields by resource id and attaches click listeners to three buttons, each of which calls one of
 * the fragment's click methods. The button views are kept in fields so unbind can detach their
 * listeners and drop every reference. Unbind may run only once per binding.
 */
package ir.zallanex.piping24.finance;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.view.InfoBar;

public class FinanceFragment_ViewBinding implements Unbinder {
  private FinanceFragment target;

  /**
   * Held only so unbind can clear the payment button's listener; the two fields below do the same
   * for the credit-history and credit buttons.
   */
  private View view2131296318;

  private View view2131296312;

  private View view2131296311;

  public FinanceFragment_ViewBinding(final FinanceFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id, or a view that is not an InfoBar, makes the lookup
    // throw with the quoted field name in its message.
    target.infoDayIncome = Utils.findRequiredViewAsType(source, R.id.info_income_day, "field 'infoDayIncome'", InfoBar.class);
    target.infoWeekIncome = Utils.findRequiredViewAsType(source, R.id.info_income_week, "field 'infoWeekIncome'", InfoBar.class);
    target.infoMonthIncome = Utils.findRequiredViewAsType(source, R.id.info_income_month_current, "field 'infoMonthIncome'", InfoBar.class);
    target.infoPreviousMonthIncome = Utils.findRequiredViewAsType(source, R.id.info_income_month_previous, "field 'infoPreviousMonthIncome'", InfoBar.class);
    target.infoTotalIncome = Utils.findRequiredViewAsType(source, R.id.info_income_total, "field 'infoTotalIncome'", InfoBar.class);
    target.infoMonthActiveDays = Utils.findRequiredViewAsType(source, R.id.info_active_month_current, "field 'infoMonthActiveDays'", InfoBar.class);
    target.infoPreviousMonthActiveDays = Utils.findRequiredViewAsType(source, R.id.info_active_month_previous, "field 'infoPreviousMonthActiveDays'", InfoBar.class);
    target.infodebt = Utils.findRequiredViewAsType(source, R.id.info_debt_info, "field 'infodebt'", InfoBar.class);
    target.infoCredit = Utils.findRequiredViewAsType(source, R.id.info_credit_info, "field 'infoCredit'", InfoBar.class);
    view = Utils.findRequiredView(source, R.id.btn_payment, "method 'paymentClicked'");
    view2131296318 = view;
    // The debouncing listener drops further clicks until the main thread re-enables it after the
    // click it handled, so a rapid double tap calls paymentClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.paymentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_credit_history, "method 'CreditListClicked'");
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.CreditListClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_credit, "method 'creditClicked'");
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.creditClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FinanceFragment target = this.target;
    // A second unbind throws because the first one nulled target. Target is cleared before the
    // fields, so the check still holds if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoDayIncome = null;
    target.infoWeekIncome = null;
    target.infoMonthIncome = null;
    target.infoPreviousMonthIncome = null;
    target.infoTotalIncome = null;
    target.infoMonthActiveDays = null;
    target.infoPreviousMonthActiveDays = null;
    target.infodebt = null;
    target.infoCredit = null;

    // Removing the listeners means the buttons no longer call into the fragment after unbinding.
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
    view2131296312.setOnClickListener(null);
    view2131296312 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
  }
}
