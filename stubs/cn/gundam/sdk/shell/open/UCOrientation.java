package cn.gundam.sdk.shell.open;

/** Stand-in for the UC game SDK (see cn.uc.gamesdk.UCGameSdk): the screen orientation of the SDK's own pages. */
public enum UCOrientation {
	LANDSCAPE, PORTRAIT
}
