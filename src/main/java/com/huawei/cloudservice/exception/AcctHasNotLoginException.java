/*
 * A checked exception whose message is the account name followed by "has not login".
 */
package com.huawei.cloudservice.exception;

public class AcctHasNotLoginException
  extends Exception
{
  public AcctHasNotLoginException(String accountName)
  {
    super(accountName + "  has not login");
  }
}
