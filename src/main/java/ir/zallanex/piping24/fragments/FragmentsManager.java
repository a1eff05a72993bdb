/*
 * Static entry points that open each screen of the app. Most methods build a new fragment, hand it
 * its inputs through setters, decide whether it goes on the back stack, and call show(). Screens
 * with a presenter construct it with the fragment, sometimes also with the user or the shared
 * DataSource from DataProvider. Some do this before show() and some after. Several overloads only
 * fill in defaults and delegate to a fuller version. Back-stack handling differs by screen: most
 * always push, the offer, project and cancel screens push only when the stack already holds
 * something, and the dashboard is never pushed and clears the stack first.
 */
package ir.zallanex.piping24.fragments;

import android.app.Activity;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.cancel.CancelFragment;
import ir.zallanex.piping24.challenge.view.ui.ChallengeFragment;
import ir.zallanex.piping24.challengemonthly.view.ui.MChallengeFragment;
import ir.zallanex.piping24.credit.CreditListFragment;
import ir.zallanex.piping24.credit.CreditListPresenter;
import ir.zallanex.piping24.dashboard.DashboardFragment;
import ir.zallanex.piping24.dashboard.DashboardPresenter;
import ir.zallanex.piping24.data.DataSource;
import ir.zallanex.piping24.entities.Offer;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.entities.Shop;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.faq.view.FaqFragment;
import ir.zallanex.piping24.finalize.FinalizeFragment;
import ir.zallanex.piping24.finalize.FinalizePresenter;
import ir.zallanex.piping24.finance.FinanceFragment;
import ir.zallanex.piping24.finance.FinancePresenter;
import ir.zallanex.piping24.fragments.auth.LoginFragment;
import ir.zallanex.piping24.fragments.auth.VerificationFragment;
import ir.zallanex.piping24.fragments.project.AddCreditFragment;
import ir.zallanex.piping24.fragments.project.OfferListFragment;
import ir.zallanex.piping24.fragments.project.PaymentFragment;
import ir.zallanex.piping24.fragments.project.PaymentListFragment;
import ir.zallanex.piping24.fragments.project.ReportFragment;
import ir.zallanex.piping24.newmessage.NewMessageFragment;
import ir.zallanex.piping24.newmessage.NewMessagePresenter;
import ir.zallanex.piping24.offer.OfferFragment;
import ir.zallanex.piping24.offer.OfferPresenter;
import ir.zallanex.piping24.points.PointsListFragment;
import ir.zallanex.piping24.points.PointsListPresenter;
import ir.zallanex.piping24.profile.ProfileFragment;
import ir.zallanex.piping24.profile.ProfilePresenter;
import ir.zallanex.piping24.project.ProjectFragment;
import ir.zallanex.piping24.projects.ProjectsTabFragment;
import ir.zallanex.piping24.ranking.RankingFragment;
import ir.zallanex.piping24.ranking.RankingPresenter;
import ir.zallanex.piping24.shop.view.ui.ShopFragment;
import ir.zallanex.piping24.shop.view.ui.ShopsListFragment;
import ir.zallanex.piping24.system.DataProvider;
import ir.zallanex.piping24.tutorial.view.TutorialFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A Manager to show fragments in framework.
 */
public class FragmentsManager {
    /**
     * No back-stack flag is set here, so the login fragment keeps whatever default it holds.
     */
    public static void showLogin() {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.show();
    }

    /**
     * The activity and the phone number are both set before show(), so the fragment has them when
     * it is displayed.
     */
    public static void showVerification(String phoneNumber, Activity activity) {
        VerificationFragment mVerificationFragment = new VerificationFragment();
        mVerificationFragment.setActivity(activity);
        mVerificationFragment.setPhoneNumber(phoneNumber);
        mVerificationFragment.show();
    }

    public static void showReport(Project project) {
        ReportFragment reportFragment = new ReportFragment();
        reportFragment.setProject(project);
        reportFragment.show();
    }

    /**
     * The presenter is built with the fragment and the shared DataSource before the project is set
     * and the screen shown.
     */
    public static void showFinalize(Project project) {
        FinalizeFragment finalizeFragment = new FinalizeFragment();
        DataSource dataSource = DataProvider.getDataSource();
        FinalizePresenter presenter = new FinalizePresenter(finalizeFragment, dataSource);
        finalizeFragment.setProject(project);
        finalizeFragment.show();
    }

    public static void showOffer(Offer offer) {
        OfferFragment mOfferFragment = new OfferFragment();
        OfferPresenter mOfferPresenter = new OfferPresenter(mOfferFragment);
        // Pushed only when something is already on the back stack (see getBackStatus), so an offer
        // opened as the very first screen is not itself recorded on the stack.
        mOfferFragment.setAddToBackStack(getBackStatus());
        mOfferFragment.setOffer(offer);
        mOfferFragment.show();
    }

    public static void showPaymentList() {
        PaymentListFragment frag = new PaymentListFragment();
        // The payment screens and the credit charge screen get MainActivity's singleton as their
        // activity and are always pushed.
        frag.setActivity(MainActivity.getInstance());
        frag.setAddToBackStack(true);
        frag.show();
    }

    /**
     * Pays for one or more projects at once; the list is handed to the fragment as given.
     */
    public static void showPayment(List<Project> projects) {
        PaymentFragment frag = new PaymentFragment();
        frag.setProjects(projects);
        frag.setActivity(MainActivity.getInstance());
        frag.setAddToBackStack(true);
        frag.show();
    }

    /**
     * Wraps the single project in a new one-element ArrayList and delegates, so both payment
     * overloads end in the same fragment setup.
     */
    public static void showPayment(Project project) {
        List<Project> projects = new ArrayList<Project>();
        projects.add(project);
        showPayment(projects);
    }

    public static void showProject(Project project) {
        ProjectFragment mProjectFragment = new ProjectFragment();
        mProjectFragment.setProject(project);
        // Same conditional push as showOffer, decided by getBackStatus at the moment of the call.
        mProjectFragment.setAddToBackStack(getBackStatus());
        mProjectFragment.show();
    }

    public static void showCancelFragment(Project project) {
        CancelFragment mCancelFragment = new CancelFragment();
        mCancelFragment.setProject(project);
        // Cancel screen follows the same conditional push rule as the project and offer screens.
        mCancelFragment.setAddToBackStack(getBackStatus());
        mCancelFragment.show();
    }

    public static void showOfferList() {
        OfferListFragment mOfferListFragment = new OfferListFragment();
        mOfferListFragment.setAddToBackStack(true);
        mOfferListFragment.show();
    }

    public static void showMessagesList() {
        MessagesListFragment mMessagesListFragment = new MessagesListFragment();
        mMessagesListFragment.setAddToBackStack(true);
        mMessagesListFragment.show();
    }

    /**
     * Educational messages use their own list fragment but the same always-push rule as the
     * regular message list.
     */
    public static void showEducation() {
        EducationMessagesListFragment fragment = new EducationMessagesListFragment();
        fragment.setAddToBackStack(true);
        fragment.show();
    }

    public static void showDashboard(User user) {
        DashboardFragment dashboardFragment = new DashboardFragment();
        // The dashboard is the root screen: it is never pushed, and clearBackStack is called
        // before show().
        dashboardFragment.setAddToBackStack(false);
        dashboardFragment.clearBackStack();
        // The user may be null (see the no-argument overload); the presenter also gets the shared
        // DataSource.
        DashboardPresenter presenter = new DashboardPresenter(dashboardFragment, user, DataProvider.getDataSource());
        dashboardFragment.show();
    }

    public static void showDashboard() {
        // Opens the dashboard with a null user for the presenter.
        showDashboard(null);
    }

    /**
     * debtAmount, debtStatus and alertView go only to MainActivity's finance dialog, which is
     * requested first; the dashboard is then opened with a null user.
     */
    public static void showDashboardWithFinanceInfo(int debtAmount, boolean debtStatus, boolean alertView) {
        //Show finance dialog
        MainActivity.getInstance().showFinanceStatusDialog(debtAmount, debtStatus, alertView);
        //Go to dashboard
        showDashboard(null);
    }

    /**
     * Projects tabs take the user through a setter rather than through a presenter.
     */
    public static void showProjects(User user) {
        ProjectsTabFragment frag = new ProjectsTabFragment();
        frag.setUser(user);
        frag.setAddToBackStack(true);
        frag.show();
    }

    public static void showPointsList(User user) {
        PointsListFragment frag = new PointsListFragment();
        frag.setAddToBackStack(true);
        frag.show();
        // Here show() runs before the presenter is constructed; the user reaches this screen only
        // through PointsListPresenter.
        PointsListPresenter presenter = new PointsListPresenter(frag, user);
    }

    public static void showProfile(User user) {
        ProfileFragment frag = new ProfileFragment();
        frag.setAddToBackStack(true);
        frag.show();
        // The user argument is not forwarded; ProfilePresenter receives only the fragment.
        ProfilePresenter presenter = new ProfilePresenter(frag);
    }
    public static void showTopTechnicians(User user) {
        RankingFragment frag = new RankingFragment();
        frag.setAddToBackStack(true);
        frag.show();
        // Same show-then-presenter order, with the user passed to RankingPresenter.
        RankingPresenter presenter = new RankingPresenter(frag, user);
    }
    public static void showFinanceStatus() {
        FinanceFragment frag = new FinanceFragment();
        frag.setAddToBackStack(true);
        frag.show();
        DataSource dataSource = DataProvider.getDataSource();
        // The finance presenter gets the shared DataSource rather than a user.
        FinancePresenter presenter = new FinancePresenter(frag, dataSource);
    }

    public static void showNewMessageForm() {
        // Opens the form with an empty summary string.
        FragmentsManager.showNewMessageForm("");
    }

    public static void showNewMessageForm(String summary) {
        NewMessageFragment frag = new NewMessageFragment();
        frag.setAddToBackStack(true);
        frag.show();
        // The summary goes to the presenter, which is created after show().
        NewMessagePresenter presenter = new NewMessagePresenter(frag, summary);
    }

    public static void showNewMessageForm(String summary, int type) {
        NewMessageFragment frag = new NewMessageFragment();
        frag.setAddToBackStack(true);
        frag.show();
        // The type is forwarded as an extra presenter argument.
        NewMessagePresenter presenter = new NewMessagePresenter(frag, summary, type);
    }

    public static void showNewMessageForm(String summary, int type, int id) {
        NewMessageFragment frag = new NewMessageFragment();
        frag.setAddToBackStack(true);
        frag.show();
        // The id is forwarded as well, making this the fullest overload.
        NewMessagePresenter presenter = new NewMessagePresenter(frag, summary, type, id);
    }

    /**
     * Same overload set as showNewMessageForm, but using the fragment and presenter of the
     * newEducationalMessage package.
     */
    public static void showNewEducationMessageForm() {
        FragmentsManager.showNewEducationMessageForm("");
    }

    public static void showNewEducationMessageForm(String summary) {
        // Fully qualified names are required because the simple names clash with the imported
        // newmessage classes.
        ir.zallanex.piping24.newEducationalMessage.NewMessageFragment frag = new ir.zallanex.piping24.newEducationalMessage.NewMessageFragment();
        frag.setAddToBackStack(true);
        frag.show();
        ir.zallanex.piping24.newEducationalMessage.NewMessagePresenter presenter = new ir.zallanex.piping24.newEducationalMessage.NewMessagePresenter(frag, summary);
    }

    public static void showNewEducationMessageForm(String summary, int type) {
        ir.zallanex.piping24.newEducationalMessage.NewMessageFragment frag = new ir.zallanex.piping24.newEducationalMessage.NewMessageFragment();
        frag.setAddToBackStack(true);
        frag.show();
        ir.zallanex.piping24.newEducationalMessage.NewMessagePresenter presenter = new ir.zallanex.piping24.newEducationalMessage.NewMessagePresenter(frag, summary, type);
    }

    public static void showNewEducationMessageForm(String summary, int type, int id) {
        ir.zallanex.piping24.newEducationalMessage.NewMessageFragment frag = new ir.zallanex.piping24.newEducationalMessage.NewMessageFragment();
        frag.setAddToBackStack(true);
        frag.show();
        ir.zallanex.piping24.newEducationalMessage.NewMessagePresenter presenter = new ir.zallanex.piping24.newEducationalMessage.NewMessagePresenter(frag, summary, type, id);
    }

    /**
     * Returns true when BaseFragment reports a non-empty back stack; offer, project and cancel
     * screens use it for their push flag.
     */
    private static boolean getBackStatus() {
        return !BaseFragment.isBackStackEmpty();
    }

    public static void showShopsList() {
        ShopsListFragment fragment = new ShopsListFragment();
        fragment.setAddToBackStack(true);
        fragment.show();
    }

    public static void showShop(Shop shop) {
        ShopFragment shopFragment = new ShopFragment();
        // The shop is set before show() so the screen has it when displayed.
        shopFragment.setShop(shop);
        shopFragment.setAddToBackStack(true);
        shopFragment.show();
    }

    public static void showDailyChallenge() {
        ChallengeFragment challenge = new ChallengeFragment();
        challenge.setAddToBackStack(true);
        challenge.show();
    }

    public static void showMonthlyChallenge() {
        MChallengeFragment mChallenge = new MChallengeFragment();
        mChallenge.setAddToBackStack(true);
        mChallenge.show();
    }

    public static void showTutorial(int id) {
        TutorialFragment tutorial = new TutorialFragment();
        // The id argument is passed to the tutorial as its type.
        tutorial.setType(id);
        tutorial.setAddToBackStack(true);
        tutorial.show();
    }

    public static void showFAQ() {
        FaqFragment faq = new FaqFragment();
        faq.setAddToBackStack(true);
        faq.show();
    }

    public static void showCreditCharge(int credit, int totalCost) {
        AddCreditFragment addCreditFragment = new AddCreditFragment();
        // credit goes to setCredit and totalCost to setDebt, so the charge screen receives both
        // amounts.
        addCreditFragment.setCredit(credit);
        addCreditFragment.setDebt(totalCost);
        addCreditFragment.setActivity(MainActivity.getInstance());
        addCreditFragment.setAddToBackStack(true);
        addCreditFragment.show();
    }

    public static void showCreditList(User user) {
        CreditListFragment f = new CreditListFragment();
        f.setAddToBackStack(true);
        f.show();
        // Presenter created after show(), with the user passed to it.
        CreditListPresenter presenter = new CreditListPresenter(f, user);
    }
}
