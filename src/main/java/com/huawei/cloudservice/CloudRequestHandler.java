/*
 * Callback pair for an SDK request; LoginCallback calls it on the main thread.
 */
package com.huawei.cloudservice;

import android.os.Bundle;

/** Told the outcome of an SDK request: an error, or the result bundle. */
public interface CloudRequestHandler
{
    void onError(ErrorStatus errorStatus);

    void onFinish(Bundle bundle);
}
