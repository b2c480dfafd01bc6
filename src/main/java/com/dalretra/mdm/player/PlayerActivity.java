/*
 * Plays one media address given in the intent on a SurfaceView, with a title bar on top and a seek
 * bar plus time text at the bottom. One Handler runs all timed work: hiding the bars after a
 * delay, and a progress update each second while playing. Playing a network address without Wi-Fi
 * first connects a NetworkApnManager, which onDestroy unregisters. A prepare or playback error
 * moves the player to STATE_ERROR, which stops progress updates.
 */
package com.dalretra.mdm.player;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.StringUtil;

import java.io.IOException;

/**
 * 媒体播放：上下控制条4秒后隐藏，触摸后重新显示；底部显示播放进度
 */
public class PlayerActivity extends Activity implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
	public static final String EXTRA_URL = "url";
	static final String TAG = PlayerActivity.class.getSimpleName();
	static final int STATE_PREPARING = 0;
	static final int STATE_PLAYING = 1;
	static final int STATE_ERROR = 2;

	View topBar;
	View bottomBar;
	/**
	 * Starts at preparing; onPrepared sets playing, and errors set noControlsState.
	 */
	int currentState = STATE_PREPARING;
	/** 播放出错后不再显示控制条 */
	final int noControlsState = STATE_ERROR;
	int currentPosition;
	int totalDuration;

	private final Handler handler = new Handler();
	private final HideControlsTask hideControlsTask = new HideControlsTask(this);
	private final UpdateProgressTask updateProgressTask = new UpdateProgressTask(this);
	private MediaPlayer mediaPlayer;
	private NetworkApnManager apnManager;
	private SeekBar seekBar;
	private TextView timeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra(EXTRA_URL);
		FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundColor(Color.BLACK);
		SurfaceView surfaceView = new SurfaceView(this);
		surfaceView.getHolder().addCallback(this);
		layout.addView(surfaceView);

		TextView title = new TextView(this);
		title.setText(url);
		title.setTextColor(Color.WHITE);
		topBar = title;
		layout.addView(topBar, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));

		LinearLayout bottom = new LinearLayout(this);
		seekBar = new SeekBar(this);
		timeText = new TextView(this);
		timeText.setTextColor(Color.WHITE);
		bottom.addView(seekBar, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bottom.addView(timeText);
		bottomBar = bottom;
		layout.addView(bottomBar, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		layout.setOnTouchListener(new ControlsTouchListener(this));
		setContentView(layout);
		// The bars start visible and are hidden after 4 seconds unless a later call resets the
		// timer.
		hideControlsDelayed(4000L);

		// 没有Wi-Fi时，网络媒体通过移动网络的APN播放
		if (StringUtil.isHttpUrl(url)
				&& !((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
			// connect runs before setDataSource, so the network is requested before preparation
			// starts.
			apnManager = new NetworkApnManager(this, "default");
			apnManager.connect();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		try {
			mediaPlayer.setDataSource(url);
			// Preparation runs in the background, and onPrepared follows when it ends.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			LogUtil.e(TAG, "play " + url + " occurs errors:" + e);
			// After an IOException prepareAsync is never called, so onPrepared never runs and no
			// progress is shown.
			currentState = noControlsState;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		currentState = STATE_PLAYING;
		// Snapshot of the start position and total length in ms, used for the first progress
		// display.
		currentPosition = mp.getCurrentPosition();
		totalDuration = mp.getDuration();
		handler.post(new ShowProgressTask(this));
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.e(TAG, "media player error:" + what + "," + extra);
		currentState = noControlsState;
		// Returning true marks the error as handled, so the player does not also call a completion
		// listener.
		return true;
	}

	void hideControlsDelayed(long delay) {
		// Dropping the pending hide first means repeated calls keep only the latest delay.
		handler.removeCallbacks(hideControlsTask);
		handler.postDelayed(hideControlsTask, delay);
	}

	void onControlsHidden() {
		LogUtil.d(TAG, "controls hidden at " + currentPosition + "/" + totalDuration);
	}

	/** 开始显示进度 */
	void showProgress(int position, int duration) {
		// The bar's max is the duration in ms, so positions map directly: 50000 of 200000 fills a
		// quarter.
		seekBar.setMax(duration);
		refreshPlayer(position, duration);
		handler.postDelayed(updateProgressTask, 1000);
	}

	/** 每秒读取播放位置并刷新 */
	void updateProgress(int position, int duration) {
		// Once the state leaves playing, the task is not posted again, which ends the one-second
		// loop.
		if (currentState == STATE_PLAYING) {
			currentPosition = mediaPlayer.getCurrentPosition();
			handler.post(new PlayerRefreshTask(this));
			handler.postDelayed(updateProgressTask, 1000);
		}
	}

	void refreshPlayer(int position, int duration) {
		seekBar.setProgress(position);
		timeText.setText(formatTime(position) + "/" + formatTime(duration));
	}

	private static String formatTime(int ms) {
		// 75000 ms gives 75 s and "01:15"; minutes are not wrapped, so 3725000 ms shows "62:05".
		int seconds = ms / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface exists only after the layout is attached, which is later than onCreate, so
		// mediaPlayer is already set.
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mediaPlayer.setDisplay(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending hide and progress tasks are dropped before release, so none of them touches a
		// released player.
		handler.removeCallbacksAndMessages(null);
		mediaPlayer.release();
		if (apnManager != null) {
			apnManager.unregisterApnReceiver();
		}
	}
}
