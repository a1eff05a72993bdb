/*
 * Single callback taking the id of a message that has been read.
 */
package ir.zallanex.piping24.services;

import org.json.JSONException;

public interface MessageReadHandler {

    void onRead(int id) throws JSONException;

}
