/*
 * Receives each task's result as Object; implementers cast it back to the type they expect.
 */
package jp.co.solnevan.mtl.happyballoon.task;

public interface AsyncTaskCallback {
	void onFinishTask(Object result);
}
