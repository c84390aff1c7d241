/*
 * Checked exception thrown for an invalid request parameter; it carries a text message.
 */
package com.huawei.cloudservice.helper.exception;

/** A caller passed a parameter the SDK cannot send. */
public class ParamsErrorException extends Exception
{
    public ParamsErrorException(String message)
    {
        super(message);
    }
}
