/*
 * Wraps one scrollable child from the layout XML (an AdapterView, RecyclerView or ScrollView)
 * between a header added in the constructor and a footer added after inflation, turning drags at
 * the child's top or bottom edge into refresh gestures. The header's top margin is the single
 * position variable: its resting value is -headerHeight, zero means the header is fully shown, and
 * -(headerHeight + footerHeight) or lower means the footer is fully shown. onInterceptTouchEvent
 * asks canPull whether the child is at an edge, which also records pullDirection; onTouchEvent
 * then moves the margin, updates state text and, on release, starts a refresh and fires a listener
 * or snaps back. A started refresh blocks new pulls until the matching onHeaderRefreshComplete or
 * onFooterRefreshComplete call.
 */
package com.zx.weipin.widget.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.util.LogUtil;

public class PullToRefreshListView extends LinearLayout
{

  // refresh states
  private static final int PULL_TO_REFRESH = 2;
  /**
   * headerState and footerState take these values; REFRESHING in either one makes canPull refuse
   * every new pull.
   */
  private static final int RELEASE_TO_REFRESH = 3;
  private static final int REFRESHING = 4;
  // pull states
  private static final int PULL_UP_STATE = 0;
  /**
   * pullDirection holds one of these and is set only inside the edge checks, so onTouchEvent acts
   * on the last direction detected.
   */
  private static final int PULL_DOWN_STATE = 1;
  /**
   * last y
   */
  private int lastMotionY;
  /**
   * fire listener
   */
  private OnHeaderRefreshListener headerRefreshListener;
  /**
   * Every call site checks its listener for null, so leaving one unset just skips that callback.
   */
  private OnFooterRefreshListener footerRefreshListener;
  private OnHeaderPrepareListener headerPrepareListener;
  private OnFooterPrepareListener footerPrepareListener;
  /**
   * header view
   */
  private View header;
  /**
   * footer view
   */
  private View footer;
  /**
   * list or grid
   */
  private AdapterView<?> adapterView;

  private RecyclerView recyclerView;

  private ScrollView scrollView;
  // Header View
  private TextView headerHint;
  private TextView lastUpdatedText;
  private ImageView headerImage;

  // Footer View
  private ProgressBar footerProgress;
  private TextView footerHint;
  private ImageView footerImage;
  /**
   * Measured once before layout by measureView; it fixes the resting margin and, with
   * footerHeight, the footer threshold.
   */
  private int headerHeight;
  private AnimationDrawable headerAnimation;
  private int footerHeight;
  private int headerState;
  private int footerState;
  private int pullDirection;
  /**
   * A 250 ms half turn about the image centre that stays at its end angle, played on the footer
   * arrow.
   */
  private RotateAnimation flipAnimation;
  private LayoutInflater inflater;
  /**
   * footer logic switch
   */
  private boolean footerRefreshEnabled = true;

  public PullToRefreshListView(Context context)
  {
    super(context);
    // initView runs before inflation adds the XML children, so the header becomes child 0.
    initView();
  }

  public PullToRefreshListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }

  private void initView()
  {
    flipAnimation =
            new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    flipAnimation.setInterpolator(new LinearInterpolator());
    flipAnimation.setDuration(250);
    flipAnimation.setFillAfter(true);
    inflater = LayoutInflater.from(getContext());
    // header view
    initHeader();
  }

  /**
   * Measures a view that has no parent yet so its height is known before the first layout pass. A
   * positive layout height is used exactly; any other value, including the WRAP_CONTENT default
   * used when params are missing, measures height unspecified, giving the view's natural content
   * height.
   */
  private void measureView(View child)
  {
    ViewGroup.LayoutParams p = child.getLayoutParams();
    if (p == null)
    {
      p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
    int lpHeight = p.height;
    int childHeightSpec;
    if (lpHeight > 0)
    {
      childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
    } else
    {
      childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }
    child.measure(childWidthSpec, childHeightSpec);
  }

  /**
   * Decides whether a move should become a pull and, when it returns true, records pullDirection
   * as a side effect. A ScrollView counts as at the bottom when its first child's measured height
   * is at most this layout's height plus the scroll offset: child 2000, height 800, scrollY 1200
   * gives 2000 <= 2000, so an upward move is a pull up. A deltaY of zero matches no branch and
   * returns false.
   */
  private boolean canPull(int deltaY)
  {
    boolean index;
    if (headerState != REFRESHING && footerState != REFRESHING)
    {
      if (adapterView != null)
      {
        index = isAdapterViewAtEdge(deltaY);
      } else if (recyclerView != null)
      {
        index = isRecyclerViewAtEdge(deltaY);
      } else
      {
        if (scrollView != null)
        {
          // 子scroll view
          View child = scrollView.getChildAt(0);
          if (deltaY > 0 && scrollView.getScrollY() == 0)
          {
            pullDirection = PULL_DOWN_STATE;
            index = true;
          } else if (deltaY < 0 && child.getMeasuredHeight() <= getHeight()
                  + scrollView.getScrollY())
          {
            pullDirection = PULL_UP_STATE;
            index = true;
          } else
          {
            index = false;
          }
        } else
        {
          index = false;
        }
      }
    } else
    {
      index = false;
    }
    return index;
  }

  /**
   * Measures the header to learn headerHeight and adds it with that exact height; e.g. a 60 px
   * header rests at margin -60. The cast requires the refresh_loading background to be an
   * AnimationDrawable.
   */
  private void initHeader()
  {
    header = inflater.inflate(R.layout.xlistview_header, null);
    headerImage = (ImageView) header.findViewById(R.id.iv_loading);
    headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
    lastUpdatedText = (TextView) header.findViewById(R.id.xlistview_header_time);
    headerImage.setBackgroundResource(R.drawable.refresh_loading);
    headerAnimation = (AnimationDrawable) headerImage.getBackground();
    // 为了判断滑动位置,主动calculate宽高
    measureView(header);
    headerHeight = header.getMeasuredHeight();
    LayoutParams params = new LayoutParams(
            LayoutParams.MATCH_PARENT, headerHeight);
    // 设置topMargin的值为负的header View高度,即将其隐藏在最上方
    params.topMargin = -headerHeight;
    addView(header, params);
  }

  /**
   * Pull down needs the first item visible with its top within 8 px of the top padding: padding 10
   * and top 14 gives |4| <= 8, so it passes. Pull up needs the last adapter item visible with the
   * last child's bottom at or above this layout's height. With no children both lookups give null
   * and the answer is false.
   */
  private boolean isAdapterViewAtEdge(int deltaY)
  {
    boolean index = false;
    if (deltaY > 0)
    {
      View child = adapterView.getChildAt(0);
      if (child != null)
      {
        // 如果first item的上边缘的位置大于AdapterView的top padding,说明数据未填充或第一个元素未全部显示，可以下拉
        if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0)
        {
          pullDirection = PULL_DOWN_STATE;
          index = true;
        }

        int top = child.getTop();
        int padding = adapterView.getPaddingTop();
        if ((adapterView.getFirstVisiblePosition() == 0 && Math
                .abs(top - padding) <= 8))
        {
          pullDirection = PULL_DOWN_STATE;
          index = true;
        }
      }
    } else if (deltaY < 0)
    {
      View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
      if (lastChild != null)
      {
        // 如果last item的下边缘的位置小于AdapterView的高度,说明数据未填充或第一个元素未全部显示，可以上拉
        if (lastChild.getBottom() <= getHeight()
                && adapterView.getLastVisiblePosition() == adapterView
                .getCount() - 1)
        {
          pullDirection = PULL_UP_STATE;
          index = true;
        }
      }
    }
    return index;
  }

  /**
   * Appended after the XML children, so the footer is the last child, which findScrollableChild
   * relies on when it skips the final index.
   */
  private void initFooter()
  {
    footer = inflater.inflate(R.layout.refresh_footer, this, false);
    footerImage = (ImageView) footer.findViewById(R.id.pull_to_load_image);
    footerHint = (TextView) footer.findViewById(R.id.pull_to_load_text);
    footerProgress = (ProgressBar) footer.findViewById(R.id.pull_to_load_progress);
    // 为了判断滑动位置,主动calculate宽高
    measureView(footer);
    footerHeight = footer.getMeasuredHeight();
    LayoutParams params = new LayoutParams(
            LayoutParams.MATCH_PARENT, footerHeight);
    addView(footer, params);
  }

  /**
   * Same edge rules as isAdapterViewAtEdge, with positions taken from a LinearLayoutManager or a
   * subclass; any other layout manager leaves both positions at -1, so the first-item checks
   * cannot pass. Returns false early when there is no child on the tested side.
   */
  private boolean isRecyclerViewAtEdge(int deltaY)
  {
    int lastItemPosition = -1;
    int firstItemPosition = -1;
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof LinearLayoutManager)
    {
      LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
      lastItemPosition = mLayoutManager.findLastVisibleItemPosition();
      firstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
      System.out.println(lastItemPosition + "   " + firstItemPosition);

    }

    LogUtil.debug("PullToRefreshView", "recyclerViewRefresh lastItemPosition:" + lastItemPosition + ",firstItemPosition:" + firstItemPosition);
    if (deltaY > 0 )
    {
      View child = recyclerView.getChildAt(0);
      if (child == null)
      {
        return false;
      }
      // 如果first item的上边缘的位置大于RecyclerView的top padding,说明数据未填充或第一个元素未全部显示，可以下拉
      if (firstItemPosition == 0 && child.getTop() == 0)
      {
        pullDirection = PULL_DOWN_STATE;
        return true;
      }
      int top = child.getTop();
      int padding = recyclerView.getPaddingTop();
      LogUtil.debug("PullToRefreshView", "recyclerViewRefresh top:" + top + ",padding:" + padding);
      if ((firstItemPosition == 0 && Math
              .abs(top - padding) <= 8))
      {
        pullDirection = PULL_DOWN_STATE;
        return true;
      }
    } else if (deltaY < 0)
    {
      View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);

      if (lastChild == null)
      {
        return false;
      }
      LogUtil.debug("PullToRefreshView", "recyclerViewRefresh lastChild.getBottom():" + lastChild.getBottom() + ",getHeight():" + getHeight() + ",lastItemPosition:" + lastItemPosition + ",layoutManager.getItemCount():" + layoutManager.getItemCount());
      // 如果最后的原始的位置小于ListView的高度 且 已滑到最底部，说明数据未填充或者到底部,可以上拉
      if (lastChild.getBottom() <= getHeight()
              && lastItemPosition == layoutManager.getItemCount() - 1)
      {
        pullDirection = PULL_UP_STATE;
        return true;
      }
    }
    return false;
  }

  /**
   * The count includes the header and the footer, so a single XML child already reaches the
   * minimum of three. The loop stops before the last index to skip the footer; if two children
   * share a type, the later one wins.
   */
  private void findScrollableChild()
  {
    int childCout = getChildCount();
    if (childCout < 3)
    {
      throw new IllegalArgumentException(
              "this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
    } else
    {
      for (int i = 0; i < childCout - 1; i++)
      {
        View child = getChildAt(i);
        if (child instanceof AdapterView<?>)
        {
          adapterView = (AdapterView<?>) child;
        }
        if (child instanceof ScrollView)
        {
          scrollView = (ScrollView) child;
        }
        if (child instanceof RecyclerView)
        {
          recyclerView = (RecyclerView) child;
        }
      }
    }
    if (adapterView == null && scrollView == null && recyclerView == null)
    {
      throw new IllegalArgumentException(
              "must contain a AdapterView mRecyclerView or ScrollView in this layout!");
    }
  }

  /**
   * @param deltaY , deltaY > 0 means to pull down else pull up
   */
  private void updateHeaderPull(int deltaY)
  {
    // Runs for every move event of a pull down, so the prepare listener fires repeatedly per
    // gesture; a margin of zero or more arms a header refresh on release.
    if (headerPrepareListener != null)
    {
      headerPrepareListener.onPrepare(this);
    }
    int newTopMargin = moveHeaderBy(deltaY);
    if (!headerAnimation.isRunning())
    {
      headerAnimation.start();
    }
    // 根据newTopMargin的值来判断是改为释放刷新还是下拉刷新
    if (newTopMargin >= 0)
    {
      LogUtil.debug("PullToRefreshView", "newTopMargin >= 0 ..........");
      headerHint.setText(R.string.pull_to_refresh_footer_release_label);
      headerState = RELEASE_TO_REFRESH;
    } else if (newTopMargin < 0)
    {
      LogUtil.debug("PullToRefreshView", "newTopMargin <= 0 ..........");
      LogUtil.debug("PullToRefreshView", "newTopMargin ============ 0 ..........");
      headerHint.setText(R.string.pull_to_refresh_pull_label);
      headerState = PULL_TO_REFRESH;
    }
  }

  /**
   * REFRESHING is set first so canPull rejects further pulls, and it stays until
   * onHeaderRefreshComplete.
   */
  private void startHeaderRefresh()
  {
    headerState = REFRESHING;
    // 把header view完整的显示出来
    setHeaderTopMargin(0);
    headerImage.setVisibility(View.VISIBLE);
    if (!headerAnimation.isRunning())
    {
      headerAnimation.start();
    }
    headerHint.setText(R.string.pull_to_refresh_refreshing_label);
    // 触发刷新动作
    if (headerRefreshListener != null)
    {
      headerRefreshListener.onHeaderRefresh(this);
    }
  }

  /**
   * Moves the same header margin used for pulls down. With a 60 px header and 50 px footer the
   * threshold is 110: a margin of -112 enters RELEASE_TO_REFRESH and flips the arrow once thanks
   * to the state check, while below the threshold the flip is restarted on every move and the
   * state returns to PULL_TO_REFRESH.
   */
  private void updateFooterPull(int deltaY)
  {
    if (footerPrepareListener != null)
    {
      footerPrepareListener.onPrepare(this);
    }
    int newTopMargin = moveHeaderBy(deltaY);
    if (Math.abs(newTopMargin) >= headerHeight + footerHeight
            && footerState != RELEASE_TO_REFRESH)
    {
      footerHint.setText(R.string.pull_to_refresh_footer_release_label);
      footerImage.clearAnimation();
      footerImage.startAnimation(flipAnimation);
      footerState = RELEASE_TO_REFRESH;
    } else if (Math.abs(newTopMargin) < headerHeight + footerHeight)
    {
      footerImage.clearAnimation();
      footerImage.startAnimation(flipAnimation);
      footerHint.setText(R.string.pull_to_refresh_footer_pull_label);
      footerState = PULL_TO_REFRESH;
    }
  }

  /**
   * Applies 30% of the finger movement, truncated toward zero: margin -60 and deltaY 7 give -57.9,
   * stored as -57. The move is skipped once the margin has reached the resting value and the
   * finger moves against the active direction; e.g. during a pull down at margin -60, a deltaY of
   * -10 is ignored. Returns the margin in effect afterwards, changed or not.
   */
  private int moveHeaderBy(int deltaY)
  {
    LayoutParams params = (LayoutParams) header.getLayoutParams();
    final float factor = 0.3f;
    float temp = (float) params.topMargin + deltaY * factor;
    int newTopMargin = (int) temp;
    // 对实际滑动距离做缩小，造成用力拉的感觉
    if (!(deltaY > 0 && pullDirection == PULL_UP_STATE && Math
            .abs(params.topMargin) <= headerHeight) && !(deltaY < 0 && pullDirection == PULL_DOWN_STATE && Math
            .abs(params.topMargin) >= headerHeight))
    {
      params.topMargin = newTopMargin;
      header.setLayoutParams(params);
      invalidate();
    }
    return params.topMargin;
  }

  /**
   * Pins the margin at the footer threshold and swaps the arrow for the progress bar;
   * onFooterRefreshComplete restores both and the state.
   */
  private void startFooterRefresh()
  {
    footerState = REFRESHING;
    setHeaderTopMargin(-(headerHeight + footerHeight));
    footerImage.setVisibility(View.GONE);
    footerImage.clearAnimation();
    footerImage.setImageDrawable(null);
    footerProgress.setVisibility(View.VISIBLE);
    footerHint.setText(R.string.pull_to_refresh_footer_refreshing_label);
    // 触发刷新动作
    if (footerRefreshListener != null)
    {
      footerRefreshListener.onFooterRefresh(this);
    }
  }

  private int getHeaderTopMargin()
  {
    LayoutParams params = (LayoutParams) header.getLayoutParams();
    return params.topMargin;
  }

  /**
   * Snaps the margin with no animation; shared by refresh starts, completions and the snap-back on
   * release.
   */
  private void setHeaderTopMargin(int topMargin)
  {
    LayoutParams params = (LayoutParams) header.getLayoutParams();
    params.topMargin = topMargin;
    header.setLayoutParams(params);
    invalidate();
  }

  /**
   * initFooter must run before findScrollableChild so the footer is the last child and counts
   * toward the three-child minimum; findScrollableChild throws if no usable scrollable child
   * exists.
   */
  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    initFooter();
    findScrollableChild();
  }

  /**
   * Raw screen Y is used because the children move as the header margin changes, which would shift
   * view-relative coordinates. Down is never intercepted, so the child still gets taps and
   * scrolls. lastMotionY is not updated on moves here, so deltaY is the distance since the down
   * event; once it reaches 15 px and canPull agrees, the rest of the gesture goes to onTouchEvent,
   * whose first delta still spans from the down point.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent e)
  {
    int y = (int) e.getRawY();
    boolean result = false;
    switch (e.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        // 首先拦截down事件,记录y坐标
        lastMotionY = y;
        break;
      case MotionEvent.ACTION_MOVE:
        // deltaY > 0 是向下运动,< 0是向上运动
        int deltaY = y - lastMotionY;
        LogUtil.debug("PullToRefreshView", "onInterceptTouchEvent deltaY:" + deltaY);
        if (Math.abs(deltaY) >= 15 && canPull(deltaY))
        {
          result = true;
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        break;
    }
    return result;
  }

  /**
   * lastMotionY is updated after each move, so deltaY here is incremental. On up or cancel, a pull
   * down at margin >= 0 starts a header refresh, a pull up at |margin| >= headerHeight +
   * footerHeight starts a footer refresh, and anything short of that snaps back to -headerHeight.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    int y = (int) event.getRawY();

    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        // onInterceptTouchEvent已经记录
        lastMotionY = y;
        LogUtil.debug("PullToRefreshView", "mLastMotionY===========" + lastMotionY);
        break;
      case MotionEvent.ACTION_MOVE:
        int deltaY = y - lastMotionY;
        if (pullDirection == PULL_DOWN_STATE)
        {
          LogUtil.debug("PullToRefreshView", "deltaY===========" + deltaY);
          updateHeaderPull(deltaY);
        } else if (footerRefreshEnabled && pullDirection == PULL_UP_STATE)
        {
          updateFooterPull(deltaY);
        }
        lastMotionY = y;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        int topMargin = getHeaderTopMargin();
        if (pullDirection == PULL_DOWN_STATE)
        {
          if (topMargin >= 0)
          {
            // 开始刷新
            startHeaderRefresh();
          } else
          {
            // 还没有执行刷新，重新隐藏
            setHeaderTopMargin(-headerHeight);
          }
        } else if (footerRefreshEnabled && pullDirection == PULL_UP_STATE)
        {
          if (Math.abs(topMargin) >= headerHeight + footerHeight)
          {
            // 开始刷新
            startFooterRefresh();
          } else
          {
            // 还没有执行刷新，重新隐藏
            setHeaderTopMargin(-headerHeight);
          }
        }
        break;
      default:
        break;
    }
    return super.onTouchEvent(event);
  }

  /**
   * 下拉刷新完成，重新隐藏头部
   */
  public void onHeaderRefreshComplete()
  {
    // Must be called once the header listener's work ends; until then headerState stays REFRESHING
    // and canPull refuses every pull.
    setHeaderTopMargin(-headerHeight);
    headerAnimation.stop();
    headerHint.setText(R.string.pull_to_refresh_pull_label);
    headerState = PULL_TO_REFRESH;
  }

  /**
   * 上拉加载完成，重新隐藏底部
   */
  public void onFooterRefreshComplete()
  {
    // Clears REFRESHING for the footer, restoring the arrow image removed by startFooterRefresh
    // and hiding the progress bar.
    setHeaderTopMargin(-headerHeight);
    footerImage.setVisibility(View.VISIBLE);
    footerImage.setImageResource(R.drawable.ico_red_xl2);
    footerProgress.setVisibility(View.GONE);
    footerHint.setText(R.string.pull_to_refresh_footer_pull_label);
    footerState = PULL_TO_REFRESH;
  }

  /**
   * @param enable footer
   */
  public void setFooterRefreshEnable(boolean enable)
  {
    // Only onTouchEvent reads this; canPull still intercepts upward drags at the bottom, which are
    // then ignored while disabled.
    footerRefreshEnabled = enable;
  }

  /**
   * @param lastUpdated , null means hidden
   */
  public void setLastUpdated(CharSequence lastUpdated)
  {
    if (lastUpdated != null)
    {
      lastUpdatedText.setVisibility(View.VISIBLE);
      lastUpdatedText.setText(lastUpdated);
    } else
    {
      lastUpdatedText.setVisibility(View.GONE);
    }

  }

  /**
   * Listener that will be called when the mScrollView has been pulled down, and
   * the user has released their finger.
   */
  public interface OnHeaderRefreshListener
  {
    /**
     * Called from startHeaderRefresh after the header is pinned fully open.
     */
    void onHeaderRefresh(PullToRefreshListView view);
  }

  public interface OnFooterRefreshListener
  {
    /**
     * Called from startFooterRefresh once the margin is pinned at the footer threshold.
     */
    void onFooterRefresh(PullToRefreshListView view);
  }

  /**
   * Interface definition for a callback to be invoked while the header view
   * is being pulled
   */
  public interface OnHeaderPrepareListener
  {
    /**
     * Called on every move event of a pull down, before the margin changes.
     */
    void onPrepare(PullToRefreshListView view);
  }

  public interface OnFooterPrepareListener
  {
    /**
     * Called on every move event of a pull up, before the margin changes.
     */
    void onPrepare(PullToRefreshListView view);
  }

  public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener)
  {
    this.headerRefreshListener = headerRefreshListener;
  }

  public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener)
  {
    this.footerRefreshListener = footerRefreshListener;
  }

  public void setOnHeaderPrepareToRefreshListener(OnHeaderPrepareListener headerPrepareListener)
  {
    this.headerPrepareListener = headerPrepareListener;
  }

  public void setOnFooterPrepareToRefreshListener(OnFooterPrepareListener footerPrepareListener)
  {
    this.footerPrepareListener = footerPrepareListener;
  }

}
