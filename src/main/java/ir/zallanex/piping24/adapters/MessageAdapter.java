/*
 * Shows Message objects in rows inflated from list_row_message and opens an info dialog when a row
 * is tapped. Binding fills the title and the HTML-rendered body, colours sent rows light gray and
 * received rows light green, and sets bold only for received messages not yet read. The holder's
 * onClick uses the message and the received flag stored by the last bind. For received messages it
 * passes a reply label and an action that opens the general new-message form. It then reports the
 * message id to the MessageReadHandler and clears bold if the message was unread.
 */
package ir.zallanex.piping24.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Message;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.services.MessageReadHandler;
import ir.zallanex.piping24.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Message Adapter is responsible for showing, seen and other messages events in a message row
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private List<Message> messages = new ArrayList<>();
    private MessageReadHandler mMessageReadHandler;

    private Activity mActivity;

    /**
     * The given list is used directly in place of the field's empty initial list; the adapter
     * never copies or changes it.
     */
    public MessageAdapter(Activity activity, List messages, MessageReadHandler messageReadHandler) {
        mActivity = activity;
        this.messages = messages;
        this.mMessageReadHandler = messageReadHandler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_message, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Message message = messages.get(position);
        holder.message = message;
        holder.txtTitle.setText(message.getTitle());
        holder.txtBody.setText(Html.fromHtml(message.getBody()));
        holder.setSentMessage(message.getSender());
        // Inverted from getSender because true there marks a message this user sent; onClick
        // offers a reply only when this flag is true.
        holder.isReceivedMessage = !message.getSender();

        // Bold is applied only to received messages that are not read yet; a recycled row drops it.
        if (!message.getRead() && !message.getSender()) {
            holder.setUnreadMessage();
        } else {
            holder.setReadMessage();
        }

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    /**
     * Being an inner class lets the click handler use the adapter's activity and read handler
     * without holding its own copies.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtTitle;
        public TextView txtBody;
        public Message message;
        public View viewBar;
        public View viewBarLeft;
        public Boolean isReceivedMessage;
        public View mainView;

        public ViewHolder(View v) {
            super(v);

            txtTitle = v.findViewById(R.id.txt_title);
            txtBody = v.findViewById(R.id.txt_body);
            viewBar = v.findViewById(R.id.bar_color);
            viewBarLeft = v.findViewById(R.id.bar_color_left);
            mainView= v;
            //adding click event
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            Runnable runnable =null;
            String btnText =null;
            // For sent messages btnText and runnable stay null, and getInfoDialog receives nulls
            // for both.
            if(isReceivedMessage){
                btnText= MainActivity.getInstance().getResources().getString(R.string.reply);
                runnable= new Runnable() {
                    @Override
                    public void run() {

                        // Reads the title from the view at the moment the reply button runs, and
                        // adds a fixed prefix; the message id links the new form to this message.
                        FragmentsManager.showNewMessageForm("پاسخ به " + txtTitle.getText(),0,message.getId());

                    }
                };

            }


            //showing info dialog
            AlertDialog.Builder builder = Utility.getInfoDialog(mActivity, message.getTitle(), message.getBody(), btnText, runnable);
            if (builder != null) {
                builder.show();
            }

            try {
                // The handler is told about every tap, not only the first; if it throws a
                // JSONException, the font is left unchanged for this tap.
                mMessageReadHandler.onRead(message.getId());

                //removing font style to show that message is read
                if (message.getRead() == false)
                    setReadMessage();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Both branches set a colour, so a reused row always gets the colour for its current
         * message.
         */
        public void setSentMessage(Boolean isSent) {
            if(isSent)
                mainView.setBackgroundColor(MainActivity.getInstance().getResources().getColor(R.color.light_gray));
            else
                mainView.setBackgroundColor(MainActivity.getInstance().getResources().getColor(R.color.green_light));
        }

        public void setUnreadMessage() {
            // Keeps the font family already on each view and only applies the bold style.
            txtTitle.setTypeface(txtTitle.getTypeface(), Typeface.BOLD);
            txtBody.setTypeface(txtBody.getTypeface(), Typeface.BOLD);
        }

        private void setReadMessage() {
            // A null typeface resets to the default family at normal weight, which undoes the bold
            // from setUnreadMessage.
            txtTitle.setTypeface(null, Typeface.NORMAL);
            txtBody.setTypeface(null, Typeface.NORMAL);
        }

    }
}
