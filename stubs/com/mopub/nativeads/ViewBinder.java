// Stand-in for MoPub's ViewBinder: which layout a native ad is shown in (the other ids are taken but not needed,
// as no ad ever loads).
package com.mopub.nativeads;

public class ViewBinder {

	final int layoutId;

	private ViewBinder(int layoutId) {
		this.layoutId = layoutId;
	}

	public static class Builder {

		private final int mLayoutId;

		public Builder(int layoutId) {
			mLayoutId = layoutId;
		}

		public Builder iconImageId(int id) {
			return this;
		}

		public Builder mainImageId(int id) {
			return this;
		}

		public Builder titleId(int id) {
			return this;
		}

		public Builder textId(int id) {
			return this;
		}

		public Builder callToActionId(int id) {
			return this;
		}

		public ViewBinder build() {
			return new ViewBinder(mLayoutId);
		}
	}
}
