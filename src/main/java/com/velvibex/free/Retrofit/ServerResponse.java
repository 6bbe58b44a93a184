package com.velvibex.free.Retrofit;

import java.util.List;

/**
 * The server list service's answer: {"status": true, "data": [servers]}.
 */
public class ServerResponse {
    private boolean status;
    private List<Server> data;

    public boolean isStatus() {
        return status;
    }

    public List<Server> getData() {
        return data;
    }
}
