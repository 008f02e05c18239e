/*
 * Callback that signals a task has finished, carrying no result.
 */
package co.belrabex.hypersnapsdk.util;

public interface TaskCallback {
	void onComplete();
}
