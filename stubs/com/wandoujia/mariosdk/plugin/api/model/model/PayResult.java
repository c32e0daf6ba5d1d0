// Stand-in for the store's sign-in and billing SDK (see api/WandouGamesApi).
package com.wandoujia.mariosdk.plugin.api.model.model;

public class PayResult {
}
