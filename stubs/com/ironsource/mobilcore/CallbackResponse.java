// Stand-in for IronSource MobileCore's show callback (the stand-in MobileCore shows nothing, so never calls it).
package com.ironsource.mobilcore;

public interface CallbackResponse {

	enum TYPE { INTERSTITIAL_CLOSED }

	void onConfirmation(TYPE type);
}
