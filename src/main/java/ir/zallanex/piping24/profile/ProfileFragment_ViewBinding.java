/*
 * Connects ProfileFragment's annotated fields and its click method to the views of an inflated
 * layout, and later undoes that. The constructor looks up each required view by id, checks its
 * type and writes it into the fragment, then wires the top technicians button to
 * topTechniciansClickHandler. unbind nulls those fields and detaches the listener, and it may run
 * only once per binding.
 */
package ir.zallanex.piping24.profile;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.view.InfoBar;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View viewBtnTopTechnicians;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has a different type, and the
    // quoted text names the field in that error.
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", CircleImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtRank = Utils.findRequiredViewAsType(source, R.id.txt_rank, "field 'txtRank'", TextView.class);
    target.infoPointsTotal = Utils.findRequiredViewAsType(source, R.id.info_point_total, "field 'infoPointsTotal'", InfoBar.class);
    target.infoPoints30 = Utils.findRequiredViewAsType(source, R.id.info_point_30, "field 'infoPoints30'", InfoBar.class);
    target.infoPointsFinance = Utils.findRequiredViewAsType(source, R.id.info_point_finance, "field 'infoPointsFinance'", InfoBar.class);
    target.rvSkills = Utils.findRequiredViewAsType(source, R.id.rv_skills, "field 'rvSkills'", RecyclerView.class);
    target.txtRegistratoinDate = Utils.findRequiredViewAsType(source, R.id.txt_registration_date, "field 'txtRegistratoinDate'", TextView.class);
    target.infoTotalIncome = Utils.findRequiredViewAsType(source, R.id.info_total_income, "field 'infoTotalIncome'", InfoBar.class);
    target.infoProjectsCount = Utils.findRequiredViewAsType(source, R.id.info_projects_count, "field 'infoProjectsCount'", InfoBar.class);
    target.infoOffersCount = Utils.findRequiredViewAsType(source, R.id.info_offers_count, "field 'infoOffersCount'", InfoBar.class);
    target.infoAcceptedOffers = Utils.findRequiredViewAsType(source, R.id.info_accepted_offers_count, "field 'infoAcceptedOffers'", InfoBar.class);
    view = Utils.findRequiredView(source, R.id.btn_top_technicians, "method 'topTechniciansClickHandler'");
    // Kept only so unbind can remove the listener later.
    viewBtnTopTechnicians = view;
    // The debouncing listener ignores clicks that come too soon after one another, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.topTechniciansClickHandler();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so the binding stops holding the fragment.
    this.target = null;

    target.ivProfile = null;
    target.txtName = null;
    target.txtRank = null;
    target.infoPointsTotal = null;
    target.infoPoints30 = null;
    target.infoPointsFinance = null;
    target.rvSkills = null;
    target.txtRegistratoinDate = null;
    target.infoTotalIncome = null;
    target.infoProjectsCount = null;
    target.infoOffersCount = null;
    target.infoAcceptedOffers = null;

    // Removing the listener drops the anonymous class that captured the fragment, so the button
    // can no longer call into it.
    viewBtnTopTechnicians.setOnClickListener(null);
    viewBtnTopTechnicians = null;
  }
}
