/*
 * Turns server JSON into the app's entity objects: users, projects, offers, messages, points,
 * finance reports, credit items, districts, products, version info and cancellation-reason trees.
 * Most fields are read with opt* getters, so a missing field becomes 0, "", false or NaN rather
 * than an error. Numeric timestamps arrive in seconds and are multiplied by 1000 into
 * milliseconds. Methods nest: getInitData builds a user with its active projects, getOffer wraps
 * getProject, and getProject descends into getCancellationCause, which recurses over children.
 * Methods taking a String parse it first and throw JSONException when it is not valid JSON.
 */
package ir.zallanex.piping24.services;

import android.util.Base64;

import ir.zallanex.piping24.entities.CancellationReason;
import ir.zallanex.piping24.entities.CreditItem;
import ir.zallanex.piping24.entities.District;
import ir.zallanex.piping24.entities.FinanceReport;
import ir.zallanex.piping24.entities.Message;
import ir.zallanex.piping24.entities.Offer;
import ir.zallanex.piping24.entities.Point;
import ir.zallanex.piping24.entities.Product;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.entities.Version;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Utility;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrmService extends  BaseService {

    /**
     * Created on the first getInstance call and reused afterwards; the class declares no other
     * fields.
     */
    private static OrmService instance;

    /**
     * Static 'instance' method
     *
     */
    public static OrmService getInstance( ) {
        if (instance == null) {
            instance = new OrmService();
        }
        return instance;
    }

    /**
     * Expects top-level 'user', 'active_projects' and 'constants' members. Besides returning the
     * parsed user, it installs that user as AuthService's authenticated user before returning. The
     * point, districts and products constants are returned as raw JSON under constants_* keys, not
     * turned into entities.
     */
    public Map<String, Object> getInitData(String jsonString) throws JSONException {
        Map<String, Object> params = new HashMap<>();

        JSONObject jsonObj = new JSONObject(jsonString);
        JSONObject userObj = jsonObj.optJSONObject("user");
        JSONArray projectsArray = jsonObj.optJSONArray("active_projects");
        User user = getUser(userObj, projectsArray);
        AuthService.getInstance().setAuthenticatedUser(user);
        params.put("user", user);

        JSONObject constantsObj = jsonObj.optJSONObject("constants");
        JSONObject point = constantsObj.optJSONObject("point");
        JSONArray districts = constantsObj.optJSONArray("districts");
        JSONArray products = constantsObj.optJSONArray("products");
        params.put("constants_point",point);
        params.put("constants_districts",districts);
        params.put("constants_products",products);
        return  params;
    }

    /**
     * Combines the plain user fields with the parsed list of active projects.
     */
    private User getUser(JSONObject userObj, JSONArray projectsArray) {

        User user = getUser(userObj);
        List<Project> projects = getProjects(projectsArray);
        user.setActiveProjects(projects);
        return user;
    }

    /**
     * Absent ints read 0, absent strings "", absent booleans false and absent doubles NaN. The
     * server's 'point' value fills both finance points and last points here; getProfileData later
     * overwrites both from its own data block. registration_date is in seconds, so 90 becomes
     * 90000 ms.
     */
    private User getUser(JSONObject userObj) {
        User user = new User();
        user.setId(userObj.optInt("id"));
        user.setFname(userObj.optString("fname")) ;
        user.setLname(userObj.optString("lname"));
        user.setPhoneNumber(userObj.optString("phone_number"));
        user.setImageProfile(userObj.optString("profile_image"));
        user.setDistrictId(userObj.optInt("district_id"));
        user.setSkillId(userObj.optInt("skill_id"));
        user.setStatus(userObj.optInt("status"));
        user.setProjectsCountLimit(userObj.optInt("projects_count_limit"));
        user.setDebtStatus(userObj.optBoolean("isDebtor"));
        user.setRate(userObj.optDouble("rate"));
        user.setFinancePoints(userObj.optDouble("point"));
        user.setLastPoints(userObj.optDouble("point"));
        user.setRegistrationDate(userObj.optLong("registration_date") * 1000L);

        user.setActiveProjectsCount(userObj.optInt("active_projects_count"));
        user.setAvailableOffersCount(userObj.optInt("available_offers_count"));
        user.setUnreadMessagesCount(userObj.optInt("unread_messages_count"));
        user.setUnreadEducationalMessagesCount(userObj.optInt("unread_educational_messages_count"));

        return user;
    }

    /**
     * The display name joins 'service' and 'short_desc' with a space, so with both missing it is a
     * single space. Each numeric time field is seconds times 1000, and a missing one yields 0. A
     * missing cancellation_reasons object still produces an empty CancellationReason rather than
     * null.
     */
    public Project getProject(JSONObject projectObj) {
        Project project = new Project();
        project.setId(projectObj.optInt("id"));
        String name = projectObj.optString("service");
        name += " " + projectObj.optString("short_desc");
        project.setName(name);
        project.setDescription(projectObj.optString("description"));
        project.setAddress(projectObj.optString("address"));
        project.setDistrict(projectObj.optString("district"));
        project.setEmployer(projectObj.optString("employer_name"));
        project.setPhoneNumber(projectObj.optString("phone_number"));
        project.setPhoneNumber2(projectObj.optString("phone_number2"));
        project.setStartTime(projectObj.optLong("started_at") * 1000L);
        project.setFinishedTime(projectObj.optLong("finish_date") * 1000L);
        project.setAppointmentTime(projectObj.optLong("appointment_date") * 1000L);
        project.setCallTime(projectObj.optLong("call_time") * 1000L);
        project.setArrivedTime(projectObj.optLong("arrived_time") * 1000L);
        project.setTimeRangeStart(projectObj.optString("time_range_start"));
        project.setTimeRangeEnd(projectObj.optString("time_range_end"));
        project.setStatus(projectObj.optInt("status"));
        project.setIncome(projectObj.optInt("income"));
        project.setReport(projectObj.optString("report"));
        project.setCompanyIncome(projectObj.optInt("company_income"));
        project.setPaymentProgress(projectObj.optBoolean("payment_progress"));
        CancellationReason cancellationReason = getCancellationCause(projectObj.optJSONObject("cancellation_reasons"));
        project.setCancellationReason(cancellationReason);
        return project;
    }

    /**
     * Unlike project times, created_at and responded_at are strings parsed by
     * Utility.getTimestamp. responded_at is parsed only when non-empty. Both parses share one try,
     * so a bad created_at leaves both times at 0, and a bad responded_at leaves only that time at
     * 0. The offer's own id is stored as its notification id.
     */
    public Offer getOffer(JSONObject offerObj) {
        Project project = getProject(offerObj.optJSONObject("project"));
        int id = offerObj.optInt("id");
        int status = offerObj.optInt("status");
        long time = 0L;
        long respondedTime = 0L;
        try {
            time = Utility.getTimestamp(offerObj.optString("created_at"));
            if (!offerObj.optString("responded_at").isEmpty()) {
                respondedTime = Utility.getTimestamp(offerObj.optString("responded_at"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Offer offer = new Offer();
        offer.setProject(project);
        offer.setNotificationId(id);
        offer.setStatus(status);
        offer.setTime(time);
        offer.setRespondedTime(respondedTime);

        return offer;
    }

    /**
     * Keeps the array's order; an empty array gives an empty list.
     */
    public List<Project> getProjects(JSONArray projectsArray) {
        List<Project> projects = new ArrayList<>();
        for (int i = 0; i < projectsArray.length(); i++) {
            Project project = getProject(projectsArray.optJSONObject(i));
            projects.add(project);
        }
        return projects;
    }

    public List<Offer> getOffers(JSONArray offersArray) {
        List<Offer> offers = new ArrayList<>();
        for (int i = 0; i < offersArray.length(); i++) {
            Offer offer = getOffer(offersArray.optJSONObject(i));
            offers.add(offer);
        }
        return offers;
    }

    /**
     * Static, unlike the other parsers. Malformed JSON is reported to Analytics and answered with
     * version code 1 and an empty message; valid JSON lacking the fields yields code 0 and an
     * empty message.
     */
    public static Version getVersionCode(String jsonString) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            Analytics.exception("checking update failed. getVersionCode from json. " + e);
            return new Version(1, "");
        }
        int code = jsonObj.optInt("latest_version_code");
        String message = jsonObj.optString("latest_version_info");
        return new Version(code, message);
    }

    public Message getMessage(JSONObject message) {
        return getMessage(message, false);
    }

    /**
     * With decode set, the body is read as Base64 and turned into UTF-8 text, and if that charset
     * were unsupported the raw Base64 string would be kept. Malformed Base64 throws
     * IllegalArgumentException out of this method. A missing id reads 0.
     */
    public Message getMessage(JSONObject jsonObject , boolean decode) {
        String body = jsonObject.optString("body");
        if (decode) {
            byte[] data = Base64.decode(body, Base64.DEFAULT);
            try {
                body = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Message message = new Message();
        message.setId(jsonObject.optInt("id", 0));
        message.setTitle(jsonObject.optString("title"));
        message.setBody(body);
        message.setSender(jsonObject.optBoolean("sender"));
        message.setRead(jsonObject.optBoolean("read_status"));
        return message;
    }

    /**
     * Bodies are taken as sent, without Base64 decoding.
     */
    public List<Message> getMessages(JSONArray jsonArray) {
        List<Message> messages = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Message message = getMessage(jsonArray.optJSONObject(i));
            messages.add(message);
        }
        return messages;
    }


    /**
     * Same parsing as getMessages, also without decoding.
     */
    public List<Message> getEducationalMessages(JSONArray jsonArray) {
        List<Message> messages = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Message message = getMessage(jsonArray.optJSONObject(i));
            messages.add(message);
        }
        return messages;
    }



    public List<Point> getPoints(JSONArray jsonArray) {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Point point = getPoint(jsonArray.optJSONObject(i));
            points.add(point);
        }
        return points;
    }

    /**
     * Missing numeric fields default to 0, and activity_date is seconds turned into milliseconds,
     * or 0 when absent.
     */
    public Point getPoint(JSONObject jsonObject) {
        Point point = new Point();
        point.setId(jsonObject.optInt("id",0));
        point.setValue(jsonObject.optDouble("point",0));
        point.setProjectId(jsonObject.optInt("project_id",0));
        point.setType(jsonObject.optInt("type", 0));
        long date = 0L;
        try {
            date = jsonObject.optLong("activity_date") * 1000L;
        } catch (Exception ignored) { }
        point.setActivityDate(date);
        return point;
    }

    /**
     * Parses a user, then its skill names, then a 'data' block of statistics, so 'skills' and
     * 'data' are expected. projects_count is read with getInt, so its absence throws
     * JSONException, while the other statistics default. finance_points and last_points replace
     * the values getUser took from 'point'.
     */
    public User getProfileData(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        JSONObject userObj = jsonObject.optJSONObject("user");
        User user = getUser(userObj);

        JSONArray skills = jsonObject.optJSONArray("skills");
        List<String> skillNames = new ArrayList<>();
        for (int i = 0; i < skills.length(); i++) {
            String name = skills.getString(i);
            skillNames.add(name);
        }
        user.setSkills(skillNames);

        JSONObject data = jsonObject.optJSONObject("data");
        user.setProjectsCount(data.getInt("projects_count"));
        user.setTotalIncome(data.optInt("total_income"));
        user.setOffersCount(data.optInt("total_offers"));
        user.setAcceptedOfferCount(data.optInt("accepted_offers"));
        user.setRank(data.optInt("rank"));
        user.setFinancePoints(data.optDouble("finance_points"));
        user.setTotalPoints(data.optDouble("total_points"));
        user.setLastPoints(data.optDouble("last_points"));
        user.setTechniciansCount(data.optInt("technicians_count"));

        return user;
    }

    /**
     * The whole string is one array of user objects; getJSONObject throws JSONException when an
     * element is not an object. Active projects are not filled in.
     */
    public List<User> getTechnicians(String jsonString) throws JSONException {
        List<User> technicians = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(jsonString);
        for (int i = 0; i < jsonArray.length(); i++) {
           User technician = getUser(jsonArray.getJSONObject(i));
           technicians.add(technician);
        }
        return technicians;
    }


    /**
     * The server's is_restricted flag becomes the report's debt status; amounts default to 0.
     */
    public FinanceReport getFinanceReport(String jsonString) throws JSONException {
        FinanceReport report = new FinanceReport();

        JSONObject object = new JSONObject(jsonString);
        report.setCredit(object.optInt("credit"));
        report.setDebt(object.optInt("debt_amount"));
        report.setTodayIncome(object.optInt("income_day"));
        report.setWeekIncome(object.optInt("income_week"));
        report.setMonthIncome(object.optInt("income_month"));
        report.setTotalIncome(object.optInt("income_total"));
        report.setLastMonthIncome(object.optInt("income_last_month"));
        report.setActiveDays(object.optInt("days_month"));
        report.setLastMonthActiveDays(object.optInt("days_last_month"));
        report.setDebtStatus(object.optBoolean("is_restricted"));
        return report;
    }

    /**
     * The top-level counters are set after getUser, so they replace the same counters read from
     * the user object.
     */
    public User getDashboardData(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        JSONObject userObj = jsonObject.optJSONObject("user");
        User user = getUser(userObj);

        user.setAvailableOffersCount(jsonObject.optInt("available_offers_count"));
        user.setActiveProjectsCount(jsonObject.optInt("active_projects_count"));
        user.setUnreadMessagesCount(jsonObject.optInt("unread_messages_count"));
        user.setUnreadEducationalMessagesCount(jsonObject.optInt("unread_educational_messages_count"));

        return user;
    }

    /**
     * The string is a bare array; each element must be an object, or getJSONObject throws.
     */
    public List<District> getDistricts(String jsonString) throws JSONException {
        List<District> districts = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(jsonString);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            int id = obj.optInt("id");
            String name = obj.optString("district_name");
            District district = new District(id, name);
            districts.add(district);
        }
        return districts;
    }

    /**
     * Same shape as getDistricts, with the name read from 'name'.
     */
    public List<Product> getProducts(String jsonString) throws JSONException {
        List<Product> products = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(jsonString);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            int id = obj.optInt("id");
            String name = obj.optString("name");
            Product product = new Product(id, name);
            products.add(product);
        }
        return products;
    }
    /**
     * Keeps the array's order; an empty array gives an empty list.
     */
    public List<CreditItem> getCreditItems(JSONArray jsonArray ){
        List<CreditItem> creditItems = new ArrayList<>();
        for (int index=0; index<jsonArray.length();index++){
            JSONObject creditItem = jsonArray.optJSONObject(index);
            creditItems.add(getCreditItem(creditItem));
        }
        return creditItems;
    }

    /**
     * The running balance comes from 'credit' and becomes the item's total; 'time' is seconds
     * turned into milliseconds.
     */
    public CreditItem getCreditItem(JSONObject creditItem){
        CreditItem item = new CreditItem();
        item.setId(creditItem.optInt("id",0));
        item.setAmount(creditItem.optInt("amount",0));
        item.setTotal(creditItem.optInt("credit",0));
        item.setAdminId(creditItem.optInt("admin_id",0));
        item.setDescription(creditItem.optString("description",""));
        item.setCreatedAt(creditItem.optLong("time", 0) * 1000L);
        return item;
    }

    /**
     * A null object yields a reason with only default fields, which is what getProject gets when
     * no reasons are sent. Children are parsed by getCancellationCauses, which calls back here, so
     * the result mirrors the JSON tree to any depth.
     */
    public CancellationReason getCancellationCause(JSONObject object) {
        CancellationReason reason=new CancellationReason();
        if (object==null)
            return reason;
            reason.setId(object.optInt("id"));
            reason.setType(object.optString("type"));
            reason.setLabel(object.optString("label"));
            reason.setRequired(object.optBoolean("required"));
            reason.setChildren(getCancellationCauses(object.optJSONArray("children")));
        return reason;
    }

    /**
     * A missing array gives an empty list, and a non-object element becomes an empty reason
     * because optJSONObject yields null for it.
     */
    public List<CancellationReason> getCancellationCauses(JSONArray array){
        List<CancellationReason> cancellationReasons=new ArrayList<>();
        if (array==null)
            return cancellationReasons;
        for (int i=0 ; i<array.length();i++){
           cancellationReasons.add(getCancellationCause(array.optJSONObject(i)));
        }
        return cancellationReasons;
    }
}
