package com.cylelix.lom.serverConnection.actions;

import org.json.JSONObject;

/**
 * What to do once a server request succeeded (kept, for instance, with a pending login while the
 * terms of service are shown).
 */
public abstract class ServerConnectionRequestSuccessAction {

    /**
     * @param response the data of the server's answer (its "response" object)
     */
    public abstract void execute(JSONObject response);
}
