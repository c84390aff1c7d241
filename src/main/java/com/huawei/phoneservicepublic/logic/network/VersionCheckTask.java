/*
 * A Thread that fetches the CheckEx reply through the connector, buffers it, parses the component
 * list into a fresh map, and publishes that map and the checking flag back on the manager.
 * cancel() only sets a flag, so the request still runs to the end, but its results are dropped.
 */
package com.huawei.phoneservicepublic.logic.network;

import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import com.huawei.phoneservicepublic.logic.update.info.AppInfo;

/**
 * Sends the CheckEx request and stores the offered components in the manager. The handler gets 1
 * when the server answered status "0", 2 for any other status and 7 when the request failed;
 * nothing once cancelled.
 */
final class VersionCheckTask extends Thread {
    private final AppUpdateManager manager;
    private final ServerConnector connector;
    private final Handler handler;
    /**
     * volatile so that a cancel() call from another thread is seen by run().
     */
    private volatile boolean cancelled = false;

    VersionCheckTask(AppUpdateManager manager, ServerConnector connector, Handler handler) {
        this.manager = manager;
        this.connector = connector;
        this.handler = handler;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        // 7 remains when the connector returns null, the same as when an exception is thrown.
        int what = 7;
        try {
            ByteArrayOutputStream reply = connector.requestCheckEx();
            if (reply != null) {
                InputStream in = UpdateTools.stripBom(new ByteArrayInputStream(reply.toByteArray()));
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                // The map is filled completely before it is assigned to the manager.
                Map<Integer, AppInfo> infos = new HashMap<Integer, AppInfo>();
                String status = UpdateTools.parseComponentList(body.toString("UTF-8"), infos);
                if (!cancelled) {
                    // A check cancelled during parsing leaves the manager's previous map in place.
                    manager.appInfos = infos;
                }
                what = "0".equals(status) ? 1 : 2;
            }
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught too, so a parse failure still sends 7 to the handler
            // instead of ending the thread silently.
            what = 7;
        } finally {
            // a cancelled check leaves the flag to the check that replaced it
            if (!cancelled) {
                manager.checking = false;
                handler.sendEmptyMessage(what);
            }
        }
    }
}
