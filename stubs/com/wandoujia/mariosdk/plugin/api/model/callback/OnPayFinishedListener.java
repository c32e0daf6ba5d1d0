// Stand-in for the store's sign-in and billing SDK (see api/WandouGamesApi).
package com.wandoujia.mariosdk.plugin.api.model.callback;

import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;

public interface OnPayFinishedListener {
	void onPayFail(PayResult result);

	void onPaySuccess(PayResult result);
}
