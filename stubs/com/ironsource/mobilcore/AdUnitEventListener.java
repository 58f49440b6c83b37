// Stand-in for IronSource MobileCore's ad unit listener (the stand-in MobileCore never fires it).
package com.ironsource.mobilcore;

public interface AdUnitEventListener {

	enum EVENT_TYPE { AD_UNIT_READY, AD_UNIT_NOT_READY }

	void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType);
}
