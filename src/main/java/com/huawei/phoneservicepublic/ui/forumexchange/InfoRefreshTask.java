/*
 * Runnable wrapping the activity's user-info fetch so the fetch can be posted to, and cancelled
 * on, a handler.
 */
package com.huawei.phoneservicepublic.ui.forumexchange;

public final class InfoRefreshTask implements Runnable {

    final ForumExchangeActivity activity;

    public InfoRefreshTask(ForumExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.fetchUserInfo();
    }
}
