/*
 * Callback that delivers one result of type T to its receiver.
 */
package co.belrabex.hypersnapsdk.util;

public interface ValueCallback<T> {
	void onValue(T value);
}
