/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request.data;

/** The stored service token is missing or the server no longer accepts it. */
public class TokenInvalidatedException extends Exception
{
    public TokenInvalidatedException(String message)
    {
        super(message);
    }
}
