/*
 * One method carries every message, naming the target function and its argument as text.
 */
package com.dalravex.gamesdk.base;

/**
 * Receives every message that DalravexSDK sends to the game.
 */
public interface DalravexListener {
	void SendMessage(String functionName, String arg);
}
