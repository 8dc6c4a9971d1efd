package com.nearme.game.sdk.callback;

/** Stand-in for the OPPO game-center SDK (see GameCenterSDK): the user confirmed exit. */
public interface GameExitCallback {
	void exitGame();
}
