/*
 * Lists educational messages. onCreateView turns on the MainActivity spinner and requests the
 * messages through ProjectService. The response listener parses them into Message objects and
 * fills the RecyclerView with an adapter that reports reads to the shared read handler. Failed
 * requests go to the base error listener, which shows a toast and turns the spinner off. The send
 * button opens the new-message form.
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
import ir.zallanex.piping24.adapters.EducationalMessageAdapter;
import ir.zallanex.piping24.entities.Message;
import ir.zallanex.piping24.services.EducationalMessageServiceImpl;
import ir.zallanex.piping24.services.MessageReadHandler;
import ir.zallanex.piping24.services.OrmService;
import ir.zallanex.piping24.services.ProjectService;

import java.util.List;

import org.json.JSONArray;

public class EducationMessagesListFragment extends BaseFragment {
    RecyclerView recyclerView;
    MessageReadHandler mMessageReadHandler;
    public EducationMessagesListFragment() {
        fragmentTitle = "آموزش";
        // The read handler is the shared service singleton, fetched once per fragment instance and
        // passed to each adapter.
        mMessageReadHandler = EducationalMessageServiceImpl.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_educational_messages_list, container, false);
        ButterKnife.bind(this, view);
        // The response listener uses this field, so it is assigned before setData starts the
        // request; the binding only wires the send button.
        recyclerView = view.findViewById(R.id.rv_messages);
        setTitle();
        MainActivity.getInstance().changeSpinnerStatus(true);
        setData();
        return view;
    }

    private void setData() {
        Response.Listener responseListener = new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                try{
                    // The spinner is turned off first, so it is cleared even when parsing fails
                    // and the toast below is shown instead.
                    MainActivity.getInstance().changeSpinnerStatus(false);

                    // The result is turned into text with String.valueOf and must be a JSON array;
                    // a JSON object or any other text throws and ends in the error toast.
                    JSONArray data = new JSONArray(String.valueOf(result));
                    OrmService ormService = OrmService.getInstance();
                    List<Message> educationalMessages = ormService.getEducationalMessages(data);

                    // Each response builds a new adapter and layout manager, replacing whatever
                    // the list showed before.
                    EducationalMessageAdapter adapter = new EducationalMessageAdapter(getActivity(), educationalMessages, mMessageReadHandler);
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getMyActivity(), R.string.error_data_loading, Toast.LENGTH_LONG).show();
                }
            }
        };

        ProjectService.getInstance().fetchEducationalMessages(responseListener, getErrorListener());
    }

    void sendMessageClicked(){
        FragmentsManager.showNewEducationMessageForm();
    }
}
