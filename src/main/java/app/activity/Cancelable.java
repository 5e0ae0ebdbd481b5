/*
 * Work that can be stopped mid-load through its one call, cancelLoad.
 */
package app.activity;

public interface Cancelable {
	void cancelLoad();
}
