/*
 * Draws a draggable floating ball on top of an activity by adding itself to that activity's decor
 * view. Its square size is 12% of the shorter window side. ACTION_DOWN records where the finger
 * landed, and ACTION_MOVE drags the ball with its vertical position clamped to the screen.
 * ACTION_UP decides between a tap and a drag, then snaps the ball to an edge or half-hides it. A
 * three-second countdown, restarted by show() and by docking, slides a docked ball half off the
 * edge at 50% alpha. Any touch cancels that countdown. Use the (Activity, Context) constructor
 * before show(), because it builds the layout, decor view and timer.
 */
package com.drametor.gamesdk.module.account.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drametor.gamesdk.common.config.ThemeConfig;
import com.drametor.gamesdk.common.utils.CommonUtils;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.utils.MappingDerUtil;

public class FloatView extends RelativeLayout {



    private int controlledSpace = 20;                                 // 设置可以识别为点击事件的移动距离
    private int startX, startY;                                       // 起始位置
    /**
     * Duration in milliseconds, reset to 180 whenever edges 3 or 4 dock the ball.
     */
    private int bounceTime = 180;
    private int floatViewPosition;
    private int floatViewNumberOfBeats = -1;
    /**
     * Holds the window size in pixels: the display's real size, replaced by the decor view's
     * measured size once that is known.
     */
    private Point windowSize;
    private ViewGroup decorView;

    public boolean isShow = false;                                    // 是否有在屏幕中
    /**
     * Latest raw screen coordinates of the finger, overwritten at the start of every touch event.
     */
    private float rawX = 0, rawY = 0;
    private float mMoveX;
    private float mMoveY;
    private float mDownX;
    private float mDownY;
    private float mTouchX;                                            // 位置
    private float mTouchY;
    private DisplayMetrics dm = getResources().getDisplayMetrics();
    /**
     * Counts TOTAL_TIME in INTERVAL_TIME steps; only onFinish acts, so in effect this is a
     * 3-second delay before half-hiding.
     */
    private CountDownTimer countDownTimer;
    private int screenWidth, screenHeight;                            //屏幕宽高
    private int viewWidth;
    private final long TOTAL_TIME = 3000;
    private final long INTERVAL_TIME = 500;
    private Context context;
    private Activity activity;
    private FloatViewDetailedPopupWindow floatViewDetailedPopupWindow;           // popupWindow


    /**
     * 点击监听
     */
    private OnClickListener mClickListener;

    /**
     * 构造方法
     */
    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.windowSize = new Point();
    }

    public FloatView(Activity activity, Context context) {
        super(context);

        this.windowSize = new Point();
        // getRealSize includes system bars; a decor view that has not been laid out yet reports 0,
        // so the measured size is used only when both sides are positive.
        activity.getWindowManager().getDefaultDisplay().getRealSize(this.windowSize);
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    int measuredWidth = decorView.getMeasuredWidth();
                    int measuredHeight = decorView.getMeasuredHeight();

                    LogUtil.e("当前界面宽度  " + measuredWidth);
                    LogUtil.e("当前界面高度  " + measuredHeight);

                    if (measuredWidth > 0 && measuredHeight > 0) {
                        windowSize.x = measuredWidth;
                        windowSize.y = measuredHeight;
                    }
                }
            }
        }

        // Using height in landscape and width in portrait bases the size on the shorter side.
        // Example: a 1080×2340 portrait window gives (int)(0.12×1080) = 129 px.
        if (CommonUtils.isHorizontalScreen(getContext())) {
            viewWidth = (int) (0.12 * windowSize.y);
        } else {
            viewWidth = (int) (0.12 * windowSize.x);
        }

        this.context = context;
        this.activity = activity;

        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Starts a quarter of the way down, for example at y = 585 on a 2340 px tall window.
        setY((float) (0.25 * windowSize.y));
        inflate(context, MappingDerUtil.getResource(activity, "layout", "yw_float_view_layout"), this);
        ImageView imgGame = findViewById(MappingDerUtil.getResource(activity, "id", "iv_game"));
        imgGame.setImageDrawable(ThemeConfig.getLogo(getContext()));
        View linearLayout = findViewById(MappingDerUtil.getResource(activity, "id", "lin_float_view_layout"));
        linearLayout.getLayoutParams().width = viewWidth;
        linearLayout.getLayoutParams().height = viewWidth;
        screenWidth = windowSize.x;//屏幕宽度
        screenHeight = windowSize.y;//屏幕高度
        if (!CommonUtils.isHorizontalScreen(getContext())) {
            // In portrait the ball starts flush with the right edge: 1080 − 129 = 951 in the
            // example size.
            setX(screenWidth - viewWidth);
            // rawX is set to the right edge so that, in portrait, the timer's right-hand branch
            // applies before any touch has happened.
            rawX = screenWidth;
        }
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        // A clickable view's super.onTouchEvent consumes ACTION_DOWN, which keeps the following
        // MOVE and UP events coming to this view.
        setClickable(true);
        measure(viewWidth, viewWidth);
        countDownTimer = new CountDownTimer(TOTAL_TIME, INTERVAL_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // 倒计时结束后贴边隐藏一半
                if (getX() < screenWidth / 2) {
                    // The left check uses the ball's position while the right check uses the last
                    // finger position. When neither condition holds, the ball stays where it is at
                    // full alpha.
                    updateViewPositionToBorder(5);
                    setAlpha(0.5f);
                } else if (rawX >= screenWidth / 2) {
                    updateViewPositionToBorder(6);
                    setAlpha(0.5f);
                }
            }
        };


    }


    /**
     * 显示悬浮球
     */
    public void show() {

        // The isShow guard stops the view from being added to the decor view twice; a view that
        // already has a parent cannot be added again. Each show() restarts the half-hide
        // countdown.
        if (!isShow) {
            decorView.addView(this);
            isShow = true;
            countDownTimer.start();
        }
    }

    /**
     * 隐藏悬浮球
     */
    public void hide() {
        if (isShow) {
            decorView.removeView(this);
            isShow = false;
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Under AT_MOST or EXACTLY the ball is always a viewWidth square whatever the parent
        // offers; only UNSPECIFIED falls back to normal RelativeLayout measuring.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        if ((widthSpecMode == MeasureSpec.AT_MOST) || (widthSpecMode == MeasureSpec.EXACTLY)) {
            setMeasuredDimension(viewWidth, viewWidth);
        } else if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    /**
     * 更新悬浮球位置
     */
    private void updateViewPosition() {
        setX(rawX - mTouchX);
        setY(rawY - mTouchY);
    }

    /**
     * 移动到贴边
     */
    private void updateViewPositionToBorder(int edge) {
        // Edges 1 and 2 leave half the ball off screen at once; 3 and 4 dock it fully inside.
        // Edges 5 and 6 animate translationX over 500 ms to the half-hidden spots; 7 and 8 pin it
        // to the top or bottom. Example with width 1080 and ball 129: edge 2 gives x = 1080 − 64.5
        // = 1015.5, and edge 4 gives 951.
        if (edge == 1) {
            setX((float) -(viewWidth * 0.5));
        } else if (edge == 2) {
            setX((float) (screenWidth - viewWidth * 0.5));
        } else if (edge == 3) {
            floatViewPosition = (int) getX();
            bounceTime = 180;
            setX(0.0f);
        } else if (edge == 4) {
            floatViewPosition = (int) getX();
            bounceTime = 180;
            setX(screenWidth - viewWidth);
        } else if (edge == 5) {
            ObjectAnimator.ofFloat(this, "translationX", (float) -(viewWidth * 0.5)).setDuration(500).start();
        } else if (edge == 6) {
            ObjectAnimator.ofFloat(this, "translationX", (float) (screenWidth - viewWidth * 0.5)).setDuration(500).start();
        } else if (edge == 7) {
            setY(0);
        } else if (edge == 8) {
            setY(screenHeight - viewWidth);
        }
    }


    /**
     * 设置点击监听
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // The listener is stored rather than passed to super, so the view's normal click handling
        // never fires it; onTouchEvent calls it itself when a touch counts as a tap.
        this.mClickListener = onClickListener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY();
        requestLayout();
        // Any touch stops the pending half-hide; only an ACTION_UP that docks the ball fully
        // starts it again.
        countDownTimer.cancel();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A tap is a release within 20 px of the ACTION_DOWN point on both axes. Example:
                // down at (500, 800) and up at (512, 815) gives 12 and 15, so it counts as a
                // click. The edge snapping below runs after the click either way.
                if (Math.abs(rawX - startX) < controlledSpace
                        && Math.abs(rawY - startY) < controlledSpace) {        // 识别为点击事件

                    if (mClickListener != null) {
                        mClickListener.onClick(this);
                    }
                }

                // 超出边界时贴边隐藏一半，否则贴靠最近的一边
                if (getX() < 0) {
                    updateViewPositionToBorder(1);
                    setAlpha(0.5f);
                } else if (getX() > screenWidth - viewWidth) {
                    updateViewPositionToBorder(2);
                    setAlpha(0.5f);
                } else {
                    if (getX() < screenWidth / 2) {
                        updateViewPositionToBorder(3);
                        setAlpha(1.0f);
                        countDownTimer.start();
                    } else if (rawX >= screenWidth / 2) {
                        updateViewPositionToBorder(4);
                        setAlpha(1.0f);
                        countDownTimer.start();
                    } else {
                        setAlpha(1.0f);
                    }

                }
                // Y is already clamped during ACTION_MOVE; these checks pin the ball to the top or
                // bottom if it still lies outside.
                if (getY() < 0) {
                    updateViewPositionToBorder(7);
                } else if (getY() > screenHeight - viewWidth) {
                    updateViewPositionToBorder(8);
                }
                requestLayout();
                break;
            case MotionEvent.ACTION_DOWN:
                // mTouchX/mTouchY and mDownX/mDownY both record the same finger position relative
                // to the ball.
                mTouchX = event.getX();                                  // 相对于组件的坐标
                mTouchY = event.getY();

                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                mDownX = event.getX();//手指落下时相对于图片的坐标
                mDownY = event.getY();
                requestLayout();
                break;
            case MotionEvent.ACTION_MOVE:
                //动态获取手指当前相对于图片的坐标
                mMoveX = event.getX();
                mMoveY = event.getY();

                // Event coordinates are relative to the ball, which moves with the finger, so
                // shifting by (move − down) keeps the finger on the same spot of the ball.
                // Example: down at local x 40 and move at 55 shifts the ball right by 15.
                float targetX = getX() - (mDownX - mMoveX);
                float targetY = getY() - (mDownY - mMoveY);
                // Keeps the ball fully on screen vertically: between 0 and screenHeight −
                // viewWidth.
                if (targetY < 0) {
                    targetY = 0;
                } else if (targetY > screenHeight - viewWidth) {
                    targetY = screenHeight - viewWidth;
                }
                setX(targetX);
                setY(targetY);
                requestLayout();
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * 显示详细布局
     */
    public void showDetailedLayout() {
        // A new popup is created on each call, with the activity as its host.
        floatViewDetailedPopupWindow = new FloatViewDetailedPopupWindow(activity);
        floatViewDetailedPopupWindow.show();
    }

    /**
     * 拍打视图
     */
    private void floatViewBeatFunction(boolean insideBound) {
        int posOne, posTwo;
        if (insideBound) {
            posTwo = 0;
            if (getX() > 0)
                floatViewPosition = (int) (0.3 * floatViewPosition);
        } else {
            posTwo = screenWidth - viewWidth;
            if (getX() < posTwo)
                floatViewPosition = (int) (floatViewPosition + 0.5 * (posTwo - floatViewPosition));
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", 0.0f);
        floatViewNumberOfBeats++;
        if (floatViewNumberOfBeats % 2 == 0) {
            bounceTime = 3 * bounceTime / 4;
            posOne = posTwo;
        } else {
            posOne = floatViewPosition;
        }
        if (floatViewNumberOfBeats == 5) {
            floatViewNumberOfBeats = -1;
            return;
        }
        animator.setFloatValues(posOne);
        animator.setDuration(bounceTime);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                floatViewBeatFunction(insideBound);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        animator.start();
    }

}
