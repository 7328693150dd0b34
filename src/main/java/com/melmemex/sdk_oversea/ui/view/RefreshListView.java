/*
 * Turns a ListView into one with a pull-down header that asks a listener to refresh and a pull-up
 * footer that asks it for more items. One state field drives both. Touches move it between DONE,
 * PULL_To_REFRESH, RELEASE_To_REFRESH and LOADING, and each change is drawn by the header or
 * footer redraw method. Scroll callbacks decide which of the two a gesture drives: the header when
 * the first row is at the top, the footer when the end is in view and setHasMore(true) was called.
 * After a release the listener runs, and the list stays in LOADING until the caller invokes
 * onRefreshComplete or onGetMoreComplete.
 */
package com.melmemex.sdk_oversea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.util.Logger;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Finger travel is divided by this before it is compared with or applied to the header or
	 * footer height, so the view moves a third as far as the drag.
	 */
	private static final int RATIO = 3;
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int DONE = 2;
	private static final int LOADING = 3;
	private LinearLayout mHeaderLinearLayout, mRefreshTipLinearLayout;
	private ImageView mHeaderPullDownImageView, mShadeDividerImageView;
	/**
	 * mState is shared by header and footer. mHeaderHeight and mFooterHeight are the natural
	 * heights measured in init, used both as the pull threshold and as the negative padding that
	 * hides each view. mTotalItemCount is the last total seen in onScroll.
	 */
	private int mHeaderHeight, mState, mTotalItemCount, mFooterHeight;
	private LinearLayout mFooterLinearLayout;
	private ImageView mFooterDownImageView;
	private TextView mHeaderTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterTextView;
	private RotateAnimation mAnimation, mReverseAnimation;
	/**
	 * Set once the start Y of the current gesture is stored, and cleared on ACTION_UP.
	 */
	private boolean isRecored;
	private boolean hasMore;
	private boolean canGetMore;
	/**
	 * Set when the state enters RELEASE_To_REFRESH, so that dropping back to PULL_To_REFRESH plays
	 * the reverse arrow rotation once.
	 */
	private boolean isBack;
	/**
	 * True only while the first visible item is position 0, and false after init; it routes
	 * touches to the header logic.
	 */
	private boolean isRefreshable;
	private RefreshListener mRefreshListener;
	/**
	 * The caller's scroll listener; the view registers itself with the superclass and forwards
	 * each callback here.
	 */
	private OnScrollListener mOnScrollListener;
	private float mStartY;
	private Context mContext;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * Redraws the footer for mState. DONE collapses it with a negative bottom padding equal to its
	 * height and hides it; LOADING restores zero padding and shows the progress bar in place of
	 * the arrow.
	 */
	private void changeFooterViewByState() {
		switch (mState) {
		case RELEASE_To_REFRESH:
			Logger.log("RELEASE_To_REFRESH");
			mFooterDownImageView.setVisibility(View.VISIBLE);
			mFooterDownImageView.clearAnimation();
			mFooterDownImageView.startAnimation(mAnimation);
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterTextView.setText(ResourceStringResolver.getString(mContext, "RefreshListView_5"));
			break;
		case PULL_To_REFRESH:
			Logger.log("PULL_To_REFRESH");
			mFooterLinearLayout.setVisibility(View.VISIBLE);
			mFooterDownImageView.setVisibility(View.VISIBLE);
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterTextView.setText(ResourceStringResolver.getString(mContext, "RefreshListView_2"));
			if (isBack) {
				isBack = false;
				mFooterDownImageView.clearAnimation();
				mFooterDownImageView.startAnimation(mReverseAnimation);
			}
			break;
		case DONE:
			Logger.log("DONE");
			mFooterLinearLayout.setPadding(0, 0, 0, -1 * mFooterHeight);
			mFooterLinearLayout.setVisibility(View.GONE);
			break;
		case LOADING:
			Logger.log("LOADING");
			mFooterLinearLayout.setPadding(0, 0, 0, 0);
			mFooterDownImageView.clearAnimation();
			mFooterDownImageView.setVisibility(View.GONE);
			mFooterProgressBar.setVisibility(View.VISIBLE);
			mFooterTextView.setText(ResourceStringResolver.getString(mContext, "RefreshListView_6"));
			break;
		}
	}

	/**
	 * Header counterpart of the footer redraw, except that the inner tip layout is shifted by a
	 * negative top padding; DONE also resets the arrow image and the tip text.
	 */
	private void changeHeaderViewByState() {
		switch (mState) {
		case RELEASE_To_REFRESH:
			mHeaderPullDownImageView.setVisibility(View.VISIBLE);
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderPullDownImageView.clearAnimation();
			mHeaderPullDownImageView.startAnimation(mAnimation);
			mHeaderTextView.setText(ResourceStringResolver.getString(mContext, "RefreshListView_3"));
			break;
		case PULL_To_REFRESH:
			mHeaderLinearLayout.setVisibility(View.VISIBLE);
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderPullDownImageView.setVisibility(View.VISIBLE);
			mHeaderTextView.setText(ResourceStringResolver.getString(mContext, "RefreshListView_1"));
			if (isBack) {
				isBack = false;
				mHeaderPullDownImageView.clearAnimation();
				mHeaderPullDownImageView.startAnimation(mReverseAnimation);
			}
			break;
		case DONE:
			mHeaderLinearLayout.setVisibility(View.GONE);
			mRefreshTipLinearLayout.setPadding(0, -1 * mHeaderHeight, 0, 0);
			mHeaderPullDownImageView.clearAnimation();
			mHeaderPullDownImageView.setImageResource(getResId("lib_download_tip_icon", "drawable"));
			mHeaderTextView.setText(ResourceStringResolver.getString(mContext, "RefreshListView_1"));
			break;
		case LOADING:
			mRefreshTipLinearLayout.setPadding(0, 0, 0, 0);
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mHeaderPullDownImageView.clearAnimation();
			mHeaderPullDownImageView.setVisibility(View.GONE);
			mHeaderTextView.setText(ResourceStringResolver.getString(mContext, "RefreshListView_4"));
			break;
		}
	}

	/**
	 * Footer drag: the distance is mStartY minus the current Y, so it grows as the finger moves
	 * up. Example with mFooterHeight 60: a 90 px upward drag gives 30, under 60, so the state is
	 * PULL_To_REFRESH with bottom padding -60 + 30 = -30. At 180 px the quotient reaches 60, so
	 * the state is RELEASE_To_REFRESH with padding 0.
	 */
	private void getMoreTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			Logger.log("ACTION_DOWN");
			if (!isRecored) {
				isRecored = true;
				mStartY = (int) event.getY();
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			Logger.log("ACTION_MOVE");
			int tempY = (int) event.getY();
			// Records the start here when ACTION_DOWN was not routed to this method, for example
			// when the end of the list came into view mid-gesture.
			if (!isRecored) {
				isRecored = true;
				mStartY = tempY;
			}
			// Moves are ignored while LOADING, so a new request cannot start until
			// onGetMoreComplete runs.
			if (mState != LOADING && isRecored) {
				if (mState == RELEASE_To_REFRESH) {
					// Keeps the last row selected so the list stays at its end while the footer
					// grows.
					setSelection(mTotalItemCount - 1);
					if (((mStartY - tempY) / RATIO < mFooterHeight) && (mStartY - tempY) > 0) {
						mState = PULL_To_REFRESH;
						changeFooterViewByState();
					} else if (mStartY - tempY <= 0) {
						mState = DONE;
						changeFooterViewByState();
					}
				}
				if (mState == PULL_To_REFRESH) {
					setSelection(mTotalItemCount - 1);
					if ((mStartY - tempY) / RATIO >= mFooterHeight) {
						mState = RELEASE_To_REFRESH;
						isBack = true;
						changeFooterViewByState();
					} else if (mStartY - tempY <= 0) {
						mState = DONE;
						changeFooterViewByState();
					}
				}
				// Each check sees the state set by the ones above it, so a single move can go from
				// DONE to PULL_To_REFRESH and then get its padding set.
				if (mState == DONE) {
					if (mStartY - tempY > 0) {
						mState = PULL_To_REFRESH;
						changeFooterViewByState();
					}
				}
				if (mState == PULL_To_REFRESH) {
					mFooterLinearLayout.setPadding(0, 0, 0, (int) (-1 * mFooterHeight + (mStartY - tempY) / RATIO));
				}
				if (mState == RELEASE_To_REFRESH) {
					mFooterLinearLayout.setPadding(0, 0, 0, (int) ((mStartY - tempY) / RATIO - mFooterHeight));
				}
			}
			break;
		}
		// Only a release past the threshold starts loading; a shorter pull collapses the footer.
		case MotionEvent.ACTION_UP: {
			Logger.log("ACTION_UP");
			if (mState != LOADING) {
				if (mState == PULL_To_REFRESH) {
					mState = DONE;
					changeFooterViewByState();
				}
				if (mState == RELEASE_To_REFRESH) {
					mState = LOADING;
					changeFooterViewByState();
					onGetMore();
				}
			}
			// Reset on every release, even while LOADING, so the next gesture records a fresh
			// start.
			isRecored = false;
			isBack = false;
			break;
		}
		}
	}

	/**
	 * Looks up a resource by name in the app's own package; getIdentifier returns 0 when the name
	 * is not found.
	 */
	private int getResId(String name, String type) {
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}

	private void hideShadeDivider() {
		mShadeDividerImageView.setVisibility(View.GONE);
	}

	/**
	 * Measures a view that has no parent yet so its natural height can be read. Width comes from
	 * its layout params with no parent limit. Height is exact when a positive size is set and
	 * unspecified otherwise, which lets wrap_content report its full height. Missing params
	 * default to match-parent width and wrap-content height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private void onGetMore() {
		if (mRefreshListener != null) {
			mRefreshListener.more();
		}
	}

	private void onRefresh() {
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	/**
	 * Header drag, mirroring the footer logic: the distance is the current Y minus mStartY,
	 * positive when pulling down, and the tip layout's top padding becomes distance / RATIO minus
	 * mHeaderHeight.
	 */
	private void refreshTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!isRecored) {
				isRecored = true;
				mStartY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			int tempY = (int) event.getY();
			// The shade divider shows whenever the finger is below its start point, whatever the
			// state.
			if (mStartY < tempY) {
				showShadeDivider();
			} else {
				hideShadeDivider();
			}
			if (!isRecored) {
				isRecored = true;
				mStartY = tempY;
			}
			if (isRecored && mState != LOADING) {
				if (mState == RELEASE_To_REFRESH) {
					// Pins the list to the first row so the pull moves the header and not the
					// content.
					setSelection(0);
					if (((tempY - mStartY) / RATIO < mHeaderHeight) && (tempY - mStartY) > 0) {
						mState = PULL_To_REFRESH;
						changeHeaderViewByState();
					} else if (tempY - mStartY <= 0) {
						mState = DONE;
						changeHeaderViewByState();
					}
				}
				if (mState == PULL_To_REFRESH) {
					setSelection(0);
					if ((tempY - mStartY) / RATIO >= mHeaderHeight) {
						mState = RELEASE_To_REFRESH;
						isBack = true;
						changeHeaderViewByState();
					} else if (tempY - mStartY <= 0) {
						mState = DONE;
						changeHeaderViewByState();
					}
				}
				if (mState == DONE) {
					if (tempY - mStartY > 0) {
						mState = PULL_To_REFRESH;
						changeHeaderViewByState();
					}
				}
				if (mState == PULL_To_REFRESH) {
					mRefreshTipLinearLayout.setPadding(0, (int) (-1 * mHeaderHeight + (tempY - mStartY) / RATIO), 0, 0);
				}
				if (mState == RELEASE_To_REFRESH) {
					mRefreshTipLinearLayout.setPadding(0, (int) ((tempY - mStartY) / RATIO - mHeaderHeight), 0, 0);
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			if (mState != LOADING) {
				if (mState == PULL_To_REFRESH) {
					mState = DONE;
					changeHeaderViewByState();
				}
				// A release in RELEASE_To_REFRESH starts the refresh and leaves the divider as it
				// is; any other release hides it.
				if (mState == RELEASE_To_REFRESH) {
					mState = LOADING;
					changeHeaderViewByState();
					onRefresh();
				} else {
					hideShadeDivider();
				}
			}
			isRecored = false;
			isBack = false;
			break;
		}
	}

	private void showShadeDivider() {
		mShadeDividerImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds both decorations. Each is inflated, then measured with measureView to get its natural
	 * height. It is hidden with a negative padding of that height, added as a non-selectable
	 * header or footer, and finally set GONE so neither shows until a pull begins.
	 */
	void init() {
		mHeaderLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(getResId("lib_refresh_list_header", "layout"), null);
		mRefreshTipLinearLayout = (LinearLayout) mHeaderLinearLayout.findViewById(getResId("lib_refresh_layout", "id"));
		mShadeDividerImageView = (ImageView) mHeaderLinearLayout.findViewById(getResId("lib_shade_divider", "id"));
		mHeaderTextView = (TextView) mHeaderLinearLayout.findViewById(getResId("lib_refresh_text_tip", "id"));
		mHeaderTextView.setText(ResourceStringResolver.getString(mContext, "RefreshListView_1"));
		mHeaderPullDownImageView = (ImageView) mHeaderLinearLayout.findViewById(getResId("lib_download_tip", "id"));
		mHeaderProgressBar = (ProgressBar) mHeaderLinearLayout.findViewById(getResId("lib_refresh_bar", "id"));
		measureView(mHeaderLinearLayout);
		mHeaderHeight = mRefreshTipLinearLayout.getMeasuredHeight();
		mRefreshTipLinearLayout.setPadding(0, -1 * mHeaderHeight, 0, 0);
		mHeaderLinearLayout.invalidate();
		addHeaderView(mHeaderLinearLayout, null, false);
		// Registers with the superclass directly because setOnScrollListener is overridden to
		// store the caller's listener instead.
		super.setOnScrollListener(this);
		// The arrow turns 180 degrees about its centre in 200 ms and keeps its end position, so it
		// stays flipped while in RELEASE_To_REFRESH; mReverseAnimation turns it back.
		mAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setDuration(200);
		mAnimation.setFillAfter(true);
		mReverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseAnimation.setInterpolator(new LinearInterpolator());
		mReverseAnimation.setDuration(200);
		mReverseAnimation.setFillAfter(true);
		mState = DONE;
		isRefreshable = false;
		mFooterLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(getResId("lib_refresh_list_footer", "layout"), null);
		mFooterTextView = (TextView) mFooterLinearLayout.findViewById(getResId("lib_loading_text_tip", "id"));
		mFooterTextView.setText(ResourceStringResolver.getString(mContext, "RefreshListView_2"));
		mFooterProgressBar = (ProgressBar) mFooterLinearLayout.findViewById(getResId("lib_loading_progress_bar", "id"));
		mFooterDownImageView = (ImageView) mFooterLinearLayout.findViewById(getResId("lib_download_tip", "id"));
		measureView(mFooterLinearLayout);
		mFooterHeight = mFooterLinearLayout.getMeasuredHeight();
		mFooterLinearLayout.setPadding(0, 0, 0, -1 * mFooterHeight);
		addFooterView(mFooterLinearLayout, null, false);
		mFooterLinearLayout.setVisibility(View.GONE);
		mHeaderLinearLayout.setVisibility(View.GONE);
	}

	/**
	 * Call this when the listener's more() work finishes; until then mState stays LOADING and
	 * footer drags are ignored.
	 */
	public void onGetMoreComplete() {
		Logger.log("onGetMoreComplete");
		mState = DONE;
		changeFooterViewByState();
	}

	/**
	 * Ends a refresh started through onRefresh by returning to DONE, hiding the divider and
	 * collapsing the header.
	 */
	public void onRefreshComplete() {
		Logger.log("onRefreshComplete");
		mState = DONE;
		hideShadeDivider();
		changeHeaderViewByState();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		Logger.log("onScroll");
		mTotalItemCount = totalItemCount;
		Logger.log("mTotalItemCount = " + mTotalItemCount + ", firstVisibleItem = " + firstVisibleItem + ", visibleItemCount = " + visibleItemCount);
		if (firstVisibleItem == 0) {
			isRefreshable = true;
		} else {
			isRefreshable = false;
		}
		if (!isRefreshable) {
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				canGetMore = true;
			} else {
				canGetMore = false;
			}
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			Logger.log("SCROLL_STATE_FLING");
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			Logger.log("SCROLL_STATE_IDLE");
			mState = DONE;
			if (isRefreshable) {
				Logger.log("isRefreshable = " + isRefreshable);
				changeHeaderViewByState();
			} else {
				if (canGetMore && hasMore) {
					Logger.log("canGetMore = " + canGetMore + ", hasMore = " + hasMore);
					changeFooterViewByState();
				}
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			Logger.log("SCROLL_STATE_TOUCH_SCROLL");
			break;
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.log("onTouchEvent");
		if (isRefreshable) {
			Logger.log("isRefreshable = " + isRefreshable);
			refreshTouchEvent(event);
		} else {
			if (canGetMore && hasMore) {
				Logger.log("canGetMore = " + canGetMore + ", hasMore = " + hasMore);
				getMoreTouchEvent(event);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Footer pulls are handled only while this is true; it starts false.
	 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setOnRefreshListener(RefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	/**
	 * Callbacks fired on release: onRefresh after a header pull and more after a footer pull, each
	 * with the list left in LOADING.
	 */
	public interface RefreshListener {
		public void onRefresh();

		public void more();
	}
}
