package com.prilaren.animatedcircleloadingview.exception;

/**
 * Custom exception for states.
 */
public class NullStateListenerException extends RuntimeException {
}
