package com.lorsadex.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An account the server stand-in keeps in memory.
 */
public class Account {
    public String uid;
    public String username;
    public String password;
    public String idCard = "";
    public String bindPhone = "";
    public double paid;
    public final List<JSONObject> reports = new ArrayList<>();
    public final List<JSONObject> adEvents = new ArrayList<>();
}
