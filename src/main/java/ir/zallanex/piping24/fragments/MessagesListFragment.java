/*
 * Lists text messages. When its view is created it binds the layout, shows the activity spinner
 * and requests messages through ProjectService. The response listener then parses them into
 * Message objects and fills a RecyclerView. The send-message button, wired through
 * ButterKnife.bind, leads to sendMessageClicked, which opens the new-message form.
 */
package ir.zallanex.piping24.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Response;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.adapters.MessageAdapter;
import ir.zallanex.piping24.entities.Message;
import ir.zallanex.piping24.services.MessageReadHandler;
import ir.zallanex.piping24.services.MessageServiceImpl;
import ir.zallanex.piping24.services.OrmService;
import ir.zallanex.piping24.services.ProjectService;

import java.util.List;

import org.json.JSONArray;

/**
 * The list arrives asynchronously, so recyclerView has no adapter until a successful response has
 * been handled.
 */
public class MessagesListFragment extends BaseFragment {
    RecyclerView recyclerView;
    /**
     * Taken from the MessageServiceImpl singleton and handed to every adapter built in setData.
     */
    MessageReadHandler mMessageReadHandler;

    public MessagesListFragment() {
        // The title is fixed here, before onCreateView calls setTitle.
        this.fragmentTitle = "\u067e\u06cc\u0627\u0645\u0647\u0627\u06cc \u0645\u0646";
        mMessageReadHandler = MessageServiceImpl.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_messages_list, container, false);
        // Binding attaches the send button's click handler; recyclerView is looked up separately
        // right after.
        ButterKnife.bind(this, v);
        recyclerView = v.findViewById(R.id.rv_messages);
        setTitle();
        MainActivity.getInstance().changeSpinnerStatus(true);
        setData();
        return v;
    }

    private void setData() {
        Response.Listener responseListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    // The spinner is turned off before parsing, so it is hidden even when parsing
                    // fails; request errors go to BaseFragment's getErrorListener instead.
                    MainActivity.getInstance().changeSpinnerStatus(false);
                    // The response is turned into a string and parsed as a JSON array; a body that
                    // is not an array throws, and the catch shows a long error toast.
                    JSONArray jsonArray = new JSONArray(String.valueOf(response));
                    List<Message> messages = OrmService.getInstance().getMessages(jsonArray);
                    MessageAdapter adapter = new MessageAdapter(getActivity(), messages, mMessageReadHandler);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    // The layout manager, animator and adapter are set again on every successful
                    // load, replacing any earlier adapter.
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getMyActivity(), R.string.error_data_loading, Toast.LENGTH_LONG).show();
                }
            }
        };
        ProjectService service = ProjectService.getInstance();
        service.fetchTextMessages(responseListener, getErrorListener());
    }

    /**
     * Package-private so the binding class in this package can call it on click.
     */
    void sendMessageClicked() {
        FragmentsManager.showNewMessageForm();
    }
}
