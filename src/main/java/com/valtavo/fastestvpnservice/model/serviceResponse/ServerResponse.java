package com.valtavo.fastestvpnservice.model.serviceResponse;

import com.google.gson.annotations.SerializedName;
import com.valtavo.fastestvpnservice.model.Server;

import java.util.ArrayList;
import java.util.List;

// Server list answer of the older (v1) API.
public class ServerResponse extends BasicResponse {
    @SerializedName("servers")
    private List<Server> servers = new ArrayList<>();

    public List<Server> getServers() {
        return servers;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }
}
