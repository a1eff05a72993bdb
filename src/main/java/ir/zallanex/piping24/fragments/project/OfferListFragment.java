/*
 * Shows the received offers. onCreateView turns the spinner on and fetches messages through
 * ProjectService. The response listener sets up a RecyclerView with an empty OfferAdapter, parses
 * the response as a JSON array, and passes it to setData. setData converts it to Offer objects
 * through OrmService, then either fills the adapter or shows a dialog that no offers exist. With
 * offers present, a dialog also warns users whom UserService reports as not assignable. Each
 * resume removes the cached "my_offer" entry.
 */
package ir.zallanex.piping24.fragments.project;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.adapters.OfferAdapter;
import ir.zallanex.piping24.entities.Offer;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.services.AuthService;
import ir.zallanex.piping24.services.OrmService;
import ir.zallanex.piping24.services.ProjectService;
import ir.zallanex.piping24.services.UserService;
import ir.zallanex.piping24.utilities.Cache;
import ir.zallanex.piping24.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OfferListFragment extends BaseFragment {

    public OfferListFragment()
    {
        super();
        this.fragmentTitle = "لیست آدرسهای دریافتی";
    }


    OfferAdapter mAdapter;
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_offers_list,container,false);
        setTitle();

        MainActivity.getInstance().changeSpinnerStatus(true);
        Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                try {
                    // The spinner is turned off first, so a failure later in this block does not
                    // leave it spinning.
                    MainActivity.getInstance().changeSpinnerStatus(false);

                    recyclerView = view.findViewById(R.id.rv_offers);

                    // The adapter starts empty and must exist before setData runs, since setData
                    // only updates it.
                    mAdapter = new OfferAdapter(new ArrayList<>());
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);

                    // String.valueOf lets the response be parsed whether it arrives as a String or
                    // as a JSON object; a parse failure is only logged and leaves the list empty.
                    JSONArray data = new JSONArray(String.valueOf(response));
                    setData(data);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };


        ProjectService.getInstance().fetchMessages(listener,getErrorListener());

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens, so the "my_offer" entry
        // never outlives a visit to this list.
        Cache.remove("my_offer");
    }
    private  void setData(JSONArray data)
    {
        List<Offer> offers = OrmService.getInstance().getOffers(data);

        if(offers.size() > 0)
        {
            mAdapter.updateOffersList(offers);
            // The warning is checked only when offers exist, using the user returned by
            // AuthService.
            if(!UserService.getInstance().isUserAssignable(AuthService.getInstance().getAuthenticatedUser()))
            {
                //show some disability info
                String message  = "شما نمیتوانید پروژه دیگری انتخاب کنید\r\n" +
                        "تعداد پروژه های فعال شما به حد مجاز رسیده است و یا بدهکاری شما بیش از حد مجاز است!";
                Utility.getInfoDialog(getMyActivity(),"",message,true).show();
            }
        }
        else
        {
            // With no offers the adapter stays empty and only this dialog is shown.
            String message  = "هیچ پیشنهاد کاری نداشته اید";
            Utility.getInfoDialog(getMyActivity(),"پیامها",message).show();

        }
    }
}
