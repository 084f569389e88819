package com.valtavo.fastestvpnservice.model.serviceResponse;

import com.google.gson.annotations.SerializedName;
import com.valtavo.fastestvpnservice.model.Server;

// Smart-connect answer of the older (v1) API: the one server to use.
public class SmartServerResponse extends BasicResponse {
    @SerializedName("servers")
    private Server servers;

    public Server getServers() {
        return servers;
    }

    public void setServers(Server servers) {
        this.servers = servers;
    }
}
