/*
 * Hosts a set of page views inside one Compose host view and presents them as a pager. Its
 * settings (scroll enabled, orientation, direction, margin, offscreen limit, overscroll) are kept
 * as observable values, several of which PagerContent reads while composing. Views passed to
 * addView are stored in pageViews rather than becoming children. On first attach the pager builds
 * composeHost, whose content runs PagerContent; that method creates a saveable pager state and
 * launches effects for the page count, the pending scroll request and the current page.
 * requestScrollTo and scrollByDirection reach the composition through pendingScrollRequest, and
 * page-selected and scroll-state events go out through the context's event dispatcher. Touch
 * handling coordinates with ancestor pagers of the same orientation through
 * sameOrientationGestureState, so nested pagers do not scroll together.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PagerView extends FrameLayout {

  /**
   * Last page index sent by dispatchPageSelected. It is null until the first send, so the first
   * call always dispatches.
   */
  public Integer selectedPage;
  /**
   * Last scroll-state string sent by dispatchScrollStateChanged, compared so that repeats are
   * dropped.
   */
  public String currentPageKey;
  /**
   * Pages added through addView, kept in order; its size is the page count used by PagerContent,
   * canScrollInDirection and requestScrollTo.
   */
  public final ObservableList pageViews;
  /**
   * Kept at least 0 by setInitialPage and clamped again to the last page index in PagerContent.
   */
  public int initialPage;
  /**
   * While true, setInitialPage ignores its argument.
   */
  public boolean initialPageLocked;
  /**
   * Lifecycle owner given to composeHost; between attach and detach it follows the parent
   * lifecycle unless it has been released.
   */
  public final PagerLifecycleOwner lifecycleRegistry;
  public final MutableValue scrollEnabledState;
  public final MutableValue orientationState;
  public final MutableValue layoutDirectionState;
  public final MutableValue pageMarginState;
  public final MutableValue offscreenPageLimitState;
  public final MutableValue overScrollState;
  /**
   * A descendant pager of the same orientation sets this while it is being touched, and
   * PagerContent then turns off user scrolling for this pager.
   */
  public final MutableValue sameOrientationGestureState;
  /**
   * Latest ScrollRequest. PagerContent uses its value as a key for the effect that performs the
   * scroll.
   */
  public final MutableValue pendingScrollRequest;
  /**
   * Increases with each accepted request, so successive requests carry distinct ids even when they
   * target the same page.
   */
  public int scrollRequestCounter;
  public PagerComposeView composeHost;
  /**
   * Page index used by the direction checks; setInitialPage moves it together with initialPage.
   */
  public int currentPage;
  /**
   * Scaled touch slop in pixels; a move must exceed it before the gesture's direction is judged.
   */
  public final int touchSlop;
  public float touchStartX;
  public float touchStartY;
  /**
   * Whether the current gesture has already stepped a page, on this pager or on an ancestor. Down,
   * up and cancel reset it, so each gesture steps at most once.
   */
  public boolean nestedGestureActive;
  public final ThemedContext reactContext;
  public static final int DEFAULT_INDEX = 0;

  /**
   * Starts with scrolling enabled, horizontal left-to-right layout, zero margin, offscreen limit
   * -1 (which counts as 1), no child gesture and no pending request. The generated id is the
   * target of the events this view dispatches.
   */
  public PagerView(ThemedContext reactContext) {
    super(Objects.requireNonNull(reactContext));
    this.reactContext = reactContext;
    this.lifecycleRegistry = new PagerLifecycleOwner();
    this.pageViews = new ObservableList();
    EqualityPolicy policy = EqualityPolicy.STRUCTURAL;
    this.scrollEnabledState = MutableValues.create(true, policy);
    this.orientationState = MutableValues.create(PagerOrientation.Horizontal, policy);
    this.layoutDirectionState = MutableValues.create(PagerDirection.Ltr, policy);
    this.pageMarginState = MutableValues.create(0, policy);
    this.offscreenPageLimitState = MutableValues.create(-1, policy);
    this.overScrollState = MutableValues.create(PagerOverScrollMode.Auto, policy);
    this.sameOrientationGestureState = MutableValues.create(false, policy);
    this.pendingScrollRequest = MutableValues.create(null, policy);
    this.setId(generateViewId());
    this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    this.setSaveEnabled(false);
    // Map the over-scroll setting to the View over-scroll mode
    int overScrollMode;
    // Ordinals 0, 1 and 2 map to if-content-scrolls, always and never. onAttachedToWindow and
    // setOverScrollMode repeat the same mapping, so reordering the enum changes all three.
    switch (((PagerOverScrollMode) this.overScrollState.getValue()).ordinal()) {
      case 0:
        overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS;
        break;
      case 1:
        overScrollMode = View.OVER_SCROLL_ALWAYS;
        break;
      case 2:
        overScrollMode = View.OVER_SCROLL_NEVER;
        break;
      default:
        WhenBranches.unmatched();
        throw null;
    }

    this.setOverScrollMode(overScrollMode);
    View host = this.composeHost;
    if (host != null) {
      host.setOverScrollMode(overScrollMode);
    }

    this.touchSlop = ViewConfiguration.get(reactContext).getScaledTouchSlop();
  }

  /**
   * Sends a page-selected event only when position differs from the last one sent, recording it
   * first. For example, with selectedPage 2 a call with 2 does nothing, while a call with 3 stores
   * 3 and dispatches. The page is recorded even when no dispatcher is found, so it will not be
   * sent later.
   */
  public static final void dispatchPageSelected(PagerView pager, int position) {
    Integer selected = pager.selectedPage;
    if (selected == null || selected.intValue() != position) {
      pager.selectedPage = position;
      ThemedContext context = pager.reactContext;
      pager.getId();
      EventDispatcher dispatcher = EventDispatchers.forContext(context);
      if (dispatcher != null) {
        dispatcher.dispatchEvent(new PageSelectedEvent(pager.getId(), position));
      }
    }
  }

  /**
   * Follows the same skip-repeats pattern as dispatchPageSelected, for scroll-state strings, and
   * records the state even without a dispatcher.
   */
  public static final void dispatchScrollStateChanged(PagerView pager, String state) {
    if (!Equality.areEqual(pager.currentPageKey, state)) {
      pager.currentPageKey = state;
      ThemedContext context = pager.reactContext;
      pager.getId();
      EventDispatcher dispatcher = EventDispatchers.forContext(context);
      if (dispatcher != null) {
        dispatcher.dispatchEvent(new PageScrollStateEvent(pager.getId(), state));
      }
    }
  }

  /**
   * Makes view the only child of host. A view whose parent is already host is left alone.
   * Otherwise the view leaves its old parent first, since a view that still has a parent cannot be
   * added elsewhere; host is then cleared and the view is added filling host.
   */
  public static void attachToHost(View view, FrameLayout host) {
    if (view.getParent() != host) {
      ViewParent parent = view.getParent();
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(view);
      }
      host.removeAllViews();
      host.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
  }

  /**
   * Turns the offscreen limit into a page count: -1 (the default) gives 1, other negatives give 0,
   * and non-negative values pass through, so 3 gives 3 and -4 gives 0.
   */
  private final int getBeyondViewportPageCount() {
    MutableValue limitState = this.offscreenPageLimitState;
    if (((Number) limitState.getValue()).intValue() == -1) {
      return 1;
    }
    int limit = ((Number) limitState.getValue()).intValue();
    return limit < 0 ? 0 : limit;
  }

  private final void setSameOrientationChildGestureActive(boolean active) {
    this.sameOrientationGestureState.setValue(active);
  }

  /**
   * Composable that shows one page view through the view-interop call. The factory lambda
   * (PageHostFunction mode 0) and the update lambda (mode 1) are remembered and rebuilt only when
   * this pager or the view changes. The restart block lets the composer rerun this method with the
   * same arguments.
   */
  public final void PageHost(View view, UiComposer composer, int changed) {
    UiComposerImpl composerImpl = (UiComposerImpl) composer;
    composerImpl.startRestartGroup(1064253925);
    // When neither view nor this pager changed, they add 2 and 16, so the masked value is 18
    // unless changed sets bit 0. Only then may the group be skipped.
    if ((((composerImpl.changedInstance(view) ? 4 : 2) | changed | (composerImpl.changedInstance(this) ? 32 : 16)) & 0x13) == 18 && composerImpl.isSkipping()) {
      composerImpl.skipToGroupEnd();
    } else {
      boolean factoryKeysChanged = composerImpl.changedInstance(this) | composerImpl.changedInstance(view);
      Object factory = composerImpl.rememberedValue();
      EmptyMarker empty = ComposerConstants.EMPTY;
      if (factoryKeysChanged || factory == empty) {
        factory = new PageHostFunction(this, view, 0);
        composerImpl.updateRememberedValue(factory);
      }
      Function1 factoryFunction = (Function1) factory;
      boolean updateKeysChanged = composerImpl.changedInstance(this) | composerImpl.changedInstance(view);
      Object update = composerImpl.rememberedValue();
      if (updateKeysChanged || update == empty) {
        update = new PageHostFunction(this, view, 1);
        composerImpl.updateRememberedValue(update);
      }
      Function1 updateFunction = (Function1) update;
      androidx.compose.ui.viewinterop.a.a(factoryFunction, androidx.compose.foundation.layout.a.a, updateFunction, composerImpl, 48);
    }
    RestartScope restartScope = composerImpl.endRestartGroup();
    if (restartScope != null) {
      restartScope.block = new PageHostRestart(this, view, changed);
    }
  }

  /**
   * Indexes outside 0 to size-1 are ignored. Otherwise the page leaves pageViews and is detached
   * from whatever parent holds it.
   */
  public final void removePageAt(int index) {
    if (index >= 0) {
      ObservableList pages = this.pageViews;
      if (index < pages.size()) {
        View view = (View) pages.remove(index);
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
          ((ViewGroup) parent).removeView(view);
        }
      }
    }
  }

  /**
   * Walks every ancestor, not only the nearest one, and sets the child-gesture flag on each
   * PagerView whose orientation matches this one. Ancestors with the other orientation are left
   * untouched.
   */
  public final void setParentGestureActive(boolean active) {
    PagerOrientation orientation = (PagerOrientation) this.orientationState.getValue();
    ViewParent current = this.getParent();

    for (View parentView; current != null; current = parentView != null ? parentView.getParent() : null) {
      if (current instanceof PagerView) {
        PagerView pager = (PagerView) current;
        if (pager.orientationState.getValue() == orientation) {
          pager.setSameOrientationChildGestureActive(active);
        }
      }

      // The walk continues only through View parents; a parent that is not a View ends it.
      parentView = current instanceof View ? (View) current : null;
    }

  }

  @Override
  public final void addView(View view, int index) {
    // Only composeHost becomes a real child. Other non-null views go into pageViews at an index
    // clamped to 0..size: index 7 with 3 pages appends at 3, and the -1 that
    // ViewGroup.addView(View) passes puts the page first.
    if (view == this.composeHost) {
      super.addView(view, index);
      return;
    }
    if (view != null) {
      ObservableList pages = this.pageViews;
      int position = RangeUtils.coerceIn(index, 0, pages.size());
      pages.add(position, view);
    }
  }

  public final void PagerContent(UiComposer composer, int changed) {
    UiComposerImpl composerImpl = (UiComposerImpl) composer;
    composerImpl.startRestartGroup(933945889);
    // Skipped only when this pager is unchanged (contributing 2) and changed leaves bit 0 clear.
    if ((((composerImpl.changedInstance(this) ? 4 : 2) | changed) & 3) == 2 && composerImpl.isSkipping()) {
      composerImpl.skipToGroupEnd();
    } else {
      int pageCount = this.pageViews.size();
      // With no pages, the method registers its restart and returns before any pager state or
      // effect is created.
      if (pageCount == 0) {
        RestartScope emptyScope = composerImpl.endRestartGroup();
        if (emptyScope != null) {
          emptyScope.block = new PagerContentFunction(this, changed, 1);
        }
        return;
      }

      // The initial page is clamped into the page range, so an initialPage of 5 with 3 pages
      // starts at 2.
      int initialIndex = RangeUtils.coerceIn(this.initialPage, 0, pageCount - 1);
      boolean thisChanged = composerImpl.changedInstance(this);
      Object remembered = composerImpl.rememberedValue();
      EmptyMarker empty = ComposerConstants.EMPTY;
      if (thisChanged || remembered == empty) {
        // handlePageChange is rebuilt only when this pager instance changes.
        remembered = new SwitchLambda(3, this);
        composerImpl.updateRememberedValue(remembered);
      }
      ProviderFunction handlePageChange = (ProviderFunction) remembered;
      Object[] inputs = new Object[0];
      StateSaver saver = DefaultPagerState.SAVER;
      boolean stateArgsChanged = composerImpl.changedInt(initialIndex) | composerImpl.changedFloat(0.0F) | composerImpl.changed(handlePageChange);
      Object stateFactory = composerImpl.rememberedValue();
      // A new state factory is made when initialIndex or handlePageChange changes.
      if (stateArgsChanged || stateFactory == empty) {
        stateFactory = new PagerStateFactory(initialIndex, handlePageChange);
        composerImpl.updateRememberedValue(stateFactory);
      }
      DefaultPagerState pagerState = (DefaultPagerState) SaveableStates.remember(inputs, saver, (ProviderFunction) stateFactory, composerImpl, 0);
      // This is set again on every composition, so the state holds the current handlePageChange
      // even when the saver restored the state.
      pagerState.pageCountState.setValue(handlePageChange);

      boolean countKeysChanged = composerImpl.changedInstance(this) | composerImpl.changed(pagerState) | composerImpl.changedInt(pageCount);
      Object countEffect = composerImpl.rememberedValue();
      if (countKeysChanged || countEffect == empty) {
        countEffect = new PageCountEffect(pageCount, this, null, pagerState);
        composerImpl.updateRememberedValue(countEffect);
      }
      // Relaunched whenever the page count changes.
      Effects.launched(composerImpl, (Integer) pageCount, (Function2) countEffect);

      Object scrollRequest = this.pendingScrollRequest.getValue();
      boolean requestKeysChanged = composerImpl.changedInstance(this) | composerImpl.changedInt(pageCount) | composerImpl.changed(pagerState);
      Object requestEffect = composerImpl.rememberedValue();
      if (requestKeysChanged || requestEffect == empty) {
        requestEffect = new ScrollRequestEffect(pageCount, this, null, pagerState);
        composerImpl.updateRememberedValue(requestEffect);
      }
      // Keyed on the pending request and the page count, so a new ScrollRequest relaunches this
      // effect.
      Effects.launchedWithKeys(scrollRequest, (Integer) pageCount, (Function2) requestEffect, composerImpl);

      boolean stateKeysChanged = composerImpl.changed(pagerState) | composerImpl.changedInstance(this);
      Object stateEffect = composerImpl.rememberedValue();
      if (stateKeysChanged || stateEffect == empty) {
        stateEffect = new CurrentPageEffect(pagerState, this, null, 0);
        composerImpl.updateRememberedValue(stateEffect);
      }
      // Keyed only on the pager state object and this pager.
      Effects.launched(composerImpl, pagerState, (Function2) stateEffect);

      float pageMargin = ((Number) this.pageMarginState.getValue()).intValue();
      int beyondViewportPageCount = this.getBeyondViewportPageCount();
      // User scrolling is off when scrolling is disabled, or while a same-orientation child pager
      // holds the gesture.
      boolean userScrollEnabled = (Boolean) this.scrollEnabledState.getValue() && !(Boolean) this.sameOrientationGestureState.getValue();
      OverscrollConfig overscrollConfig = null;
      // With Never, a null overscroll config is provided to the pages; otherwise the current one
      // is read and passed on. The two branches use different replace-group keys so the composer
      // can tell them apart across recompositions.
      if (this.overScrollState.getValue() == PagerOverScrollMode.Never) {
        composerImpl.startReplaceGroup(386795407);
        composerImpl.endGroup(false);
      } else {
        composerImpl.startReplaceGroup(386820207);
        overscrollConfig = (OverscrollConfig) composerImpl.consume(OverscrollLocals.CONFIG);
        composerImpl.endGroup(false);
      }

      LocalProviders.provide(
          OverscrollLocals.CONFIG.provides(overscrollConfig),
          ComposableLambdas.create(570681057, new PagerPages(this, pagerState, beyondViewportPageCount, pageMargin, userScrollEnabled), composerImpl),
          composerImpl,
          56);
    }
    RestartScope restartScope = composerImpl.endRestartGroup();
    if (restartScope != null) {
      restartScope.block = new PagerContentFunction(this, changed, 2);
    }
  }

  @Override
  public final boolean canScrollHorizontally(int direction) {
    // A pager reports scrollability only along its own axis, and always reports false across it.
    if (this.orientationState.getValue() != PagerOrientation.Horizontal) {
      return false;
    }
    return canScrollInDirection(direction);
  }

  @Override
  public final boolean canScrollVertically(int direction) {
    if (this.orientationState.getValue() != PagerOrientation.Vertical) {
      return false;
    }
    return canScrollInDirection(direction);
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent event) {
    event.getClass();
    int actionMasked = event.getActionMasked();
    // A new gesture clears the step flag and claims the gesture for same-orientation ancestors,
    // turning off their user scrolling until up or cancel.
    if (actionMasked == MotionEvent.ACTION_DOWN) {
      touchStartX = event.getX();
      touchStartY = event.getY();
      nestedGestureActive = false;
      setParentGestureActive(true);
    } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
      nestedGestureActive = false;
      setParentGestureActive(false);
    } else if (actionMasked == MotionEvent.ACTION_MOVE) {
      float dx = event.getX() - touchStartX;
      float dy = event.getY() - touchStartY;
      boolean horizontal = this.orientationState.getValue() == PagerOrientation.Horizontal;
      // Movement along the pager's own axis counts half toward the slop check
      float scaledX = Math.abs(dx) * (horizontal ? 0.5F : 1.0F);
      float scaledY = Math.abs(dy) * (!horizontal ? 0.5F : 1.0F);
      float slop = touchSlop;
      // Nothing is decided until one of the scaled distances exceeds the slop. For a horizontal
      // pager with slop 8, dx 12 and dy 3 scale to 6 and 3, still inside the slop; dx 20 scales to
      // 10, which is past it.
      if (!(scaledX <= slop) || !(scaledY <= slop)) {
        boolean verticalDominant = scaledY > scaledX;
        // Movement mostly across the pager's axis releases the ancestors.
        if (horizontal == verticalDominant) {
          setParentGestureActive(false);
        } else {
          // The direction is opposite to the finger's motion, as in View scroll directions:
          // dragging right (dx > 0) asks to scroll toward -1.
          int direction = -(int) Math.signum(!horizontal ? dy : dx);
          boolean canScroll = canScrollInDirection(direction);
          setParentGestureActive(canScroll);
          // A horizontal right-to-left pager that can scroll steps itself one page, at most once
          // per gesture.
          if (canScroll && !nestedGestureActive
              && this.orientationState.getValue() == PagerOrientation.Horizontal
              && this.layoutDirectionState.getValue() == PagerDirection.Rtl) {
            nestedGestureActive = scrollByDirection(direction);
          } else if (!canScroll && !nestedGestureActive) {
            // Hand the gesture to the nearest ancestor pager with the same orientation
            PagerOrientation orientation = (PagerOrientation) this.orientationState.getValue();
            boolean handled = false;
            ViewParent parent = getParent();
            while (parent != null) {
              if (parent instanceof PagerView) {
                PagerView pager = (PagerView) parent;
                if (pager.orientationState.getValue() == orientation) {
                  handled = pager.scrollByDirection(direction);
                  // Only the nearest matching ancestor is tried; handled records whether it
                  // stepped.
                  break;
                }
              }
              parent = parent instanceof View ? ((View) parent).getParent() : null;
            }
            nestedGestureActive = handled;
          }
        }
      }
    }
    // The event always continues to normal dispatch, whatever was decided above.
    return super.dispatchTouchEvent(event);
  }

  /**
   * True only when scrolling is enabled, there are at least two pages, direction is non-zero, and
   * currentPage has room in the effective direction. Horizontal right-to-left flips the sign: with
   * 3 pages and currentPage 0, direction 1 becomes -1 and returns false, while direction -1
   * returns true.
   */
  public final boolean canScrollInDirection(int direction) {
    if ((Boolean) this.scrollEnabledState.getValue()) {
      ObservableList pages = this.pageViews;
      if (pages.size() > 1 && direction != 0) {
        int effectiveDirection = this.orientationState.getValue() == PagerOrientation.Horizontal
            && this.layoutDirectionState.getValue() == PagerDirection.Rtl ? -direction : direction;
        int current = this.currentPage;
        if (effectiveDirection < 0 ? current > 0 : current < pages.size() - 1) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Uses the laid-out size and falls back to the measured size when layout has not produced one
   * yet. composeHost is laid over the full area only if it could be measured.
   */
  public final void layoutComposeHost() {
    int width = getWidth();
    if (width <= 0) {
      width = getMeasuredWidth();
    }
    int height = getHeight();
    if (height <= 0) {
      height = getMeasuredHeight();
    }
    if (measureComposeHost(width, height)) {
      View host = this.composeHost;
      if (host != null) {
        host.layout(0, 0, width, height);
      }
    }
  }

  public final int getPageCount() {
    return this.pageViews.size();
  }

  /**
   * Measures composeHost to exactly width by height, but only when it is a child of this view and
   * both sizes are positive; the return value says whether it did.
   */
  public final boolean measureComposeHost(int width, int height) {
    View host = this.composeHost;
    if (host != null && host.getParent() == this && width > 0 && height > 0) {
      host.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
      return true;
    }
    return false;
  }

  /**
   * Steps one page from currentPage after the same sign flip as canScrollInDirection.
   * Left-to-right at page 1 with direction 1 requests page 2, while horizontal right-to-left
   * requests page 0. Returns false without a request when that direction is blocked.
   */
  public final boolean scrollByDirection(int direction) {
    if (!canScrollInDirection(direction)) {
      return false;
    }
    int effectiveDirection = this.orientationState.getValue() == PagerOrientation.Horizontal
        && this.layoutDirectionState.getValue() == PagerDirection.Rtl ? -direction : direction;
    requestScrollTo(currentPage + (effectiveDirection < 0 ? -1 : 1), true);
    return true;
  }

  /**
   * Out-of-range pages are dropped without using up a counter value. An accepted request replaces
   * any pending one, so only the latest request is kept.
   */
  public final void requestScrollTo(int page, boolean smooth) {
    if (page >= 0 && page < this.pageViews.size()) {
      ScrollRequest request = new ScrollRequest(scrollRequestCounter++, page, smooth);
      this.pendingScrollRequest.setValue(request);
    }
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The registry follows the lifecycle of the nearest owner in the view tree, or none if there
    // is no owner. A released registry is left untouched.
    LifecycleOwner owner = ViewTreeLifecycleOwner.get(this);
    Lifecycle lifecycle = owner != null ? owner.getLifecycle() : null;
    PagerLifecycleOwner lifecycleRegistry = this.lifecycleRegistry;
    if (!lifecycleRegistry.released) {
      lifecycleRegistry.attachedToWindow = true;
      lifecycleRegistry.setParentLifecycle(lifecycle);
      lifecycleRegistry.updateState();
    }
    // composeHost is created once and kept through later detach and reattach.
    if (this.composeHost == null) {
      PagerComposeView host = new PagerComposeView(Objects.requireNonNull(getContext()));
      host.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      host.setSaveEnabled(false);
      host.setLayoutDirection(this.layoutDirectionState.getValue() == PagerDirection.Rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
      int overScrollMode;
      switch (((PagerOverScrollMode) this.overScrollState.getValue()).ordinal()) {
        case 0:
          overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS;
          break;
        case 1:
          overScrollMode = View.OVER_SCROLL_ALWAYS;
          break;
        case 2:
          overScrollMode = View.OVER_SCROLL_NEVER;
          break;
        default:
          WhenBranches.unmatched();
          return;
      }
      host.setOverScrollMode(overScrollMode);
      ViewTreeLifecycleOwner.set(host, lifecycleRegistry);
      // The host uses the registry as its lifecycle owner, and its composition strategy is tied to
      // that registry.
      host.setViewCompositionStrategy(new LifecycleCompositionStrategy(lifecycleRegistry));
      // composeHost has to be assigned before addView, so the addView override recognizes it and
      // makes it a real child rather than a page.
      this.composeHost = host;
      addView(host);
      PagerContentFunction content = new PagerContentFunction(this);
      host.setContent(new ComposableBody(-2137885208, true, content));
    }
    // Posted so that it runs after the current message, not during attach.
    post(new SwitchRunnable(28, this));
  }

  @Override
  public final void onDetachedFromWindow() {
    // Ancestors are released first, so a pager detached in the middle of a gesture does not leave
    // them with user scrolling turned off.
    setParentGestureActive(false);
    PagerLifecycleOwner lifecycleRegistry = this.lifecycleRegistry;
    if (!lifecycleRegistry.released) {
      lifecycleRegistry.attachedToWindow = false;
      lifecycleRegistry.setParentLifecycle(null);
      lifecycleRegistry.updateState();
    }
    super.onDetachedFromWindow();
  }

  @Override
  public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    layoutComposeHost();
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // After the normal measure pass, composeHost is sized exactly to this view's measured size.
    measureComposeHost(getMeasuredWidth(), getMeasuredHeight());
  }

  @Override
  public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    // Lays composeHost out again at the new size.
    layoutComposeHost();
  }

  /**
   * Ignored while initialPageLocked is true. Negative pages become 0, and currentPage moves
   * together with initialPage.
   */
  public final void setInitialPage(int page) {
    if (!initialPageLocked) {
      if (page < 0) {
        page = 0;
      }
      this.initialPage = page;
      this.currentPage = page;
    }
  }

  public final void setLayoutDirection(String direction) {
    direction.getClass();
    // Only the exact, case-sensitive "rtl" selects right-to-left; any other string is
    // left-to-right, and a null string throws. The result reaches this view and composeHost
    // through the integer View overload.
    PagerDirection resolved = direction.equals("rtl") ? PagerDirection.Rtl : PagerDirection.Ltr;
    MutableValue layoutDirectionState = this.layoutDirectionState;
    layoutDirectionState.setValue(resolved);
    setLayoutDirection(layoutDirectionState.getValue() == PagerDirection.Rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    View host = this.composeHost;
    if (host != null) {
      host.setLayoutDirection(layoutDirectionState.getValue() == PagerDirection.Rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }
  }

  /**
   * -1 selects one page beyond the viewport and other negatives select none, as mapped by
   * getBeyondViewportPageCount.
   */
  public final void setOffscreenPageLimit(int limit) {
    this.offscreenPageLimitState.setValue(limit);
  }

  public final void setOrientation(String orientation) {
    orientation.getClass();
    // Only "vertical" selects vertical; any other string gives horizontal.
    PagerOrientation resolved = orientation.equals("vertical") ? PagerOrientation.Vertical : PagerOrientation.Horizontal;
    this.orientationState.setValue(resolved);
  }

  public final void setOverScrollMode(String mode) {
    mode.getClass();
    // "never" and "always" select those modes and anything else gives Auto. The mapped platform
    // mode is applied to this view and to composeHost.
    PagerOverScrollMode resolved = mode.equals("never") ? PagerOverScrollMode.Never
        : mode.equals("always") ? PagerOverScrollMode.Always : PagerOverScrollMode.Auto;
    MutableValue overScrollState = this.overScrollState;
    overScrollState.setValue(resolved);
    int overScrollMode;
    switch (((PagerOverScrollMode) overScrollState.getValue()).ordinal()) {
      case 0:
        overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS;
        break;
      case 1:
        overScrollMode = View.OVER_SCROLL_ALWAYS;
        break;
      case 2:
        overScrollMode = View.OVER_SCROLL_NEVER;
        break;
      default:
        WhenBranches.unmatched();
        return;
    }
    setOverScrollMode(overScrollMode);
    View host = this.composeHost;
    if (host != null) {
      host.setOverScrollMode(overScrollMode);
    }
  }

  public final void setPageMargin(int margin) {
    this.pageMarginState.setValue(margin);
  }

  /**
   * Turning this off makes canScrollInDirection return false and disables user scrolling in
   * PagerContent.
   */
  public final void setScrollEnabled(boolean enabled) {
    this.scrollEnabledState.setValue(enabled);
  }
}
