/*
 * Draws expanding, fading circles from the centre of the view. While running, a self-reposting
 * Runnable adds a Circle at most once every mSpeed ms. Each Circle works out its radius and alpha
 * from its own age, growing from mInitialRadius to mMaxRadius over mDuration ms. onDraw draws the
 * live circles, removes expired ones and schedules another frame 10ms later while any remain.
 * stop() only ends creation, so existing ripples finish, while stopImmediately() also clears them.
 */
package com.lorleno.zzkh.games.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义一个类似于水波纹的控件
 */
public class WaveView extends View {

  /**
   * 每个涟漪的持续时间，单位：毫秒
   */
  private long mDuration = 2000;

  /**
   * 创建的速度
   */
  private int mSpeed = 500;

  /**
   * 是否正在运行
   */
  private boolean mIsRunning;

  /**
   * 涟漪列表
   */
  private List<Circle> mCircleList = new ArrayList<>();

  /**
   * 初始化半径
   */
  private float mInitialRadius;

  /**
   * 最大半径
   */
  private float mMaxRadius;

  /**
   * 最大半径比率
   */
  private float mMaxRadiusRate = 0.85f;

  /**
   * Set once setMaxRadius is called; after that, onSizeChanged no longer overwrites the explicit
   * radius.
   */
  private boolean mMaxRadiusSet;

  /**
   * Time the last circle was created, used to keep creation to at most one per mSpeed ms.
   */
  private long mLastCreateTime;

  private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /**
   * 插值器
   */
  private Interpolator mInterpolator = new LinearInterpolator();

  /**
   * Creates a circle and reposts itself every mSpeed ms. Once mIsRunning is false, the next run
   * neither creates nor reposts, so the chain ends.
   */
  private Runnable mCreateCircle = new Runnable() {

    @Override
    public void run() {

      if (mIsRunning) {

        newCircle();

        postDelayed(mCreateCircle, mSpeed);

      }

    }

  };

  /**
   * 构造函数
   */
  public WaveView(Context context) {

    super(context);

  }

  /**
   * 构造函数
   */
  public WaveView(Context context, AttributeSet attrs) {

    super(context, attrs);

  }

  /**
   * 创建一个涟漪
   */
  private void newCircle() {

    long currentTime = System.currentTimeMillis();
    // If stop() and start() fall within one period, the run posted earlier still fires and keeps
    // its own chain going beside the new one. This check still limits circles to one per mSpeed
    // ms.
    if (currentTime - mLastCreateTime < mSpeed) {
      return;
    }
    Circle circle = new Circle();
    mCircleList.add(circle);
    // Adding a circle starts the self-rescheduling draw loop in onDraw.
    invalidate();
    mLastCreateTime = currentTime;

  }

  /**
   * 绘制涟漪，移除已过期的涟漪
   */
  @Override
  protected void onDraw(Canvas canvas) {

    Iterator<Circle> iterator = mCircleList.iterator();
    while (iterator.hasNext()) {
      Circle circle = iterator.next();

      float radius = circle.computeRadius();

      // With the default 2000ms duration, a circle is drawn during its first 2 seconds and removed
      // on the first frame after that.
      if ((System.currentTimeMillis() - circle.mCreateTime) < mDuration) {
        mPaint.setAlpha(circle.computeAlpha());
        // The circles are centred in the view, using integer halves of its width and height.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mPaint);

      } else {

        iterator.remove();

      }

    }

    // Frames continue every 10ms only while circles remain, so an idle, empty view stops
    // redrawing.
    if (mCircleList.size() > 0) {

      postInvalidateDelayed(10);

    }

  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {

    if (!mMaxRadiusSet) {

      // For example, a 200x300 view with the default rate of 0.85 gets a max radius of 200 * 0.85
      // / 2 = 85px.
      mMaxRadius = Math.min(w, h) * mMaxRadiusRate / 2.0f;

    }

  }

  public void setColor(int color) {

    mPaint.setColor(color);

  }

  public void setDuration(long duration) {

    mDuration = duration;

  }

  public void setInitialRadius(float radius) {

    mInitialRadius = radius;

  }

  public void setInterpolator(Interpolator interpolator) {

    mInterpolator = interpolator;
    // A null interpolator falls back to linear timing.
    if (mInterpolator == null) {

      mInterpolator = new LinearInterpolator();

    }

  }

  public void setMaxRadius(float maxRadius) {

    mMaxRadius = maxRadius;
    mMaxRadiusSet = true;

  }

  /**
   * The new rate only takes effect at the next size change, and only when no explicit max radius
   * has been set.
   */
  public void setMaxRadiusRate(float maxRadiusRate) {

    mMaxRadiusRate = maxRadiusRate;

  }

  public void setSpeed(int speed) {

    this.mSpeed = speed;

  }

  public void setStyle(Paint.Style style) {

    mPaint.setStyle(style);

  }

  /**
   * 开始
   */
  public void start() {

    // The flag stops a second start() from launching another posting chain while one is active.
    if (!mIsRunning) {

      mIsRunning = true;
      // Calling run directly creates the first circle at once; later circles follow through
      // postDelayed.
      mCreateCircle.run();

    }

  }

  /**
   * 停止
   */
  public void stop() {

    // Pending runs see the flag and stop reposting, while circles already on screen keep expanding
    // until they expire.
    mIsRunning = false;

  }

  /**
   * 立即停止
   */
  public void stopImmediately() {

    mIsRunning = false;
    // Clearing the list and invalidating lets onDraw find nothing to draw, so the 10ms frame loop
    // ends.
    mCircleList.clear();
    invalidate();
  }

  /**
   * 涟漪类
   */
  private class Circle {

    private long mCreateTime;

    Circle() {

      mCreateTime = System.currentTimeMillis();

    }

    int computeAlpha() {

      // The alpha follows the radius fraction. With linear timing and the defaults, at 1000ms the
      // fraction is 0.5, giving an alpha of (int)(255 - 127.5) = 127.
      float percent = (computeRadius() - mInitialRadius) / (mMaxRadius - mInitialRadius);
      return (int) (255 - mInterpolator.getInterpolation(percent) * 255);

    }

    float computeRadius() {

      float diffTime = System.currentTimeMillis() - mCreateTime;
      // The circle's age divided by the duration gives its progress; for example, 500ms out of
      // 2000ms is 0.25, so with linear timing the radius is a quarter of the way from the initial
      // radius to the max.
      float percent = diffTime * 1.0f / mDuration;
      return mInitialRadius + mInterpolator.getInterpolation(percent) * (mMaxRadius - mInitialRadius);

    }

  }

}
