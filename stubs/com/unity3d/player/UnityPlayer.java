package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player, which this project does not hold: a plain view for the
 * activity, the player calls that the activity makes, and UnitySendMessage, which prints each
 * message to the game and keeps it for a test to read.
 */
public class UnityPlayer extends View {
	/** Each message as "object.method argument", oldest first. */
	public static final List<String> messages = new ArrayList<String>();

	public UnityPlayer(Context context) {
		super(context);
		setFocusable(true);
	}

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		String line = gameObject + "." + methodName + " " + message;
		System.out.println("Unity <- " + line);
		messages.add(line);
	}

	/**
	 * Always false: the event reaches no engine, unlike Unity's player, which hands input to the
	 * running game.
	 */
	public boolean injectEvent(InputEvent event) {
		return false;
	}

	public void configurationChanged(Configuration newConfig) {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}

	public void lowMemory() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void start() {
	}

	public void stop() {
	}

	public void quit() {
	}
}
