package com.huawei.cloudservice.helper;

import android.os.Handler;
import android.os.Message;

/**
 * Passes message 1 back to its helper and ignores every other message.
 */
class BaseHelperHandler
  extends Handler
{
  final BaseHelper helper;
  
  BaseHelperHandler(BaseHelper paramBaseHelper)
  {
    this.helper = paramBaseHelper;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1: 
      this.helper.handleResponse(paramMessage);
      break;
    default: 
      break;
    }
    super.handleMessage(paramMessage);
  }
}
