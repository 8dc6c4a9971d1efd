package cn.gundam.sdk.shell.even;

/** Stand-in for the UC game SDK (see cn.uc.gamesdk.UCGameSdk): an object whose @Subscribe methods take the SDK's events. */
public abstract class SDKEventReceiver {
}
