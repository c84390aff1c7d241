/*
 * Dispatches BaseHelper's completion messages: what 1 is routed to handleResponse on this
 * handler's thread, and other codes are ignored before default handling.
 */
package com.huawei.cloudservice.helper;

import android.os.Handler;
import android.os.Message;

class BaseHelperHandler
  extends Handler
{
  final BaseHelper helper;
  
  BaseHelperHandler(BaseHelper helper)
  {
    this.helper = helper;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1: 
      this.helper.handleResponse(msg);
      break;
    default: 
      break;
    }
    super.handleMessage(msg);
  }
}
