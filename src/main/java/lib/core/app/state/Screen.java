/*
 * Lists the app's screens, the values that ScreenStack records.
 */
package lib.core.app.state;

public enum Screen {
	LOAD, MAIN, GAME, INFO, SETTINGS, GRAPH, LANGUAGE
}
