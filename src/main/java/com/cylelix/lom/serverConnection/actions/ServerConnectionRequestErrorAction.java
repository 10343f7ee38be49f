package com.cylelix.lom.serverConnection.actions;

import okhttp3.Response;

/**
 * What to do when a server request failed (kept, for instance, with a pending login while the
 * terms of service are shown).
 */
public abstract class ServerConnectionRequestErrorAction {

    /**
     * @param response the server's answer when it answered with an error, null when the request failed without answer
     * @param message  a message to show to the user, may be null
     * @param e        the failure, may be null
     */
    public abstract void execute(Response response, String message, Exception e);
}
