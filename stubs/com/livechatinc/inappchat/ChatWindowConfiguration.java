/*
 * Stand-in for the live chat service's client (a chat service, not rebuilt here): the chat window
 * only opens a screen that shows the chat configuration; no messages arrive.
 */
package com.livechatinc.inappchat;

import android.os.Bundle;

import java.util.HashMap;

/**
 * A chat configuration: licence, visitor name, group, visitor email and custom session values.
 */
public class ChatWindowConfiguration {

    private final String license;
    private final String visitorName;
    private final String group;
    private final String email;
    private final HashMap<String, String> params;

    public ChatWindowConfiguration(String license, String visitorName, String group, String email, HashMap<String, String> params) {
        this.license = license;
        this.visitorName = visitorName;
        this.group = group;
        this.email = email;
        this.params = params;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("license", license);
        bundle.putString("visitor_name", visitorName);
        bundle.putString("group", group);
        bundle.putString("email", email);
        for (String key : params.keySet()) {
            bundle.putString(key, String.valueOf(params.get(key)));
        }
        return bundle;
    }
}
