package cn.gundam.sdk.shell.exception;

/** Stand-in for the UC game SDK (see cn.uc.gamesdk.UCGameSdk): the call needs an activity. */
public class AliLackActivityException extends Exception {
}
