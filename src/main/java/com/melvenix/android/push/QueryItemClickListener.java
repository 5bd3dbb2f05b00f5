package com.melvenix.android.push;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Tapping a command on the push debug screen handles it as if the server had pushed it now:
 * OnReceiveMsgService gets {"cmd": the name, "lastUpdateTime": now}.
 */
class QueryItemClickListener implements AdapterView.OnItemClickListener {

    private final ActPushDemoActivity activity;
    private final List<String> commands;

    QueryItemClickListener(ActPushDemoActivity activity, List<String> commands) {
        this.activity = activity;
        this.commands = commands;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject message = new JSONObject();
        try {
            message.put("cmd", commands.get(position))
                    .put("lastUpdateTime", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            return;
        }
        Intent intent = new Intent(activity, OnReceiveMsgService.class);
        intent.putExtra("message", message.toString());
        activity.startService(intent);
    }
}
