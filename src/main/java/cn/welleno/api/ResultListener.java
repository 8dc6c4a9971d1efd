/*
 * Passed with each login, pay or logout call and stored by CommonGame until the channel answers
 * through one of these two methods.
 */
package cn.welleno.api;

import android.os.Bundle;

/**
 * The answer to one login, pay or logout call. Login success carries "UserId" and "Account", pay
 * success "UserOrder". Failure codes: login 1000 (try again) and 1001 (refused); pay 2003
 * (cancelled), 2004 (failed) and 2005 (bad parameters).
 */
public interface ResultListener {
	void onSuccess(Bundle bundle);

	void onFailure(int code, String msg);
}
