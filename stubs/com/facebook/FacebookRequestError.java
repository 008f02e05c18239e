// Stand-in for the Facebook SDK's FacebookRequestError (sign-in service): a failed Graph request.
package com.facebook;

/**
 * This class is empty, unlike the Facebook SDK's class, which carries the error code and message.
 */
public class FacebookRequestError {
}
