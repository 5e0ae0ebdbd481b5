/*
 * A plain holder with no logic, whose fields both start as null.
 */
package lib.screen;

import java.util.List;

import lib.core.app.state.Screen;

/**
 * The screens shown so far, in order, and the one on display.
 */
public class ScreenStack {
	public Screen current;
	public List<Screen> screens;
}
