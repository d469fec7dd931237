/*
 * Singleton that owns one floating training overlay window. It stores the training text and
 * rest-countdown values pushed in through update, and shows them either as a side pill or as a top
 * pill. The side pill can be dragged as a ball and snapped back to the nearer screen edge; the top
 * pill expands downward. update parses the map on the calling thread, then posts layout, text and
 * countdown refresh to the main-thread handler. Expand, collapse and snap all resize the window
 * through layoutParams and hand per-frame work and end states to separate animator listener
 * classes. The shared animating flag blocks overlapping animations, and hideWindow plus resetState
 * clear the view references and per-session state.
 */
package app.overlay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrelio.fitness.R;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * 训练悬浮窗 — 单例管理器
 *
 * <p>通过 {@link #getInstance()} 获取实例，{@link #update} / {@link #dismiss} 控制内容与退场。
 * 支持侧边药丸 (side) 和顶部药丸 (top) 两种布局样式。
 */
public final class TrainingFloatOverlay {

	private static final String TAG = "TrainingFloatOverlay";

	// ─── 单例实例 ───
	public static TrainingFloatOverlay instance;

	/** 获取单例实例。 */
	public static synchronized TrainingFloatOverlay getInstance() {
		// Lazy creation under the class lock, so concurrent first callers get the same object.
		if (instance == null) {
			instance = new TrainingFloatOverlay();
		}
		return instance;
	}

	// ─── 核心状态 ───

	public MethodChannel channel;
	/** 顶部样式下窗口的纵向位置。 */
	public int savedY = 0;
	/** 是否已吸附到左侧边缘。 */
	public boolean snappedLeft;

	// ─── 上下文与 Window 相关 ───

	public Context context;
	public WindowManager windowManager;
	public FrameLayout rootLayout;
	public WindowManager.LayoutParams layoutParams;

	// ─── 布局组件引用 ───

	public FrameLayout collapsedPanel;
	public FrameLayout expandedPanel;
	public FrameLayout topPanel;
	public View handleView;
	public View iconView;
	public View sideHandle;
	public LinearLayout contentLayout;
	public FrameLayout footerView;
	public LinearLayout bottomLayout;
	public TextView headerText;
	public TextView titleText;
	public TextView groupTitleText;
	public TextView detailText;
	public TextView stateIcon;
	public TextView progressText;
	public TextView nextDetailText;
	public TextView durationText;
	public TextView countdownText;
	public TextView nextActionText;

	// ─── 动画状态 ───

	public ValueAnimator expandAnimator;
	public ValueAnimator snapAnimator;

	public CountDownTimer countdownTimer;

	// ─── 触摸拖拽状态 ───

	public float touchStartRawX;
	public float touchStartRawY;
	/**
	 * Window x/y at ACTION_DOWN; the first drag frame adds the finger delta to these.
	 */
	public int dragStartX;
	public int dragStartY;
	/**
	 * Difference between where rootLayout actually sits on screen and the layoutParams origin;
	 * moveWindowTo subtracts it so the visible view, not the params origin, ends up centred under
	 * the finger.
	 */
	public float grabOffsetX;
	public float grabOffsetY;
	/** 本次触摸是否已超过拖拽阈值。 */
	public boolean moved;
	/** 当前拖拽会话是否已经切换到圆球态。 */
	public boolean dragActive;
	/** 当前拖拽开始前，面板是否已处于展开态。 */
	public boolean wasExpanded;

	// ─── 动画 / 调度状态 ───

	/** 展开/收起或吸附动画进行中。 */
	public boolean animating;
	/** 悬浮窗是否处于显示状态；为 false 时不响应展开/收起。 */
	public boolean active = false;
	/** 是否处于 dismiss 退场动画中（防重复触发）。 */
	public boolean dismiss = false;
	/** 面板是否处于展开态。 */
	public boolean expanded = false;
	/** 顶部药丸样式标志。 */
	public boolean topStyle = false;
	/** 退场是否播放向上的 dismiss 动画。 */
	public boolean animateDismiss = false;
	/** 深色样式标志，决定文字与图标配色。 */
	public boolean darkMode = false;

	// ─── 训练内容 ───

	public String actionName = "";
	public String groupTitle = "";
	public String groupDetail = "";
	public String groupProgress = "";
	public String trainDuration = "";
	public String nextActionName = "";
	public String nextGroupDetail = "";
	public boolean countdownRunning = false;
	public double countdownMs = 0.0;
	public boolean trainingCompleted = false;

	/** 主线程 Handler，用于自动收起与刷新调度。 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	/** 定时自动收起。 */
	public final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			collapse();
		}
	};

	/** 待执行的延迟任务，在 cancelPendingTask() 中移除。 */
	public Runnable pendingTask;

// ═══════════════════════════════════════════════════════════════
// 休息 / 完成 icon 状态
// ═══════════════════════════════════════════════════════════════

	/** true = 休（休息中），false = ✓。 */
	public boolean iconState = false;

	public boolean dragPending = false;

// ═══════════════════════════════════════════════════════════════
// 公共方法
// ═══════════════════════════════════════════════════════════════

	/**
	 * 更新训练悬浮窗内容。
	 *
	 * @param args 包含动作信息的 Map（支持部分更新）
	 */
	public void update(Map<String, Object> args) {
		// Fields are written on the caller's thread, and only view work is posted. refreshLayout
		// runs first so a style change from the map is applied before texts and the countdown are
		// drawn.
		parseArgs(args);
		handler.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout();
				updateTexts();
				updateCountdown();
			}
		});
	}

	/** 关闭并销毁悬浮窗。 */
	public final void dismiss() {
		// Stopping expand/snap animators first keeps them from writing layoutParams while the
		// window leaves.
		cancelAnimations();

		if (rootLayout == null) {
			hideWindow();
			return;
		}
		if (windowManager == null) {
			hideWindow();
			return;
		}

		// The dismiss flag makes a second call during the exit animation fall to the else branch,
		// which removes the window at once instead of starting another slide.
		if (animateDismiss && !dismiss) {
			dismiss = true;
			// Slides up by its own height plus 24dp so it ends fully off the top; e.g. height
			// 200px at density 3 gives translationY -(200+72) = -272.
			rootLayout.animate()
					.translationY(-rootLayout.getHeight() - dpToPx(rootLayout.getContext(), 24))
					.setDuration(220)
					.setInterpolator(new AccelerateInterpolator())
					.withEndAction(new Runnable() {
						@Override
						public void run() {
							hideWindow();
						}
					})
					.start();
		} else {
			hideWindow();
		}
	}

	// ─── 工具方法 ───

	public static int dpToPx(Context context, int dp) {
		// Rounds to the nearest pixel; e.g. 44dp at density 2.75 is 121px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float progressBetween(float value, float start, float end) {
		// Linear position of value between start and end, clamped to 0..1; e.g. 0.5 between 0.25
		// and 0.75 gives 0.5. When start equals end, one of the first two checks always returns,
		// so there is no division by zero.
		if (value <= start) return 0f;
		if (value >= end) return 1f;
		return (value - start) / (end - start);
	}

	public static float easeOutQuad(float v) {
		// Quadratic ease-out: fast start, slow finish; e.g. 0.5 maps to 0.75.
		return 1f - (1f - v) * (1f - v);
	}

	/** 把当前纵向位置与吸附方向保存到 SharedPreferences。 */
	public static void savePosition(TrainingFloatOverlay self) {
		// Stores the top of a 78dp side pill centred on the window's current vertical centre, so
		// the value does not depend on whether the window is expanded or a drag ball. At density 2
		// with y=400 and height 148: centre 474, pill top 474-78=396, then clamped to
		// 0..screenHeight-156.
		if (self.context == null || self.layoutParams == null) return;
		int pillH = dpToPx(self.context, 78);
		int centerY = self.layoutParams.y + self.layoutParams.height / 2;
		int savedY = Math.max(0, Math.min(centerY - pillH / 2,
				self.context.getResources().getDisplayMetrics().heightPixels - pillH));
		SharedPreferences prefs = self.context.getSharedPreferences("training_float_overlay", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("has_position", true)
				.putInt("pos_y", savedY)
				.putBoolean("snapped_left", self.snappedLeft)
				.apply();
	}

	/** 安排定时自动收起（仅展开态）。 */
	public final void scheduleHide() {
		// Cancelling first keeps at most one pending hide; a collapsed panel gets none. Top style
		// waits 3000 ms, side style 1500 ms.
		cancelScheduledHide();
		if (!expanded) return;
		handler.postDelayed(hideRunnable, topStyle ? 3000L : 1500L);
	}

	/** 取消定时自动收起。 */
	public final void cancelScheduledHide() {
		handler.removeCallbacks(hideRunnable);
	}

	/** 取消待执行延迟任务。 */
	public final void cancelPendingTask() {
		if (pendingTask != null) {
			handler.removeCallbacks(pendingTask);
			pendingTask = null;
		}
	}

	/** 取消所有进行中的动画。 */
	public final void cancelAnimations() {
		// ValueAnimator.cancel delivers cancel/end callbacks to the listeners while the fields
		// still hold the animators. animating is cleared afterwards whatever those listeners did.
		cancelScheduledHide();
		if (expandAnimator != null) {
			expandAnimator.cancel();
			expandAnimator = null;
		}
		if (snapAnimator != null) {
			snapAnimator.cancel();
			snapAnimator = null;
		}
		animating = false;
	}

// ═══════════════════════════════════════════════════════════════
// 窗口位置
// ═══════════════════════════════════════════════════════════════

	/** 捕获窗口内容在屏幕上的位置与 LayoutParams 坐标之间的偏移量。 */
	public final void captureTouchOffset() {
		// Needs the view attached, since getLocationOnScreen reports where it was last laid out;
		// e.g. screen y 63 with params y 0 gives grabOffsetY 63.
		if (layoutParams == null || rootLayout == null) return;
		int[] loc = new int[2];
		rootLayout.getLocationOnScreen(loc);
		grabOffsetX = loc[0] - layoutParams.x;
		grabOffsetY = loc[1] - layoutParams.y;
	}

	/** 让窗口中心跟随手指，并限制在屏幕内。 */
	public final void moveWindowTo(MotionEvent event) {
		if (layoutParams == null) return;
		// Centres the window on the finger; e.g. finger (540,1000) with a 121px window gives left
		// 479.5, top 939.5 before the offset is taken off and the result is rounded.
		float targetLeft = event.getRawX() - layoutParams.width / 2f;
		float targetTop = event.getRawY() - layoutParams.height / 2f;
		layoutParams.x = Math.round(targetLeft - grabOffsetX);
		layoutParams.y = Math.round(targetTop - grabOffsetY);
		clampPosition();
	}

	/** 限制 x 和 y 在屏幕范围内。 */
	public final void clampPosition() {
		if (layoutParams == null) return;
		int w = layoutParams.width;
		int h = layoutParams.height;
		int sw = getScreenWidth(context);
		int sh = context.getResources().getDisplayMetrics().heightPixels;
		// If the window is wider or taller than the screen, the upper bound goes negative and
		// max(0, …) pins the window at 0.
		layoutParams.x = Math.max(0, Math.min(layoutParams.x, sw - w));
		layoutParams.y = Math.max(0, Math.min(layoutParams.y, sh - h));
	}

	/**
	 * 按给定窗口高度把 y 限制在屏幕内。
	 *
	 * @param h 目标窗口高度
	 */
	public final void clampY(int h) {
		if (layoutParams == null) return;
		int sh = context.getResources().getDisplayMetrics().heightPixels;
		// Uses the given height instead of layoutParams.height, so callers can clamp for a size
		// they are about to apply.
		layoutParams.y = Math.max(0, Math.min(layoutParams.y, sh - h));
	}

	/**
	 * 计算贴边时窗口的 x 坐标。
	 *
	 * @param windowWidth 窗口宽度
	 * @param left        是否贴左边
	 * @param flush       为 false 时向屏幕外多伸出 2dp
	 */
	public final int getSnapX(int windowWidth, boolean left, boolean flush) {
		int screenWidth = getScreenWidth(context);
		int overhang;
		// Unless flush, the window pokes 2dp past the edge so no gap shows.
		if (!flush) {
			overhang = dpToPx(context, 2);
		} else {
			overhang = 0;
		}
		// E.g. screen 1080, width 60, density 2, not flush: left gives -4, right gives 1080-60+4 =
		// 1024.
		if (left) {
			return -overhang;
		}
		return screenWidth - windowWidth + overhang;
	}

	/** 从 WindowManager 移除悬浮窗，并在最后重置状态。 */
	public final void hideWindow() {
		if (rootLayout != null && windowManager != null) {
			try {
				// removeView throws if the view is not attached; the finally still resets state so
				// the singleton can be shown again.
				windowManager.removeView(rootLayout);
				Log.d(TAG, "悬浮按钮已隐藏");
			} catch (Exception e) {
				Log.e(TAG, "隐藏悬浮按钮失败", e);
			} finally {
				resetState();
			}
		} else {
			resetState();
		}
	}

	/** 重置所有状态引用，在 hideWindow finally 时调用。 */
	public final void resetState() {
		// Clearing dismiss first lets a later dismiss play its exit animation again.
		dismiss = false;
		// Animators are cancelled while the view fields are still set, so their cancel/end
		// callbacks see live views.
		cancelAnimations();
		rootLayout = null;
		collapsedPanel = null;
		iconView = null;
		expandedPanel = null;
		sideHandle = null;
		contentLayout = null;
		titleText = null;
		groupTitleText = null;
		detailText = null;
		footerView = null;
		headerText = null;
		bottomLayout = null;
		handleView = null;
		dragPending = false;
		// 移除待执行任务
		cancelPendingTask();
		// 停止状态图标动画
		if (stateIcon != null) stateIcon.animate().cancel();
		iconState = false;
		stateIcon = null;
		progressText = null;
		nextDetailText = null;
		durationText = null;
		nextActionText = null;
		// 清倒计时计时器
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		// The current action, group title, group detail, progress and duration strings are kept;
		// only the next-action texts and countdown values are cleared here. context,
		// windowManager, topStyle, darkMode and snappedLeft also survive to the next show.
		countdownText = null;
		countdownRunning = false;
		countdownMs = 0.0;
		trainingCompleted = false;
		nextActionName = "";
		nextGroupDetail = "";
		topPanel = null;
		layoutParams = null;
		active = false;
		expanded = false;
		channel = null;
		moved = false;
		dragActive = false;
		animateDismiss = false;
		savedY = 0;
	}

	/** 顶部样式收起时的窗口高度（状态栏 + 内容高度）。 */
	public final int getCollapsedHeight() {
		int collapsed = 0;
		// A height of 0 means contentLayout has not been laid out yet, so the 64dp fallback is
		// used; e.g. status bar 72px plus 64dp at density 3 gives 72+192 = 264.
		if (contentLayout != null && contentLayout.getHeight() > 0) {
			collapsed = getStatusBarHeight() + contentLayout.getHeight();
		} else {
			collapsed = getStatusBarHeight() + dpToPx(context, 64);
		}
		return collapsed;
	}

	/** 展开窗口总高度（collapsedHeight + topPanel 高度），用于展开目标。 */
	public final int getExpandedHeight() {
		int collapsed = getCollapsedHeight();
		if (topPanel == null) return collapsed;
		int topHeight = 0;
		// A GONE or unlaid-out topPanel reports height 0, so it is measured at exactly screen
		// width with unlimited height to get the height it will take once shown.
		if (topPanel.getHeight() > 0) {
			topHeight = topPanel.getHeight();
		} else {
			topPanel.measure(
					View.MeasureSpec.makeMeasureSpec(getScreenWidth(context), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			topHeight = topPanel.getMeasuredHeight();
		}
		return collapsed + topHeight;
	}

	/** 获取状态栏高度。 */
	public final int getStatusBarHeight() {
		// Reads the platform status_bar_height dimension and falls back to 24dp if the resource is
		// not found.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) return context.getResources().getDimensionPixelSize(resId);
		return dpToPx(context, 24);
	}

	/** 拖拽结束后，把圆球态恢复为面板并吸附到最近的侧边。 */
	public final void snapToEdge() {
		// Runs once per drag: only the first ACTION_UP/CANCEL after entering ball state gets past
		// this check, because dragActive is cleared below.
		if (!dragActive) return;
		if (layoutParams == null || rootLayout == null || windowManager == null) return;
		dragActive = false;

		int ww = layoutParams.width;
		int hh = layoutParams.height;
		int startY = layoutParams.y;
		int cy = startY + hh / 2;

		// The window returns to the shape it had before the drag: the 200x74dp panel if it was
		// expanded, else the 22x78dp pill.
		int targetWindowWidth = wasExpanded ? dpToPx(context, 200) : dpToPx(context, 22);
		int targetWindowHeight = wasExpanded ? dpToPx(context, 74) : dpToPx(context, 78);
		// Keeps the ball's vertical centre, so the pill grows evenly around where the finger let
		// go.
		int targetY = cy - targetWindowHeight / 2;

		// Content starts hidden when going back to the expanded panel and visible for the
		// collapsed pill.
		float startContentAlpha = wasExpanded ? 0f : 1f;

		// Side is chosen by the window centre against half the screen width; e.g. x=300, width
		// 121, screen 1080: centre 360 < 540, so left.
		snappedLeft = (layoutParams != null && layoutParams.x + layoutParams.width / 2 < getScreenWidth(context) / 2);

		// Backgrounds and padding are switched to the new side before the animation so the first
		// frame already has the right corners.
		collapsedPanel.setBackground(createCornerBackground(snappedLeft));
		expandedPanel.setBackground(createPanelBackground(snappedLeft));
		updateSideLayout(snappedLeft);

		animating = true;
		snapAnimator = ValueAnimator.ofFloat(0f, 1f);
		snapAnimator.setDuration(220);
		snapAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		snapAnimator.addUpdateListener(new OverlayResizeAnimatorListener(
				this, ww, targetWindowWidth, hh, targetWindowHeight,
				startContentAlpha, startY, targetY));
		snapAnimator.addListener(new OverlayDragEndListener(this, targetWindowWidth, targetWindowHeight, targetY));
		snapAnimator.start();
	}

// ═══════════════════════════════════════════════════════════════
// 触摸事件
// ═══════════════════════════════════════════════════════════════

	/** 处理悬浮窗触摸：侧边样式支持拖拽与吸附，顶部样式只重置自动收起。 */
	public final boolean onTouch(MotionEvent event) {
		// Top style has no drag: it consumes every event and only restarts the auto-hide timer on
		// touch-down while expanded.
		if (topStyle) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchStartRawX = event.getRawX();
				touchStartRawY = event.getRawY();
				if (expanded) {
					if (expanded && !animating) {
						scheduleHide();
					}
				}
			}
			return true;
		}

		if (windowManager == null || rootLayout == null || layoutParams == null) return false;
		// While any expand or snap animation runs, touches are not consumed.
		if (animating) return false;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 取消进行中的吸附动画
				if (snapAnimator != null) {
					snapAnimator.cancel();
					snapAnimator = null;
					animating = false;
				}
				touchStartRawX = event.getRawX();
				touchStartRawY = event.getRawY();
				dragStartX = layoutParams.x;
				dragStartY = layoutParams.y;
				captureTouchOffset();
				moved = false;
				dragActive = false;
				// 展开状态下，重置隐藏计时器
				if (expanded) {
					if (expanded && !animating) {
						scheduleHide();
					}
				}
				return true;

			case MotionEvent.ACTION_MOVE:
				float dx = event.getRawX() - touchStartRawX;
				float dy = event.getRawY() - touchStartRawY;
				// A drag starts once the finger moves more than 10px on either axis from the
				// touch-down point; smaller movements still count as a tap on ACTION_UP.
				if (!moved && (Math.abs(dx) > 10 || Math.abs(dy) > 10)) {
					moved = true;
					if (!dragActive && layoutParams != null && windowManager != null && rootLayout != null) {
						cancelScheduledHide();
						dragActive = true;
						int currentWidth = layoutParams.width;
						// Remembered so snapToEdge can restore the expanded panel instead of the
						// pill.
						wasExpanded = expanded;
						int dot = dpToPx(context, 44);
						layoutParams.width = dot;
						layoutParams.height = dot;
						// 窗口位置按手指位移同步移动
						layoutParams.x = Math.round(event.getRawX() - touchStartRawX) + dragStartX;
						layoutParams.y = Math.round(event.getRawY() - touchStartRawY) + dragStartY;
						clampPosition();
						// With dragActive now true, this hides both panels and shows only the
						// handle for the 44dp ball.
						refreshLayout();
						try {
							// The shrunk layout is applied first so captureTouchOffset reads the
							// ball's real screen location. The window is then centred on the
							// finger and applied again.
							windowManager.updateViewLayout(rootLayout, layoutParams);
							captureTouchOffset();
							moveWindowTo(event);
							windowManager.updateViewLayout(rootLayout, layoutParams);
						} catch (Exception e) {
							Log.e(TAG, "进入拖拽圆球态失败", e);
						}
					}
				}
				if (moved) {
					// 拖拽中实时更新位置
					moveWindowTo(event);
					try {
						windowManager.updateViewLayout(rootLayout, layoutParams);
					} catch (Exception e) {
						Log.e(TAG, "拖拽更新失败", e);
					}
				}
				return true;

			case MotionEvent.ACTION_UP:
				if (moved) {
					// 拖动结束后吸附到最近的屏幕边缘
					snapToEdge();
					moved = false;
				} else {
					// A tap on an already expanded side panel is consumed without collapsing; only
					// a tap on the collapsed pill expands it.
					if (expanded) {
						return true;
					}
					expand();
				}
				return true;

			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture still snaps a dragged ball back, but never counts as a tap.
				if (moved) {
					snapToEdge();
					moved = false;
				}
				return true;
		}
		return false;
	}

// ─── 展开 / 收起 ───

	/** 收起面板（显示中、已展开且无动画时）。 */
	public final void collapse() {
		// Does nothing while hidden, already collapsed or mid-animation, so timer runs and
		// repeated calls are harmless.
		if (active && expanded && !animating) {
			if (topStyle) {
				animateTopExpand(false);
			} else {
				animateSideExpand(false);
			}
		}
	}

	/** 展开面板（显示中、未展开且无动画时）。 */
	public final void expand() {
		if (active && !expanded && !animating) {
			if (topStyle) {
				animateTopExpand(true);
			} else {
				animateSideExpand(true);
			}
		}
	}

// ─── 内容 ───

	/** 读取 Map 参数并更新字段。 */
	public final void parseArgs(Map<String, Object> args) {
		// Partial update: a missing key, or a value of the wrong type, leaves the previous field
		// value unchanged.
		if (args == null) return;
		Object v;
		if ((v = args.get("actionName")) instanceof String) actionName = (String) v;
		if ((v = args.get("groupTitle")) instanceof String) groupTitle = (String) v;
		if ((v = args.get("groupDetail")) instanceof String) groupDetail = (String) v;
		if ((v = args.get("groupProgress")) instanceof String) groupProgress = (String) v;
		if ((v = args.get("trainDuration")) instanceof String) trainDuration = (String) v;

		if ((v = args.get("countdownRunning")) instanceof Boolean) countdownRunning = (Boolean) v;
		// Any Number is accepted, so an int 4000 or a double 4000.0 both give 4000.0.
		if ((v = args.get("countdownMs")) instanceof Number) countdownMs = ((Number) v).doubleValue();
		if ((v = args.get("trainingCompleted")) instanceof Boolean) trainingCompleted = (Boolean) v;
		if ((v = args.get("nextActionName")) instanceof String) nextActionName = (String) v;
		if ((v = args.get("nextGroupDetail")) instanceof String) nextGroupDetail = (String) v;
		// Any other string switches to side style; without a style key the previous style stays.
		if ((v = args.get("style")) instanceof String) topStyle = "top".equals(v);
	}

	/** 更新所有文本标签 */
	public final void updateTexts() {
		// In top style a completed session replaces the action texts with a completion message and
		// hides the footer; side style has no completion view and keeps showing the action texts.
		if (topStyle && trainingCompleted) {
			// 训练完成：显示完成文案与训练时长
			if (titleText != null) titleText.setText(context.getString(R.string.training_float_completed));
			if (groupTitleText != null) groupTitleText.setVisibility(View.GONE);
			if (detailText != null) {
				if (!TextUtils.isEmpty(trainDuration)) {
					detailText.setText(context.getString(R.string.training_float_completed_duration, trainDuration));
					detailText.setVisibility(View.VISIBLE);
				} else {
					detailText.setVisibility(View.GONE);
				}
			}
			if (footerView != null) footerView.setVisibility(View.GONE);
			return;
		}

		if (titleText != null) {
			titleText.setText(actionName);
		}
		if (groupTitleText != null) {
			if (TextUtils.isEmpty(groupTitle)) {
				groupTitleText.setVisibility(View.GONE);
			} else {
				groupTitleText.setVisibility(View.VISIBLE);
				groupTitleText.setText(groupTitle);
			}
		}
		if (detailText != null) {
			detailText.setText(groupDetail);
			detailText.setVisibility(TextUtils.isEmpty(groupDetail) ? View.GONE : View.VISIBLE);
		}
		if (footerView != null) footerView.setVisibility(View.VISIBLE);

		// 顶部样式：下一动作 / 下一组详情 / 组内进度 / 训练时长
		if (topStyle) {
			// Next action and next detail fall back to the same no-next text, while empty progress
			// and duration show a dash.
			String emptyState = context.getString(R.string.training_float_no_next);
			if (nextActionText != null) {
				String nextLabel = TextUtils.isEmpty(nextActionName) ? emptyState : nextActionName;
				nextActionText.setText(nextLabel);
			}
			if (nextDetailText != null) {
				String nextDetail = TextUtils.isEmpty(nextGroupDetail) ? emptyState : nextGroupDetail;
				nextDetailText.setText(nextDetail);
			}
			if (progressText != null && !TextUtils.isEmpty(groupProgress)) {
				progressText.setText(groupProgress);
			} else if (progressText != null) {
				progressText.setText("\u2014");
			}
			if (durationText != null && !TextUtils.isEmpty(trainDuration)) {
				durationText.setText(trainDuration);
			} else if (durationText != null) {
				durationText.setText("\u2014");
			}
		}
	}

	/** 更新休息倒计时与状态图标。 */
	public final void updateCountdown() {
		// Any running timer is cancelled first, so each update leaves at most one timer ticking,
		// started from the latest countdownMs.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		// 更新状态圆形图标
		boolean shouldState = !trainingCompleted && countdownRunning && countdownMs > 0;
		animateIconState(shouldState);

		if (topStyle) {
			if (countdownText != null) {
				if (!trainingCompleted && countdownRunning && countdownMs > 0) {
					countdownText.setVisibility(View.VISIBLE);
					long msRemaining = (long) countdownMs;
					// Rounds up to whole seconds so the label never shows 0 while time remains:
					// 4001 ms gives 5, 4000 gives 4, 1 gives 1.
					countdownText.setText(context.getString(R.string.training_float_countdown_rest,
							((msRemaining + 999) / 1000)));
					// The timer only starts if countdownText exists; without it no timer runs.
					countdownTimer = new CountdownTextTimer(this, msRemaining).start();
				} else {
					countdownText.setVisibility(View.GONE);
				}
			}
		}
	}

	/** 根据展开/收起/拖拽状态重新应用面板可见性与布局。 */
	public final void refreshLayout() {
		if (topStyle) {
			if (topPanel != null && layoutParams != null) {
				// The top panel shows only when expanded, and the window is put back at savedY.
				topPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
				// 保持 y 位置
				layoutParams.y = savedY;
				try {
					if (windowManager != null && rootLayout != null) {
						windowManager.updateViewLayout(rootLayout, layoutParams);
					}
				} catch (Exception e) {
					Log.e(TAG, "顶部样式状态更新失败", e);
				}
			}
			return;
		}

		if (collapsedPanel == null || expandedPanel == null) return;
		// 拖拽圆球态：隐藏两个面板，只显示手柄
		if (dragActive) {
			collapsedPanel.setVisibility(View.GONE);
			expandedPanel.setVisibility(View.GONE);
			if (handleView != null) handleView.setVisibility(View.VISIBLE);
			return;
		}
		if (handleView != null) handleView.setVisibility(View.GONE);
		collapsedPanel.setVisibility(expanded ? View.GONE : View.VISIBLE);
		expandedPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
		// The collapsed pill rests at 60% opacity.
		collapsedPanel.setAlpha(expanded ? 1f : 0.6f);
		// Alpha, scale and translation are reset because an interrupted expand animation may have
		// left partial values.
		expandedPanel.setAlpha(1f);
		expandedPanel.setScaleX(1f);
		expandedPanel.setScaleY(1f);
		// Both panels fill the window again after animations gave them fixed sizes.
		applyLayoutSize(collapsedPanel, 0, 0, true);
		applyLayoutSize(expandedPanel, 0, 0, true);
		if (contentLayout != null) {
			contentLayout.setAlpha(1f);
			contentLayout.setTranslationX(0);
		}
		if (sideHandle != null) {
			sideHandle.setAlpha(1f);
		}
		if (iconView != null) {
			iconView.setAlpha(1f);
		}
		// 按吸附方向设置背景与手柄位置
		collapsedPanel.setBackground(createCornerBackground(snappedLeft));
		expandedPanel.setBackground(createPanelBackground(snappedLeft));
		updateSideLayout(snappedLeft);
	}

	/** 在 footer 中添加一列统计项（数值 + 标签），返回数值 TextView。 */
	public final TextView addStatLabel(LinearLayout footer, Context context, String label) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		// Width 0 with weight 1 makes every column added this way share the footer width equally.
		LinearLayout.LayoutParams colLp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		footer.addView(column, colLp);

		TextView value = new TextView(context);
		value.setTextColor(ContextCompat.getColor(context,
				darkMode ? com.amap.api.map3d.R.string.O105492_106 : com.amap.api.map3d.R.string.O105492_220));
		value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		value.setTypeface(Typeface.DEFAULT_BOLD);
		value.setMaxLines(1);
		value.setEllipsize(TextUtils.TruncateAt.END);
		value.setIncludeFontPadding(false);
		column.addView(value, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView labelView = new TextView(context);
		labelView.setText(label);
		labelView.setTextColor(ContextCompat.getColor(context,
				darkMode ? com.amap.api.map3d.R.string.O105492_100 : com.amap.api.map3d.R.string.O105492_99));
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		labelView.setLetterSpacing(0.04f);
		labelView.setIncludeFontPadding(false);
		LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		labelLp.topMargin = dpToPx(context, 3);
		column.addView(labelView, labelLp);

		// The value view is returned empty; the caller fills it.
		return value;
	}

	/** 侧边圆形状态图标 — 切换状态（休 / ✓）。 */
	public final void updateIconStyle(boolean state) {
		// stateIcon must be non-null here. A fresh drawable is made on each call, so the two
		// styles never share state.
		GradientDrawable stateBg = new GradientDrawable();
		stateBg.setShape(GradientDrawable.OVAL);
		// true gives a translucent oval; false gives a solid oval in dark mode or a diagonal
		// two-colour gradient in light mode.
		if (state) {
			stateBg.setColor(darkMode ? 0x33FFFFFF : 0x14000000);
			stateIcon.setText("\u4F11");
			stateIcon.setTextColor(darkMode ? Color.WHITE : 0xFF999999);
			stateIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
		} else {
			if (darkMode) {
				stateBg.setColor(0xFFFFFFFF);
				stateIcon.setTextColor(ContextCompat.getColor(context, com.amap.api.map3d.R.string.O105492_220));
			} else {
				stateBg.setColors(new int[]{
						ContextCompat.getColor(context, com.amap.api.map3d.R.string.O105492_220),
						ContextCompat.getColor(context, com.amap.api.map3d.R.string.O105492_221)
				});
				stateBg.setOrientation(GradientDrawable.Orientation.TL_BR);
				stateIcon.setTextColor(Color.WHITE);
			}
			stateIcon.setText("\u2713");
			stateIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, darkMode ? 14f : 16f);
		}
		stateIcon.setBackground(stateBg);
	}

	/** 切换状态图标：可见时先缩小淡出再切换样式，不可见时直接切换。 */
	public final void animateIconState(boolean state) {
		if (iconState != state && stateIcon != null) {
			// iconState is set before the animation starts, so repeated calls with the same state
			// during the fade are ignored.
			iconState = state;
			// A hidden icon skips the shrink-and-fade and is restyled at once.
			if (stateIcon.getVisibility() != View.VISIBLE) {
				updateIconStyle(state);
				return;
			}
			stateIcon.animate().cancel();
			// Shrinks to 72% and fades out over 130 ms; the end action receives the new state.
			stateIcon.animate().scaleX(0.72f).scaleY(0.72f).alpha(0f).setDuration(130)
					.setInterpolator(new DecelerateInterpolator())
					.withEndAction(new androidx.camera.video.internal.audio.e(6, this, state)).start();
		}
	}

	/** 侧边样式展开/收起动画。 */
	public final void animateSideExpand(boolean entering) {
		if (layoutParams == null || windowManager == null || rootLayout == null
				|| collapsedPanel == null || expandedPanel == null) return;

		cancelAnimations();

		// Fixed sizes shared with snapToEdge: collapsed pill 22x78dp, expanded panel 200x74dp.
		int collapsedWW = dpToPx(context, 22);
		int expandedWW = dpToPx(context, 200);
		int collapsedH = dpToPx(context, 78);
		int expandedH = dpToPx(context, 74);

		// 起止尺寸
		int startWW = entering ? collapsedWW : expandedWW;
		int endWW = entering ? expandedWW : collapsedWW;
		int startH = entering ? collapsedH : expandedH;
		int endH = entering ? expandedH : collapsedH;

		// 保持纵向中心不变
		int cy = layoutParams.y + layoutParams.height / 2;
		// Computed from the height before the window is enlarged, so the end listener can put the
		// new height around the original vertical centre.
		int targetY = cy - endH / 2;

		animating = true;
		// Clipping keeps the growing panel inside the window bounds during the animation.
		rootLayout.setClipChildren(true);
		rootLayout.setElevation(0);

		// 先把窗口扩到展开宽度，动画在窗口内部进行
		try {
			int maxH = Math.max(collapsedH, expandedH);
			if (layoutParams != null) {
				if (!snappedLeft) {
					// On the right side the window widens to the left so its right edge stays
					// fixed; e.g. x=1036, width 44, expanded 400 gives x = 1036+44-400 = 680.
					layoutParams.x = layoutParams.x + layoutParams.width - expandedWW;
				}
				layoutParams.width = expandedWW;
				layoutParams.height = maxH;
				// The taller of the two heights is used so neither panel is cut off mid-animation,
				// and y is clamped for that height.
				clampY(maxH);
			}
			windowManager.updateViewLayout(rootLayout, layoutParams);
		} catch (Exception e) {
			Log.e(TAG, "展开/收起准备窗口失败", e);
		}
		// Both panels are visible during the animation; the collapsed one is fixed at pill size
		// while the expanded one is resized frame by frame.
		collapsedPanel.setVisibility(View.VISIBLE);
		expandedPanel.setVisibility(View.VISIBLE);

		collapsedPanel.setBackground(createCornerBackground(snappedLeft));
		expandedPanel.setBackground(createPanelBackground(snappedLeft));
		updateSideLayout(snappedLeft);

		applyLayoutSize(collapsedPanel, collapsedWW, collapsedH, false);
		applyLayoutSize(expandedPanel, startWW, startH, false);
		expandedPanel.setAlpha(1f);
		expandedPanel.setScaleX(1f);
		expandedPanel.setScaleY(1f);

		if (entering) {
			contentLayout.setAlpha(0f);
			// On entering, content starts hidden and shifted 10dp toward the snapped edge.
			contentLayout.setTranslationX(snappedLeft ? -dpToPx(context, 10) : dpToPx(context, 10));
		} else {
			contentLayout.setAlpha(1f);
			contentLayout.setTranslationX(0);
		}

		expandAnimator = ValueAnimator.ofFloat(0f, 1f);
		expandAnimator.setDuration(340);
		expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		expandAnimator.addUpdateListener(new OverlayPanelAnimator(
				this, startWW, endWW, startH, endH, entering));
		expandAnimator.addListener(new OverlayResizeEndListener(
				endWW, endH, targetY, this, entering));
		expandAnimator.start();
	}

	/** 顶部药丸收起/展开 */
	public final void animateTopExpand(boolean expand) {
		if (layoutParams == null || windowManager == null || rootLayout == null
				|| topPanel == null || contentLayout == null) return;

		cancelAnimations();

		// Start and end heights are computed before topPanel is made visible; a topPanel with
		// height 0 is measured instead.
		int startH = expand ? getCollapsedHeight() : getExpandedHeight();
		int endH = expand ? getExpandedHeight() : getCollapsedHeight();

		final int contentAnimDist = dpToPx(context, 8);

		animating = true;
		// Made visible even when collapsing so it can animate out; when expanding it starts
		// transparent and 8dp higher.
		topPanel.setVisibility(View.VISIBLE);
		topPanel.setAlpha(expand ? 0f : 1f);
		topPanel.setTranslationY(expand ? -contentAnimDist : 0f);

		// 窗口高度先设为起始值
		layoutParams.height = startH;
		layoutParams.y = savedY;
		try {
			windowManager.updateViewLayout(rootLayout, layoutParams);
		} catch (Exception e) {
			Log.e(TAG, "顶部展开/收起准备失败", e);
		}

		expandAnimator = ValueAnimator.ofFloat(0f, 1f);
		expandAnimator.setDuration(340);
		expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		expandAnimator.addUpdateListener(new OverlayHeightAnimator(
				startH, endH, contentAnimDist, this, expand));
		expandAnimator.addListener(new OverlayExpandEndListener(this, expand));
		expandAnimator.start();
	}

	/** 设置面板尺寸：gravityTopStretch 为 true 时铺满窗口，否则按吸附方向垂直居中。 */
	public final void applyLayoutSize(FrameLayout layout, int width, int height, boolean gravityTopStretch) {
		if (layout == null) return;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
		if (lp == null) return;
		// Stretch mode fills the whole window; otherwise the panel gets a fixed size, centred
		// vertically and pinned to the snapped edge.
		if (gravityTopStretch) {
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.gravity = Gravity.NO_GRAVITY;
		} else {
			lp.width = width;
			lp.height = height;

			lp.gravity = Gravity.CENTER_VERTICAL | (snappedLeft ? Gravity.LEFT : Gravity.RIGHT);
		}
		layout.setLayoutParams(lp);
	}

	/** 更新侧边手柄 + contentPadding（对称格式）。 */
	public final void updateSideLayout(boolean left) {
		if (sideHandle != null) {
			// Assumes sideHandle sits in a FrameLayout, because of the cast.
			FrameLayout.LayoutParams shLp = (FrameLayout.LayoutParams) sideHandle.getLayoutParams();
			shLp.gravity = left ? Gravity.START | Gravity.CENTER_VERTICAL
					: Gravity.END | Gravity.CENTER_VERTICAL;
			sideHandle.setLayoutParams(shLp);
		}
		if (contentLayout != null) {
			int padTight = dpToPx(context, 9);
			int padLoose = dpToPx(context, 12);
			// The 12dp padding goes on the screen-edge side, where the handle sits; the other
			// three sides get 9dp.
			if (left) {
				contentLayout.setPadding(padLoose, padTight, padTight, padTight);
			} else {
				contentLayout.setPadding(padTight, padTight, padLoose, padTight);
			}
		}
	}

	// ─── render ───

	/** 创建收起态药丸背景（靠屏幕内侧的单侧圆角）。 */
	public final LayerDrawable createCornerBackground(boolean left) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(ContextCompat.getColor(context, com.amap.api.map3d.R.string.O105492_95));
		float rTouch = dpToPx(context, 12);
		// Corner radii run top-left, top-right, bottom-right, bottom-left as x,y pairs. When
		// snapped left, only the right (screen-inner) corners are rounded, and the reverse when
		// snapped right.
		float[] r = left
				? new float[]{0, 0, rTouch, rTouch, rTouch, rTouch, 0, 0}
				: new float[]{rTouch, rTouch, 0, 0, 0, 0, rTouch, rTouch};
		bg.setCornerRadii(r);
		return new LayerDrawable(new GradientDrawable[]{bg});
	}

	/** 创建展开态面板背景（单侧圆角 + 描边）。 */
	public final LayerDrawable createPanelBackground(boolean left) {
		GradientDrawable glass = new GradientDrawable();
		glass.setColor(ContextCompat.getColor(context, com.amap.api.map3d.R.string.O105492_101));
		float rGlass = dpToPx(context, 14);
		float[] radii = left
				? new float[]{0, 0, rGlass, rGlass, rGlass, rGlass, 0, 0}
				: new float[]{rGlass, rGlass, 0, 0, 0, 0, rGlass, rGlass};
		glass.setCornerRadii(radii);
		GradientDrawable border = new GradientDrawable();
		border.setColor(ContextCompat.getColor(context, com.amap.api.map3d.R.string.O105492_95));
		border.setCornerRadii(radii);
		border.setStroke(dpToPx(context, 1), ContextCompat.getColor(context, com.amap.api.map3d.R.string.O105492_93));
		// The border layer is drawn over the fill with its own fill and a 1dp stroke.
		LayerDrawable ld = new LayerDrawable(new GradientDrawable[]{glass, border});
		int inset = dpToPx(context, 1);
		// Insetting the border 1dp from the right and bottom lets the fill layer show along those
		// two edges.
		ld.setLayerInset(1, 0, 0, inset, inset);
		return ld;
	}
}
