package com.huawei.cloudservice.exception;

public class AcctHasNotLoginException
  extends Exception
{
  public AcctHasNotLoginException(String paramString)
  {
    // For example, "user1" gives "user1  has not login", with two spaces.
    super(paramString + "  has not login");
  }
}
