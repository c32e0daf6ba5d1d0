// Stand-in for the store's sign-in and billing SDK (see api/WandouGamesApi).
package com.wandoujia.mariosdk.plugin.api.model.model;

public enum LogoutFinishType {
	LOGOUT_SUCCESS
}
