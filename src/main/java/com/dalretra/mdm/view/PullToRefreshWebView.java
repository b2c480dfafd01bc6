/*
 * Stacks a header, a WebView and a footer vertically, and takes over touch moves to drag the
 * header down at the page top or the footer up at the page bottom. The finger distance sets the
 * dragged layout's state. Lifting past the threshold switches it to REFRESHING and may call into
 * the page, and it stays that way until onComplete. The pulling field is the state shared by
 * dispatchTouchEvent, release and onComplete.
 */
package com.dalretra.mdm.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.WebViewUtil;

/**
 * 带下拉刷新(头部)和上拉加载(底部)的WebView容器
 */
public class PullToRefreshWebView extends LinearLayout {
	/** 模式：1 只下拉，2 只上拉，3 两者 */
	private final int mode;
	private final WebView refreshableView;
	/** 超过这个距离松开即刷新 */
	private final int releaseDistance;
	public LoadingLayout headerLayout;
	public LoadingLayout footerLayout;
	/** 正在拉动或刷新的头部/底部 */
	private LoadingLayout pulling;
	private float downY;

	/**
	 * All flags start false. A drag needs isAllowForPull plus the flag for its direction, and the
	 * page is notified only when isAllowNotify and the matching direction flag are both set.
	 */
	public boolean isAllowForPull = false;
	public boolean isAllowForPullDown = false;
	public boolean isAllowForPullUp = false;
	public boolean isAllowNotify = false;
	public boolean isAllowNotifyDown = false;
	public boolean isAllowNotifyUp = false;

	public PullToRefreshWebView(Context context, int mode) {
		super(context);
		this.mode = mode;
		setOrientation(VERTICAL);
		// 60 dp converted to pixels, for example 90 px at density 1.5.
		releaseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerLayout = new LoadingLayout(context, "0");
		footerLayout = new LoadingLayout(context, "1");
		refreshableView = new WebView(context);
		addView(headerLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A height of 0 with weight 1 lets the WebView fill whatever space the header and footer
		// leave; both are hidden by default.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public WebView getRefreshableView() {
		return refreshableView;
	}

	public void setHeaderBackColor(String color) {
		headerLayout.setBackgroundColor(Color.parseColor(color));
	}

	public void setFooterBackColor(String color) {
		footerLayout.setBackgroundColor(Color.parseColor(color));
	}

	public void setHeaderLabelColor(String color) {
		headerLayout.setTextColor(color);
	}

	public void setFooterLabelColor(String color) {
		footerLayout.setTextColor(color);
	}

	/** 页面刷新结束：0 头部，1 底部 */
	public void onComplete(String type) {
		LoadingLayout layout = "0".equals(type) ? headerLayout : footerLayout;
		layout.reset();
		// Clears pulling only when it is this same layout, so finishing the header does not drop a
		// footer drag in progress.
		if (pulling == layout) {
			pulling = null;
		}
	}

	private boolean canPullDown() {
		return isAllowForPull && isAllowForPullDown && (mode & 1) != 0
				&& refreshableView.getScrollY() == 0;
	}

	private boolean canPullUp() {
		// The page is at the bottom when scroll plus view height reaches the scaled content
		// height; for example, content 1000 at scale 1.5 is 1500, which scroll 700 plus height 800
		// meets.
		return isAllowForPull && isAllowForPullUp && (mode & 2) != 0
				&& refreshableView.getScrollY() + refreshableView.getHeight() >= refreshableView
						.getContentHeight() * refreshableView.getScale();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While refreshing, moves and lifts pass straight to the WebView and no new drag starts.
		boolean refreshing = pulling != null && pulling.state == LoadingLayout.REFRESHING;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float distance = event.getY() - downY;
			if (refreshing) {
				break;
			}
			// Down-drags start only at the top and up-drags only at the bottom; any other move
			// scrolls the page.
			if (distance > 0 && canPullDown()) {
				pulling = headerLayout;
			} else if (distance < 0 && canPullUp()) {
				pulling = footerLayout;
			} else {
				break;
			}
			// With a 90 px threshold, a 120 px drag shows RELEASE and a 60 px drag shows PULL.
			pulling.setState(Math.abs(distance) > releaseDistance ? LoadingLayout.RELEASE
					: LoadingLayout.PULL);
			// The move is consumed so the WebView does not scroll during the drag.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The lift is consumed so the page never sees the end of a drag.
			if (pulling != null && !refreshing) {
				release();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	private void release() {
		// Lifted before the threshold: the layout is hidden and the drag is forgotten.
		if (pulling.state != LoadingLayout.RELEASE) {
			pulling.reset();
			pulling = null;
			return;
		}
		pulling.setState(LoadingLayout.REFRESHING);
		boolean isHeader = pulling == headerLayout;
		if (isAllowNotify && (isHeader ? isAllowNotifyDown : isAllowNotifyUp)) {
			// The page receives the type (0 for the header, 1 for the footer) and 2, the
			// REFRESHING value.
			WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
					+ "Window.onBounceStateChange(" + pulling.type + ", 2)",
					refreshableView);
		}
	}

	/**
	 * 头部或底部的提示：拉动时pullLabel，超过距离时releaseLabel，刷新时refreshingLabel
	 */
	public static class LoadingLayout extends LinearLayout {
		static final int PULL = 0;
		static final int RELEASE = 1;
		static final int REFRESHING = 2;
		public String levelLabel = "";
		public String pullLabel = "下拉刷新";
		public String releaseLabel = "松开刷新";
		public String refreshingLabel = "正在刷新...";
		final String type;
		int state = PULL;
		final TextView label;
		final TextView levelText;

		LoadingLayout(Context context, String type) {
			super(context);
			this.type = type;
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			label = new TextView(context);
			levelText = new TextView(context);
			addView(label);
			addView(levelText);
			// Stays hidden until the first setState; reset hides it again.
			setVisibility(View.GONE);
		}

		void setState(int state) {
			this.state = state;
			label.setText(state == PULL ? pullLabel
					: state == RELEASE ? releaseLabel : refreshingLabel);
			levelText.setText(levelLabel);
			setVisibility(View.VISIBLE);
		}

		void reset() {
			state = PULL;
			setVisibility(View.GONE);
		}

		/** 空的颜色保留原来的颜色 */
		void setTextColor(String color) {
			// Color.parseColor throws IllegalArgumentException for any text it cannot parse.
			if (color.length() > 0) {
				int value = Color.parseColor(color);
				label.setTextColor(value);
				levelText.setTextColor(value);
			}
		}
	}
}
