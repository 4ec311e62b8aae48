/*
 * Routes React Native prop updates and view commands to the concrete view manager for one
 * component, picking the manager type from an integer kind fixed at construction. updateProperties
 * switches on kind and then on prop name. It unpacks each raw Object value into the setter's
 * parameter type and puts in a fixed default when the value is null. Longer prop tables live in
 * private apply helpers. receiveCommand does the same for commands and reads positional arguments
 * from a ReadableArray. Unmatched prop names and unmatched kinds go to the superclass; an unknown
 * command for a handled kind is dropped.
 */
package unnamed;

import android.view.View;

import com.airbnb.android.react.lottie.LottieAnimationViewManager;
import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.views.debuggingoverlay.DebuggingOverlayManager;
import com.facebook.react.views.drawer.ReactDrawerLayoutManager;
import com.facebook.react.views.modal.ReactModalHostManager;
import com.facebook.react.views.progressbar.ReactProgressBarViewManager;
import com.facebook.react.views.swiperefresh.SwipeRefreshLayoutManager;
import com.facebook.react.views.switchview.ReactSwitchManager;
import com.reactnativecommunity.webview.RNCWebViewManager;
import com.reactnativegooglesignin.RNGoogleSigninButtonViewManager;
import com.reactnativepagerview.PagerViewViewManager;
import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager;
import com.swmansion.gesturehandler.react.RNGestureHandlerDetectorViewManager;
import com.swmansion.gesturehandler.react.RNGestureHandlerRootViewManager;

import org.wonday.pdf.PdfManager;

/**
 * The inherited viewManager field is cast to a different concrete class in each branch, so one
 * instance serves only the single manager type that its kind selects. The cast is repeated on
 * every call rather than stored.
 */
public final class ComponentDelegate extends BaseViewDelegate {
  // Selects which view manager type the props and commands are dispatched to.
  public final int kind;

  /**
   * The caller must pair the manager with the matching kind. For example, kind 9 is only valid
   * with an RNCWebViewManager. Any other pairing makes the cast in that branch throw
   * ClassCastException on the first prop or command.
   */
  public ComponentDelegate(BaseViewManager viewManager, int viewKind) {
    super(viewManager);
    // kind is final and set once, so the routing chosen here holds for the whole life of the
    // delegate.
    kind = viewKind;
  }

  /**
   * Reached only for kind 14, the same kind whose commands receiveCommand routes to PdfManager.
   * Names not listed here reach the superclass.
   */
  private void applyPdfProps(View view, String name, Object value) {
    // The cast happens before the name is checked. A mismatched manager therefore throws even for
    // a prop that would have gone to the default branch.
    PdfManager manager = (PdfManager) viewManager;
    switch (name) {
        // Casting an Object to boolean unboxes it as a Boolean. A null would throw
        // NullPointerException, so the guard puts false in instead. A value of any other type
        // still throws ClassCastException.
        case "singlePage": manager.setSinglePage(view, value != null ? (boolean) value :false); break;
        // Numbers reach this switch as Double, and intValue truncates toward zero. A page of 3.9
        // becomes 3, and -0.5 becomes 0. A value of 1e10 clamps to 2147483647, and NaN becomes 0.
        case "page": manager.setPage(view, value != null ? ((Double) value).intValue() :0); break;
        // floatValue narrows the double, so very precise values lose digits. A magnitude beyond
        // float range becomes infinity. A null scale becomes 0f here, not a neutral factor of 1.
        case "scale": manager.setScale(view, value != null ? ((Double) value).floatValue() :0f); break;
        case "minScale": manager.setMinScale(view, value != null ? ((Double) value).floatValue() :0f); break;
        case "maxScale": manager.setMaxScale(view, value != null ? ((Double) value).floatValue() :0f); break;
        case "horizontal": manager.setHorizontal(view, value != null ? (boolean) value :false); break;
        case "spacing": manager.setSpacing(view, value != null ? ((Double) value).intValue() :0); break;
        case "fitPolicy": manager.setFitPolicy(view, value != null ? ((Double) value).intValue() :0); break;
        // For String props the null check only returns null again. The effect is the same as
        // passing the cast value straight through, and the setter must accept null.
        case "password": manager.setPassword(view, value != null ? (String) value :null); break;
        case "scrollEnabled": manager.setScrollEnabled(view, value != null ? (boolean) value :false); break;
        case "path": manager.setPath(view, value != null ? (String) value :null); break;
        case "enableAntialiasing": manager.setEnableAntialiasing(view, value != null ? (boolean) value :false); break;
        case "enableAnnotationRendering": manager.setEnableAnnotationRendering(view, value != null ? (boolean) value :false); break;
        case "enableRTL": manager.setEnableRTL(view, value != null ? (boolean) value :false); break;
        case "enablePaging": manager.setEnablePaging(view, value != null ? (boolean) value :false); break;
        case "enableDoubleTapZoom": manager.setEnableDoubleTapZoom(view, value != null ? (boolean) value :false); break;
        case "showsHorizontalScrollIndicator": manager.setShowsHorizontalScrollIndicator(view, value != null ? (boolean) value :false); break;
        case "showsVerticalScrollIndicator": manager.setShowsVerticalScrollIndicator(view, value != null ? (boolean) value :false); break;
        // Names not in this table, such as general layout or style props, go to the superclass
        // handler unchanged.
        default: super.updateProperties(view, name, value); break;
    }
  }

  /**
   * Handles kind 21 and holds the largest table of the helpers. Several entries have defaults
   * other than false or zero when the value is null.
   */
  private void applyScreenProps(View view, String name, Object value) {
    // viewManager is cast to ScreenManager once, and the same reference serves every branch below.
    ScreenManager manager = (ScreenManager) viewManager;
    switch (name) {
        case "screenOrientation": manager.setScreenOrientation(view, value != null ? (String) value :null); break;
        // No null guard is needed for String values, since a cast of null to String succeeds. A
        // missing stackAnimation reaches the setter as null.
        case "stackAnimation": manager.setStackAnimation(view, (String) value); break;
        // A null gestureEnabled resolves to true. Clearing this prop on the JavaScript side
        // therefore turns the gesture back on rather than leaving it off.
        case "gestureEnabled": manager.setGestureEnabled(view, value != null ? (boolean) value :true); break;
        // ReadableMap and ReadableArray values are cast without a guard, so a missing value is
        // forwarded as null. A value of the wrong structure throws ClassCastException.
        case "gestureResponseDistance": manager.setGestureResponseDistance(view, (ReadableMap) value); break;
        case "screenId": manager.setScreenId(view, value != null ? (String) value :""); break;
        case "replaceAnimation": manager.setReplaceAnimation(view, (String) value); break;
        case "stackPresentation": manager.setStackPresentation(view, (String) value); break;
        // A null transitionDuration becomes 500. A non-null 350.7 truncates to 350.
        case "transitionDuration": manager.setTransitionDuration(view, value != null ? ((Double) value).intValue() :500); break;
        // A null activityState maps to -1f, a value outside the range a non-negative state would
        // use. The setter receives the same sentinel whether the prop was cleared or never set.
        case "activityState": manager.setActivityState(view, value != null ? ((Double) value).floatValue() :-1f); break;
        // Color values skip the null guard. The raw value is handed to ColorPropConverter.getColor
        // along with the view's Context, and whatever the converter returns, null included,
        // reaches the setter.
        case "statusBarColor": manager.setStatusBarColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
        case "statusBarStyle": manager.setStatusBarStyle(view, value != null ? (String) value :null); break;
        case "statusBarHidden": manager.setStatusBarHidden(view, value != null ? (boolean) value :false); break;
        case "statusBarTranslucent": manager.setStatusBarTranslucent(view, value != null ? (boolean) value :false); break;
        case "statusBarAnimation": manager.setStatusBarAnimation(view, value != null ? (String) value :null); break;
        case "navigationBarColor": manager.setNavigationBarColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
        case "navigationBarHidden": manager.setNavigationBarHidden(view, value != null ? (boolean) value :false); break;
        case "navigationBarTranslucent": manager.setNavigationBarTranslucent(view, value != null ? (boolean) value :false); break;
        case "nativeBackButtonDismissalEnabled": manager.setNativeBackButtonDismissalEnabled(view, value != null ? (boolean) value :false); break;
        case "homeIndicatorHidden": manager.setHomeIndicatorHidden(view, value != null ? (boolean) value :false); break;
        case "preventNativeDismiss": manager.setPreventNativeDismiss(view, value != null ? (boolean) value :false); break;
        // These four edge-effect names repeat the cases in applyScrollEdgeProps, but here they are
        // read against ScreenManager. Each kind uses its own manager even when prop names match.
        case "topScrollEdgeEffect": manager.setTopScrollEdgeEffect(view, (String) value); break;
        case "leftScrollEdgeEffect": manager.setLeftScrollEdgeEffect(view, (String) value); break;
        case "rightScrollEdgeEffect": manager.setRightScrollEdgeEffect(view, (String) value); break;
        case "bottomScrollEdgeEffect": manager.setBottomScrollEdgeEffect(view, (String) value); break;
        case "hideKeyboardOnSwipe": manager.setHideKeyboardOnSwipe(view, value != null ? (boolean) value :false); break;
        case "fullScreenSwipeEnabled": manager.setFullScreenSwipeEnabled(view, (String) value); break;
        case "fullScreenSwipeShadowEnabled": manager.setFullScreenSwipeShadowEnabled(view, value != null ? (boolean) value :true); break;
        case "androidResetScreenShadowStateOnOrientationChangeEnabled": manager.setAndroidResetScreenShadowStateOnOrientationChangeEnabled(view, value != null ? (boolean) value :true); break;
        case "iosOrientationInheritanceFixEnabled": manager.setIosOrientationInheritanceFixEnabled(view, value != null ? (boolean) value :true); break;
        case "swipeDirection": manager.setSwipeDirection(view, (String) value); break;
        case "customAnimationOnSwipe": manager.setCustomAnimationOnSwipe(view, value != null ? (boolean) value :false); break;
        // The detent list arrives as a ReadableArray and is forwarded without copying or checking
        // its length. An empty or null array reaches the setter as it is.
        case "sheetAllowedDetents": manager.setSheetAllowedDetents(view, (ReadableArray) value); break;
        // The null default of -1 for sheetLargestUndimmedDetent differs from sheetInitialDetent,
        // which defaults to 0. An index of 2.0 becomes 2.
        case "sheetLargestUndimmedDetent": manager.setSheetLargestUndimmedDetent(view, value != null ? ((Double) value).intValue() :-1); break;
        case "sheetInitialDetent": manager.setSheetInitialDetent(view, value != null ? ((Double) value).intValue() :0); break;
        case "sheetGrabberVisible": manager.setSheetGrabberVisible(view, value != null ? (boolean) value :false); break;
        case "sheetCornerRadius": manager.setSheetCornerRadius(view, value != null ? ((Double) value).floatValue() :-1f); break;
        case "sheetExpandsWhenScrolledToEdge": manager.setSheetExpandsWhenScrolledToEdge(view, value != null ? (boolean) value :false); break;
        // A null sheetElevation becomes 24. Unlike most numeric props here, the default is not 0
        // or -1.
        case "sheetElevation": manager.setSheetElevation(view, value != null ? ((Double) value).intValue() :24); break;
        case "sheetShouldOverflowTopInset": manager.setSheetShouldOverflowTopInset(view, value != null ? (boolean) value :false); break;
        case "synchronousShadowStateUpdatesEnabled": manager.setSynchronousShadowStateUpdatesEnabled(view, value != null ? (boolean) value :true); break;
        case "sheetDefaultResizeAnimationEnabled": manager.setSheetDefaultResizeAnimationEnabled(view, value != null ? (boolean) value :true); break;
        // A prop name can appear in several helpers, for example
        // synchronousShadowStateUpdatesEnabled. Only the helper selected by kind sees it.
        default: super.updateProperties(view, name, value); break;
    }
  }

  /**
   * Handles kind 22 and casts to StackHeaderManager. Colors, font settings, inset flags and bar
   * button arrays are each converted with their own rule.
   */
  private void applyStackHeaderProps(View view, String name, Object value) {
    StackHeaderManager manager = (StackHeaderManager) viewManager;
    switch (name) {
        // backgroundColor is caught here before it can reach the superclass. This manager
        // therefore receives the converted color through its own setter.
        case "backgroundColor": manager.setBackgroundColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
        case "blurEffect": manager.setBlurEffect(view, (String) value); break;
        case "color": manager.setColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
        case "direction": manager.setDirection(view, (String) value); break;
        case "hidden": manager.setHidden(view, value != null ? (boolean) value :false); break;
        case "largeTitle": manager.setLargeTitle(view, value != null ? (boolean) value :false); break;
        case "largeTitleBackgroundColor": manager.setLargeTitleBackgroundColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
        case "largeTitleColor": manager.setLargeTitleColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
        case "largeTitleFontFamily": manager.setLargeTitleFontFamily(view, value != null ? (String) value :null); break;
        // Font sizes are truncated to int. A size of 17.5 arrives as 17, and a null size becomes
        // 0.
        case "largeTitleFontSize": manager.setLargeTitleFontSize(view, value != null ? ((Double) value).intValue() :0); break;
        case "largeTitleFontWeight": manager.setLargeTitleFontWeight(view, value != null ? (String) value :null); break;
        case "largeTitleHideShadow": manager.setLargeTitleHideShadow(view, value != null ? (boolean) value :false); break;
        case "title": manager.setTitle(view, value != null ? (String) value :null); break;
        case "titleColor": manager.setTitleColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
        case "titleFontFamily": manager.setTitleFontFamily(view, value != null ? (String) value :null); break;
        case "titleFontSize": manager.setTitleFontSize(view, value != null ? ((Double) value).intValue() :0); break;
        case "titleFontWeight": manager.setTitleFontWeight(view, value != null ? (String) value :null); break;
        case "backTitle": manager.setBackTitle(view, value != null ? (String) value :null); break;
        case "backTitleFontFamily": manager.setBackTitleFontFamily(view, value != null ? (String) value :null); break;
        case "backTitleFontSize": manager.setBackTitleFontSize(view, value != null ? ((Double) value).intValue() :0); break;
        // backTitleVisible is one of the boolean props that default to true when null. Most other
        // boolean props in this method default to false.
        case "backTitleVisible": manager.setBackTitleVisible(view, value != null ? (boolean) value :true); break;
        case "disableBackButtonMenu": manager.setDisableBackButtonMenu(view, value != null ? (boolean) value :false); break;
        case "hideBackButton": manager.setHideBackButton(view, value != null ? (boolean) value :false); break;
        case "hideShadow": manager.setHideShadow(view, value != null ? (boolean) value :false); break;
        case "translucent": manager.setTranslucent(view, value != null ? (boolean) value :false); break;
        case "backButtonInCustomView": manager.setBackButtonInCustomView(view, value != null ? (boolean) value :false); break;
        case "userInterfaceStyle": manager.setUserInterfaceStyle(view, (String) value); break;
        case "backButtonDisplayMode": manager.setBackButtonDisplayMode(view, (String) value); break;
        case "synchronousShadowStateUpdatesEnabled": manager.setSynchronousShadowStateUpdatesEnabled(view, value != null ? (boolean) value :true); break;
        case "legacyTopInsetBehavior": manager.setLegacyTopInsetBehavior(view, value != null ? (boolean) value :false); break;
        case "consumeTopInset": manager.setConsumeTopInset(view, value != null ? (boolean) value :false); break;
        // The inset flags do not share one default. A null top inset means false, while bottom,
        // left and right each mean true.
        case "consumeBottomInset": manager.setConsumeBottomInset(view, value != null ? (boolean) value :true); break;
        case "consumeLeftInset": manager.setConsumeLeftInset(view, value != null ? (boolean) value :true); break;
        case "consumeRightInset": manager.setConsumeRightInset(view, value != null ? (boolean) value :true); break;
        case "topInsetEnabled": manager.setTopInsetEnabled(view, value != null ? (boolean) value :false); break;
        // Bar button items pass as ReadableArray without conversion, so the setter receives the
        // bridge array itself.
        case "headerLeftBarButtonItems": manager.setHeaderLeftBarButtonItems(view, (ReadableArray) value); break;
        case "headerRightBarButtonItems": manager.setHeaderRightBarButtonItems(view, (ReadableArray) value); break;
        default: super.updateProperties(view, name, value); break;
    }
  }

  /**
   * Kind 24 has only one prop of its own. The cast to NativeContainerManager sits inside that
   * case, so an unknown name reaches the superclass without casting viewManager at all.
   */
  private void applyContainerProps(View view, String name, Object value) {
    switch (name) {
        case "nativeContainerBackgroundColor": { NativeContainerManager manager = (NativeContainerManager) viewManager; manager.setNativeContainerBackgroundColor(view, ColorPropConverter.getColor(value, view.getContext())); return; }
        // This helper exits with return instead of break. Since nothing follows the switch, both
        // reach the end of the method.
        default: super.updateProperties(view, name, value); return;
    }
  }

  /**
   * Handles kind 25 and covers only the four edge-effect Strings. Each is forwarded as cast, null
   * included.
   */
  private void applyScrollEdgeProps(View view, String name, Object value) {
    ScrollEdgeEffectManager manager = (ScrollEdgeEffectManager) viewManager;
    switch (name) {
        case "topScrollEdgeEffect": manager.setTopScrollEdgeEffect(view, (String) value); break;
        case "leftScrollEdgeEffect": manager.setLeftScrollEdgeEffect(view, (String) value); break;
        case "rightScrollEdgeEffect": manager.setRightScrollEdgeEffect(view, (String) value); break;
        case "bottomScrollEdgeEffect": manager.setBottomScrollEdgeEffect(view, (String) value); break;
        default: super.updateProperties(view, name, value); break;
    }
  }

  /**
   * Handles kind 26; receiveCommand routes the same kind's commands to SearchBarManager.
   */
  private void applySearchBarProps(View view, String name, Object value) {
    SearchBarManager manager = (SearchBarManager) viewManager;
    switch (name) {
        case "cancelButtonText": manager.setCancelButtonText(view, value != null ? (String) value :null); break;
        case "disableBackButtonOverride": manager.setDisableBackButtonOverride(view, value != null ? (boolean) value :false); break;
        // hideNavigationBar and obscureBackground arrive as String, not boolean, and have no
        // default. A boolean sent here would fail the String cast.
        case "hideNavigationBar": manager.setHideNavigationBar(view, (String) value); break;
        case "hideWhenScrolling": manager.setHideWhenScrolling(view, value != null ? (boolean) value :true); break;
        case "obscureBackground": manager.setObscureBackground(view, (String) value); break;
        case "autoCapitalize": manager.setAutoCapitalize(view, (String) value); break;
        case "autoFocus": manager.setAutoFocus(view, value != null ? (boolean) value :false); break;
        case "placement": manager.setPlacement(view, (String) value); break;
        case "placeholder": manager.setPlaceholder(view, value != null ? (String) value :null); break;
        // Each color prop in this table goes through the same converter call with the view's
        // Context.
        case "textColor": manager.setTextColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
        case "headerIconColor": manager.setHeaderIconColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
        case "hintTextColor": manager.setHintTextColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
        case "barTintColor": manager.setBarTintColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
        case "tintColor": manager.setTintColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
        // allowToolbarIntegration and shouldShowHintSearchIcon default to true when null. The
        // remaining boolean props here default to false.
        case "allowToolbarIntegration": manager.setAllowToolbarIntegration(view, value != null ? (boolean) value :true); break;
        case "inputType": manager.setInputType(view, value != null ? (String) value :null); break;
        case "shouldShowHintSearchIcon": manager.setShouldShowHintSearchIcon(view, value != null ? (boolean) value :true); break;
        default: super.updateProperties(view, name, value); break;
    }
  }

  /**
   * Handles kind 27; receiveCommand routes the same kind's updateToolbarMenuElements command to
   * ToolbarManager.
   */
  private void applyToolbarProps(View view, String name, Object value) {
    ToolbarManager manager = (ToolbarManager) viewManager;
    switch (name) {
        case "transparent": manager.setTransparent(view, value != null ? (boolean) value :false); break;
        // Each scroll flag is a separate boolean prop with false as its null default. The setters
        // get them one at a time, so no combined flag value is built here.
        case "scrollFlagScroll": manager.setScrollFlagScroll(view, value != null ? (boolean) value :false); break;
        case "scrollFlagExitUntilCollapsed": manager.setScrollFlagExitUntilCollapsed(view, value != null ? (boolean) value :false); break;
        case "scrollFlagEnterAlways": manager.setScrollFlagEnterAlways(view, value != null ? (boolean) value :false); break;
        case "scrollFlagEnterAlwaysCollapsed": manager.setScrollFlagEnterAlwaysCollapsed(view, value != null ? (boolean) value :false); break;
        case "scrollFlagSnap": manager.setScrollFlagSnap(view, value != null ? (boolean) value :false); break;
        case "title": manager.setTitle(view, value != null ? (String) value :null); break;
        case "type": manager.setType(view, (String) value); break;
        case "hidden": manager.setHidden(view, value != null ? (boolean) value :false); break;
        case "backButtonTintColorNormal": manager.setBackButtonTintColorNormal(view, ColorPropConverter.getColor(value, view.getContext())); break;
        case "backButtonTintColorFocused": manager.setBackButtonTintColorFocused(view, ColorPropConverter.getColor(value, view.getContext())); break;
        case "backButtonTintColorPressed": manager.setBackButtonTintColorPressed(view, ColorPropConverter.getColor(value, view.getContext())); break;
        case "backButtonHidden": manager.setBackButtonHidden(view, value != null ? (boolean) value :false); break;
        // backButtonImageIconResource is forwarded as a ReadableMap, while the drawable name in
        // the next case is a String. The two props take different value types.
        case "backButtonImageIconResource": manager.setBackButtonImageIconResource(view, (ReadableMap) value); break;
        case "backButtonDrawableIconResourceName": manager.setBackButtonDrawableIconResourceName(view, value != null ? (String) value :null); break;
        // toolbarMenu is wrapped in DynamicFromObject instead of being cast. The setter can then
        // inspect the runtime type, including null, through the Dynamic interface.
        case "toolbarMenu": manager.setToolbarMenu(view, new DynamicFromObject(value)); break;
        case "toolbarMenuGroupDividerEnabled": manager.setToolbarMenuGroupDividerEnabled(view, value != null ? (boolean) value :false); break;
        default: super.updateProperties(view, name, value); break;
    }
  }

  /**
   * Handles kind 28. Both of its props are Strings passed through as cast.
   */
  private void applyCollapsingToolbarProps(View view, String name, Object value) {
    CollapsingToolbarManager manager = (CollapsingToolbarManager) viewManager;
    switch (name) {
        case "collapseMode": manager.setCollapseMode(view, (String) value); break;
        case "type": manager.setType(view, (String) value); break;
        default: super.updateProperties(view, name, value); break;
    }
  }

  /**
   * Runs a view command by its String id. A handled kind whose id matches no case returns without
   * calling the superclass, so unknown commands for these kinds are dropped.
   */
  @Override
  public void receiveCommand(View view, String commandID, ReadableArray commandArgs) {
    // The kinds handled here are a subset of those handled in updateProperties, plus kind 4, which
    // has only commands.
    switch (kind) {
      case 2: {
         SwipeRefreshLayoutManager manager = (SwipeRefreshLayoutManager) viewManager;
        switch (commandID) {
            // getBoolean(0) requires the argument array to hold a boolean at index 0. An empty
            // array or a different type fails inside the bridge array rather than here.
            case "setNativeRefreshing": manager.setNativeRefreshing(view, commandArgs.getBoolean(0)); return;
           // Unmatched command ids exit here, so the superclass never sees a command meant for one
           // of these managers.
           default: return;
        }
      }
      case 3: {
         ReactSwitchManager manager = (ReactSwitchManager) viewManager;
        switch (commandID) {
            case "setNativeValue": manager.setNativeValue(view, commandArgs.getBoolean(0)); return;
           default: return;
        }
      }
      case 0: {
         ReactDrawerLayoutManager manager = (ReactDrawerLayoutManager) viewManager;
        switch (commandID) {
            // Drawer commands take no arguments, so commandArgs is never read and may be empty.
            case "openDrawer": manager.openDrawer(view); return;
            case "closeDrawer": manager.closeDrawer(view); return;
           default: return;
        }
      }
      case 8: {
         PagerViewViewManager manager = (PagerViewViewManager) viewManager;
        switch (commandID) {
            // setPage and setPageWithoutAnimation read an int at index 0, while
            // setScrollEnabledImperatively reads a boolean from the same slot. The expected type
            // depends on the command.
            case "setPage": manager.setPage(view, commandArgs.getInt(0)); return;
            case "setPageWithoutAnimation": manager.setPageWithoutAnimation(view, commandArgs.getInt(0)); return;
            case "setScrollEnabledImperatively": manager.setScrollEnabledImperatively(view, commandArgs.getBoolean(0)); return;
           default: return;
        }
      }
      case 6: {
         LottieAnimationViewManager manager = (LottieAnimationViewManager) viewManager;
        switch (commandID) {
            // play reads two int arguments, at index 0 and index 1. The array must hold at least
            // two numbers, for example [0, 60].
            case "play": manager.play(view, commandArgs.getInt(0), commandArgs.getInt(1)); return;
            case "reset": manager.reset(view); return;
            case "pause": manager.pause(view); return;
            case "resume": manager.resume(view); return;
           default: return;
        }
      }
      case 4: {
         DebuggingOverlayManager manager = (DebuggingOverlayManager) viewManager;
        switch (commandID) {
            // Both highlight commands pass the nested array at index 0 through unchanged, and
            // clearElementsHighlights takes no argument.
            case "highlightTraceUpdates": manager.highlightTraceUpdates(view, commandArgs.getArray(0)); return;
            case "highlightElements": manager.highlightElements(view, commandArgs.getArray(0)); return;
            case "clearElementsHighlights": manager.clearElementsHighlights(view); return;
           default: return;
        }
      }
      case 14: {
         PdfManager manager = (PdfManager) viewManager;
        switch (commandID) {
            // The PDF kind takes page changes as a command and also as a page prop in
            // applyPdfProps. Here the page comes from an int at index 0.
            case "setNativePage": manager.setNativePage(view, commandArgs.getInt(0)); return;
           default: return;
        }
      }
      case 9: {
         RNCWebViewManager manager = (RNCWebViewManager) viewManager;
        switch (commandID) {
            case "goBack": manager.goBack(view); return;
            case "goForward": manager.goForward(view); return;
            case "reload": manager.reload(view); return;
            case "stopLoading": manager.stopLoading(view); return;
            // postMessage, injectJavaScript and loadUrl each read one String at index 0 and
            // forward it without checking it.
            case "postMessage": manager.postMessage(view, commandArgs.getString(0)); return;
            case "injectJavaScript": manager.injectJavaScript(view, commandArgs.getString(0)); return;
            case "loadUrl": manager.loadUrl(view, commandArgs.getString(0)); return;
            case "requestFocus": manager.requestFocus(view); return;
            case "clearFormData": manager.clearFormData(view); return;
            // clearCache is the only web view command that reads a boolean argument. The other
            // commands either read one String or take no arguments.
            case "clearCache": manager.clearCache(view, commandArgs.getBoolean(0)); return;
            case "clearHistory": manager.clearHistory(view); return;
           default: return;
        }
      }
      case 26: {
         SearchBarManager manager = (SearchBarManager) viewManager;
        switch (commandID) {
            case "blur": manager.blur(view); return;
            case "focus": manager.focus(view); return;
            // toggleCancelButton reads a boolean at index 0 and setText reads a String. The other
            // search bar commands take no arguments.
            case "toggleCancelButton": manager.toggleCancelButton(view, commandArgs.getBoolean(0)); return;
            case "cancelSearch": manager.cancelSearch(view); return;
            case "clearText": manager.clearText(view); return;
            case "setText": manager.setText(view, commandArgs.getString(0)); return;
           default: return;
        }
      }
      case 27: {
         ToolbarManager manager = (ToolbarManager) viewManager;
        switch (commandID) {
            // The menu elements come from a nested array at index 0 and are forwarded as a
            // ReadableArray.
            case "updateToolbarMenuElements": manager.updateToolbarMenuElements(view, commandArgs.getArray(0)); return;
           default: return;
        }
      }
      // Kinds with no case here, such as the gesture-handler kinds, hand the command to the
      // superclass unchanged.
      default: super.receiveCommand(view, commandID, commandArgs); return;
    }
  }

  /**
   * Applies one prop by name. Kinds with short tables are handled in the switch below, and longer
   * tables go to the apply helpers. A name a branch does not recognise goes to the superclass.
   */
  @Override
  public void updateProperties(View view, String name, Object value) {
    // Each case either ends with return after its inner switch or calls a helper and breaks.
    // Nothing runs after the switch, so the two styles behave the same.
    switch (kind) {
      case 12: {
         RNGestureHandlerRootViewManager manager = (RNGestureHandlerRootViewManager) viewManager;
        switch (name) {
            // moduleId defaults to -1 when null, and a value such as 4.0 becomes 4. Kinds 10 and
            // 11 use the same rule for their own moduleId.
            case "moduleId": manager.setModuleId(view, value != null ? ((Double) value).intValue() :-1); break;
            case "unstable_forceActive": manager.setUnstable_forceActive(view, value != null ? (boolean) value :false); break;
            default: super.updateProperties(view, name, value); break;
        }
        // Returning here keeps control from reaching any later case. Every inline kind in this
        // method ends its block this way.
        return;
      }
      case 2: {
         SwipeRefreshLayoutManager manager = (SwipeRefreshLayoutManager) viewManager;
        switch (name) {
            case "refreshing": manager.setRefreshing(view, value != null ? (boolean) value :false); break;
            case "size": manager.setSize(view, (String) value); break;
            // progressViewOffset narrows to float with 0f as the null default. An offset of 64.25
            // reaches the setter as 64.25f.
            case "progressViewOffset": manager.setProgressViewOffset(view, value != null ? ((Double) value).floatValue() :0f); break;
            // The colors array is forwarded as a ReadableArray. Its entries are not run through
            // ColorPropConverter here.
            case "colors": manager.setColors(view, (ReadableArray) value); break;
            case "progressBackgroundColor": manager.setProgressBackgroundColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            // enabled defaults to true when null, so clearing it re-enables the view.
            case "enabled": manager.setEnabled(view, value != null ? (boolean) value :true); break;
            default: super.updateProperties(view, name, value); break;
        }
        return;
      }
      // The web view table covers strings, booleans, numbers, maps and arrays. Defaults vary from
      // prop to prop, so read each case before changing one.
      case 9: {
         RNCWebViewManager manager = (RNCWebViewManager) viewManager;
        switch (name) {
            case "mediaCapturePermissionGrantType": manager.setMediaCapturePermissionGrantType(view, (String) value); break;
            // basicAuthCredential is forwarded as a ReadableMap without checking its contents. A
            // null clears nothing here and simply reaches the setter as null.
            case "basicAuthCredential": manager.setBasicAuthCredential(view, (ReadableMap) value); break;
            case "injectedJavaScriptObject": manager.setInjectedJavaScriptObject(view, value != null ? (String) value :null); break;
            case "domStorageEnabled": manager.setDomStorageEnabled(view, value != null ? (boolean) value :false); break;
            // thirdPartyCookiesEnabled defaults to true when null, while sharedCookiesEnabled
            // defaults to false. Opposite defaults sit on neighbouring lines.
            case "thirdPartyCookiesEnabled": manager.setThirdPartyCookiesEnabled(view, value != null ? (boolean) value :true); break;
            case "sharedCookiesEnabled": manager.setSharedCookiesEnabled(view, value != null ? (boolean) value :false); break;
            case "autoManageStatusBarEnabled": manager.setAutoManageStatusBarEnabled(view, value != null ? (boolean) value :true); break;
            case "injectedJavaScript": manager.setInjectedJavaScript(view, value != null ? (String) value :null); break;
            case "injectedJavaScriptBeforeContentLoaded": manager.setInjectedJavaScriptBeforeContentLoaded(view, value != null ? (String) value :null); break;
            case "injectedJavaScriptBeforeContentLoadedForMainFrameOnly": manager.setInjectedJavaScriptBeforeContentLoadedForMainFrameOnly(view, value != null ? (boolean) value :true); break;
            case "injectedJavaScriptForMainFrameOnly": manager.setInjectedJavaScriptForMainFrameOnly(view, value != null ? (boolean) value :true); break;
            case "downloadingMessage": manager.setDownloadingMessage(view, value != null ? (String) value :null); break;
            case "lackPermissionToDownloadMessage": manager.setLackPermissionToDownloadMessage(view, value != null ? (String) value :null); break;
            case "allowFileAccessFromFileURLs": manager.setAllowFileAccessFromFileURLs(view, value != null ? (boolean) value :false); break;
            case "allowUniversalAccessFromFileURLs": manager.setAllowUniversalAccessFromFileURLs(view, value != null ? (boolean) value :false); break;
            // textZoom truncates to int with 0 as the null default. A value of 120.6 becomes 120.
            case "textZoom": manager.setTextZoom(view, value != null ? ((Double) value).intValue() :0); break;
            case "androidLayerType": manager.setAndroidLayerType(view, (String) value); break;
            // The prop names setSupportMultipleWindows and setBuiltInZoomControls already start
            // with set, so their setters carry a doubled prefix. The switch strings must match the
            // incoming names exactly.
            case "setSupportMultipleWindows": manager.setSetSupportMultipleWindows(view, value != null ? (boolean) value :true); break;
            case "javaScriptCanOpenWindowsAutomatically": manager.setJavaScriptCanOpenWindowsAutomatically(view, value != null ? (boolean) value :false); break;
            case "saveFormDataDisabled": manager.setSaveFormDataDisabled(view, value != null ? (boolean) value :false); break;
            case "cacheEnabled": manager.setCacheEnabled(view, value != null ? (boolean) value :true); break;
            case "userAgent": manager.setUserAgent(view, value != null ? (String) value :null); break;
            case "applicationNameForUserAgent": manager.setApplicationNameForUserAgent(view, value != null ? (String) value :null); break;
            case "messagingEnabled": manager.setMessagingEnabled(view, value != null ? (boolean) value :false); break;
            case "messagingModuleName": manager.setMessagingModuleName(view, value != null ? (String) value :null); break;
            case "incognito": manager.setIncognito(view, value != null ? (boolean) value :false); break;
            case "setBuiltInZoomControls": manager.setSetBuiltInZoomControls(view, value != null ? (boolean) value :true); break;
            case "setDisplayZoomControls": manager.setSetDisplayZoomControls(view, value != null ? (boolean) value :false); break;
            case "nestedScrollEnabled": manager.setNestedScrollEnabled(view, value != null ? (boolean) value :false); break;
            case "allowFileAccess": manager.setAllowFileAccess(view, value != null ? (boolean) value :false); break;
            case "geolocationEnabled": manager.setGeolocationEnabled(view, value != null ? (boolean) value :false); break;
            case "menuItems": manager.setMenuItems(view, (ReadableArray) value); break;
            case "newSource": manager.setNewSource(view, (ReadableMap) value); break;
            case "pagingEnabled": manager.setPagingEnabled(view, value != null ? (boolean) value :false); break;
            case "webviewDebuggingEnabled": manager.setWebviewDebuggingEnabled(view, value != null ? (boolean) value :false); break;
            case "bounces": manager.setBounces(view, value != null ? (boolean) value :true); break;
            case "overScrollMode": manager.setOverScrollMode(view, value != null ? (String) value :null); break;
            case "showsHorizontalScrollIndicator": manager.setShowsHorizontalScrollIndicator(view, value != null ? (boolean) value :true); break;
            case "showsVerticalScrollIndicator": manager.setShowsVerticalScrollIndicator(view, value != null ? (boolean) value :true); break;
            // decelerationRate stays a double with no narrowing, so 0.998 arrives unchanged.
            case "decelerationRate": manager.setDecelerationRate(view, value != null ? ((Double) value).doubleValue() :0.0); break;
            case "scrollEnabled": manager.setScrollEnabled(view, value != null ? (boolean) value :true); break;
            case "forceDarkOn": manager.setForceDarkOn(view, value != null ? (boolean) value :false); break;
            case "pullToRefreshEnabled": manager.setPullToRefreshEnabled(view, value != null ? (boolean) value :false); break;
            case "refreshControlLightMode": manager.setRefreshControlLightMode(view, value != null ? (boolean) value :false); break;
            case "scalesPageToFit": manager.setScalesPageToFit(view, value != null ? (boolean) value :true); break;
            case "keyboardDisplayRequiresUserAction": manager.setKeyboardDisplayRequiresUserAction(view, value != null ? (boolean) value :true); break;
            case "automaticallyAdjustContentInsets": manager.setAutomaticallyAdjustContentInsets(view, value != null ? (boolean) value :true); break;
            case "contentInset": manager.setContentInset(view, (ReadableMap) value); break;
            case "contentInsetAdjustmentBehavior": manager.setContentInsetAdjustmentBehavior(view, (String) value); break;
            case "hasOnFileDownload": manager.setHasOnFileDownload(view, value != null ? (boolean) value :false); break;
            case "suppressMenuItems": manager.setSuppressMenuItems(view, (ReadableArray) value); break;
            case "useSharedProcessPool": manager.setUseSharedProcessPool(view, value != null ? (boolean) value :true); break;
            // minimumFontSize truncates to int and defaults to 0 when null.
            case "minimumFontSize": manager.setMinimumFontSize(view, value != null ? ((Double) value).intValue() :0); break;
            case "cacheMode": manager.setCacheMode(view, (String) value); break;
            case "mixedContentMode": manager.setMixedContentMode(view, (String) value); break;
            case "textInteractionEnabled": manager.setTextInteractionEnabled(view, value != null ? (boolean) value :true); break;
            case "allowsInlineMediaPlayback": manager.setAllowsInlineMediaPlayback(view, value != null ? (boolean) value :false); break;
            case "allowsBackForwardNavigationGestures": manager.setAllowsBackForwardNavigationGestures(view, value != null ? (boolean) value :false); break;
            case "hideKeyboardAccessoryView": manager.setHideKeyboardAccessoryView(view, value != null ? (boolean) value :false); break;
            case "mediaPlaybackRequiresUserAction": manager.setMediaPlaybackRequiresUserAction(view, value != null ? (boolean) value :true); break;
            case "allowsPictureInPictureMediaPlayback": manager.setAllowsPictureInPictureMediaPlayback(view, value != null ? (boolean) value :false); break;
            case "allowsAirPlayForMediaPlayback": manager.setAllowsAirPlayForMediaPlayback(view, value != null ? (boolean) value :false); break;
            case "allowsFullscreenVideo": manager.setAllowsFullscreenVideo(view, value != null ? (boolean) value :false); break;
            case "contentMode": manager.setContentMode(view, (String) value); break;
            case "dataDetectorTypes": manager.setDataDetectorTypes(view, (ReadableArray) value); break;
            case "indicatorStyle": manager.setIndicatorStyle(view, (String) value); break;
            case "directionalLockEnabled": manager.setDirectionalLockEnabled(view, value != null ? (boolean) value :true); break;
            case "hasOnScroll": manager.setHasOnScroll(view, value != null ? (boolean) value :false); break;
            case "limitsNavigationsToAppBoundDomains": manager.setLimitsNavigationsToAppBoundDomains(view, value != null ? (boolean) value :false); break;
            case "allowsLinkPreview": manager.setAllowsLinkPreview(view, value != null ? (boolean) value :true); break;
            case "allowsProtectedMedia": manager.setAllowsProtectedMedia(view, value != null ? (boolean) value :false); break;
            case "fraudulentWebsiteWarningEnabled": manager.setFraudulentWebsiteWarningEnabled(view, value != null ? (boolean) value :true); break;
            case "enableApplePay": manager.setEnableApplePay(view, value != null ? (boolean) value :false); break;
            case "hasOnOpenWindowEvent": manager.setHasOnOpenWindowEvent(view, value != null ? (boolean) value :false); break;
            case "allowingReadAccessToURL": manager.setAllowingReadAccessToURL(view, value != null ? (String) value :null); break;
            case "paymentRequestEnabled": manager.setPaymentRequestEnabled(view, value != null ? (boolean) value :false); break;
            // javaScriptEnabled defaults to true when null. Omitting or clearing it leaves scripts
            // enabled.
            case "javaScriptEnabled": manager.setJavaScriptEnabled(view, value != null ? (boolean) value :true); break;
           default: super.updateProperties(view, name, value); break;
        }
        return;
      }
      // Kind 16 casts to SheetManager. Its detent props resemble the sheet props in
      // applyScreenProps but use different names and defaults.
      case 16: {
         SheetManager manager = (SheetManager) viewManager;
        switch (name) {
            case "detents": manager.setDetents(view, (ReadableArray) value); break;
            // A null largestUndimmedDetentIndex becomes -1 and a null initialDetentIndex becomes
            // 0, which matches the sheet rules in applyScreenProps.
            case "largestUndimmedDetentIndex": manager.setLargestUndimmedDetentIndex(view, value != null ? ((Double) value).intValue() :-1); break;
            case "initialDetentIndex": manager.setInitialDetentIndex(view, value != null ? ((Double) value).intValue() :0); break;
            case "prefersGrabberVisible": manager.setPrefersGrabberVisible(view, value != null ? (boolean) value :false); break;
            // preferredCornerRadius uses -1f as its null default rather than 0f. A radius of 12.5
            // passes through as 12.5f.
            case "preferredCornerRadius": manager.setPreferredCornerRadius(view, value != null ? ((Double) value).floatValue() :-1f); break;
            case "prefersScrollingExpandsWhenScrolledToEdge": manager.setPrefersScrollingExpandsWhenScrolledToEdge(view, value != null ? (boolean) value :true); break;
            case "isOpen": manager.setIsOpen(view, value != null ? (boolean) value :false); break;
            case "preventNativeDismiss": manager.setPreventNativeDismiss(view, value != null ? (boolean) value :false); break;
            // This kind has its own nativeContainerBackgroundColor case, so the prop never reaches
            // applyContainerProps, which only kind 24 uses.
            case "nativeContainerBackgroundColor": manager.setNativeContainerBackgroundColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
           default: super.updateProperties(view, name, value); break;
        }
        return;
      }
      case 7: {
         ReactModalHostManager manager = (ReactModalHostManager) viewManager;
        switch (name) {
            case "animationType": manager.setAnimationType(view, (String) value); break;
            case "transparent": manager.setTransparent(view, value != null ? (boolean) value :false); break;
            case "statusBarTranslucent": manager.setStatusBarTranslucent(view, value != null ? (boolean) value :false); break;
            case "allowSwipeDismissal": manager.setAllowSwipeDismissal(view, value != null ? (boolean) value :false); break;
            // identifier truncates to int. For example, 7.0 becomes 7 and a null identifier
            // becomes 0.
            case "identifier": manager.setIdentifier(view, value != null ? ((Double) value).intValue() :0); break;
            case "supportedOrientations": manager.setSupportedOrientations(view, (ReadableArray) value); break;
            case "hardwareAccelerated": manager.setHardwareAccelerated(view, value != null ? (boolean) value :false); break;
            case "navigationBarTranslucent": manager.setNavigationBarTranslucent(view, value != null ? (boolean) value :false); break;
            case "presentationStyle": manager.setPresentationStyle(view, (String) value); break;
            // visible defaults to false when null, so a missing value reaches the setter as false.
            case "visible": manager.setVisible(view, value != null ? (boolean) value :false); break;
           default: super.updateProperties(view, name, value); break;
        }
        return;
      }
      case 3: {
         ReactSwitchManager manager = (ReactSwitchManager) viewManager;
        switch (name) {
            // on and value are separate props with separate setters, and each defaults to false
            // when null.
            case "on": manager.setOn(view, value != null ? (boolean) value :false); break;
            case "value": manager.setValue(view, value != null ? (boolean) value :false); break;
            case "disabled": manager.setDisabled(view, value != null ? (boolean) value :false); break;
            // The five switch colors each go through ColorPropConverter.getColor with the view's
            // Context.
            case "trackColorForFalse": manager.setTrackColorForFalse(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "thumbTintColor": manager.setThumbTintColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "trackTintColor": manager.setTrackTintColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "thumbColor": manager.setThumbColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "trackColorForTrue": manager.setTrackColorForTrue(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "enabled": manager.setEnabled(view, value != null ? (boolean) value :true); break;
           default: super.updateProperties(view, name, value); break;
        }
        return;
      }
      // Helper-backed kinds end with break instead of return. The helper has already handled the
      // prop or passed it to the superclass.
      case 24: applyContainerProps(view, name, value); break;
      case 27: applyToolbarProps(view, name, value); break;
      case 8: {
         PagerViewViewManager manager = (PagerViewViewManager) viewManager;
        switch (name) {
            case "layoutDirection": manager.setLayoutDirection(view, (String) value); break;
            case "orientation": manager.setOrientation(view, (String) value); break;
            case "overScrollMode": manager.setOverScrollMode(view, (String) value); break;
            case "keyboardDismissMode": manager.setKeyboardDismissMode(view, (String) value); break;
            case "scrollEnabled": manager.setScrollEnabled(view, value != null ? (boolean) value :true); break;
            // initialPage, pageMargin and offscreenPageLimit truncate to int with a null default
            // of 0. An initialPage of 2.0 becomes 2.
            case "initialPage": manager.setInitialPage(view, value != null ? ((Double) value).intValue() :0); break;
            case "overdrag": manager.setOverdrag(view, value != null ? (boolean) value :false); break;
            case "pageMargin": manager.setPageMargin(view, value != null ? ((Double) value).intValue() :0); break;
            case "offscreenPageLimit": manager.setOffscreenPageLimit(view, value != null ? ((Double) value).intValue() :0); break;
           default: super.updateProperties(view, name, value); break;
        }
        return;
      }
      case 25: applyScrollEdgeProps(view, name, value); break;
      // Kind 17 casts to SafeAreaManager. edges arrives as a ReadableMap and insetType as a
      // String, and both are forwarded as cast.
      case 17: {
         SafeAreaManager manager = (SafeAreaManager) viewManager;
        switch (name) {
            case "edges": manager.setEdges(view, (ReadableMap) value); break;
            case "insetType": manager.setInsetType(view, (String) value); break;
           default: super.updateProperties(view, name, value); break;
        }
        return;
      }
      // The gesture button table converts many visual props by type: colors through
      // ColorPropConverter, widths to float, radii through DynamicFromObject, and durations to
      // int.
      case 10: {
         RNGestureHandlerButtonViewManager manager = (RNGestureHandlerButtonViewManager) viewManager;
        switch (name) {
            case "exclusive": manager.setExclusive(view, value != null ? (boolean) value :true); break;
            case "rippleColor": manager.setRippleColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "rippleRadius": manager.setRippleRadius(view, value != null ? ((Double) value).intValue() :0); break;
            case "touchSoundDisabled": manager.setTouchSoundDisabled(view, value != null ? (boolean) value :false); break;
            // handlerTag is kept as a double, unlike moduleId below, which truncates to int.
            case "handlerTag": manager.setHandlerTag(view, value != null ? ((Double) value).doubleValue() :0.0); break;
            case "cancelOnLeave": manager.setCancelOnLeave(view, value != null ? (boolean) value :true); break;
            case "pointerEvents": manager.setPointerEvents(view, (String) value); break;
            case "enabled": manager.setEnabled(view, value != null ? (boolean) value :true); break;
            case "moduleId": manager.setModuleId(view, value != null ? ((Double) value).intValue() :-1); break;
            case "gestureHitSlop": manager.setGestureHitSlop(view, (ReadableMap) value); break;
            case "gestureTestID": manager.setGestureTestID(view, value != null ? (String) value :null); break;
            case "borderless": manager.setBorderless(view, value != null ? (boolean) value :false); break;
            case "foreground": manager.setForeground(view, value != null ? (boolean) value :false); break;
            case "needsOffscreenAlphaCompositing": manager.setNeedsOffscreenAlphaCompositing(view, value != null ? (boolean) value :false); break;
            case "hasLongPressHandler": manager.setHasLongPressHandler(view, value != null ? (boolean) value :false); break;
            case "longPressDuration": manager.setLongPressDuration(view, value != null ? ((Double) value).intValue() :-1); break;
            // Opacity and scale defaults are 1f for the default and active states, and underlay
            // opacity defaults to 0f.
            case "defaultOpacity": manager.setDefaultOpacity(view, value != null ? ((Double) value).floatValue() :1f); break;
            case "defaultScale": manager.setDefaultScale(view, value != null ? ((Double) value).floatValue() :1f); break;
            case "defaultUnderlayOpacity": manager.setDefaultUnderlayOpacity(view, value != null ? ((Double) value).floatValue() :0f); break;
            case "activeOpacity": manager.setActiveOpacity(view, value != null ? ((Double) value).floatValue() :1f); break;
            case "activeScale": manager.setActiveScale(view, value != null ? ((Double) value).floatValue() :1f); break;
            case "activeUnderlayOpacity": manager.setActiveUnderlayOpacity(view, value != null ? ((Double) value).floatValue() :0f); break;
            case "underlayColor": manager.setUnderlayColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            // Radius values are wrapped in DynamicFromObject, so the setter receives numbers,
            // strings and null in the same form for its own type check.
            case "borderRadius": manager.setBorderRadius(view, new DynamicFromObject(value)); break;
            case "borderColor": manager.setBorderColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "borderWidth": manager.setBorderWidth(view, value != null ? ((Double) value).floatValue() :0f); break;
            case "borderStartColor": manager.setBorderStartColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "borderEndColor": manager.setBorderEndColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "borderTopColor": manager.setBorderTopColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "borderBottomColor": manager.setBorderBottomColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "borderLeftColor": manager.setBorderLeftColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "borderRightColor": manager.setBorderRightColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "borderBlockColor": manager.setBorderBlockColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "borderBlockEndColor": manager.setBorderBlockEndColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "borderBlockStartColor": manager.setBorderBlockStartColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            // borderStyle uses "solid" as its null default, and overflow below uses "visible".
            // They are the only String props in this method whose null default is a non-empty
            // literal.
            case "borderStyle": manager.setBorderStyle(view, value == null ? "solid" : (String) value); break;
            case "borderStartWidth": manager.setBorderStartWidth(view, value != null ? ((Double) value).floatValue() :0f); break;
            case "borderEndWidth": manager.setBorderEndWidth(view, value != null ? ((Double) value).floatValue() :0f); break;
            case "borderTopWidth": manager.setBorderTopWidth(view, value != null ? ((Double) value).floatValue() :0f); break;
            case "borderBottomWidth": manager.setBorderBottomWidth(view, value != null ? ((Double) value).floatValue() :0f); break;
            case "borderLeftWidth": manager.setBorderLeftWidth(view, value != null ? ((Double) value).floatValue() :0f); break;
            case "borderRightWidth": manager.setBorderRightWidth(view, value != null ? ((Double) value).floatValue() :0f); break;
            case "borderStartStartRadius": manager.setBorderStartStartRadius(view, new DynamicFromObject(value)); break;
            case "borderStartEndRadius": manager.setBorderStartEndRadius(view, new DynamicFromObject(value)); break;
            case "borderEndStartRadius": manager.setBorderEndStartRadius(view, new DynamicFromObject(value)); break;
            case "borderEndEndRadius": manager.setBorderEndEndRadius(view, new DynamicFromObject(value)); break;
            case "borderTopStartRadius": manager.setBorderTopStartRadius(view, new DynamicFromObject(value)); break;
            case "borderTopEndRadius": manager.setBorderTopEndRadius(view, new DynamicFromObject(value)); break;
            case "borderBottomStartRadius": manager.setBorderBottomStartRadius(view, new DynamicFromObject(value)); break;
            case "borderBottomEndRadius": manager.setBorderBottomEndRadius(view, new DynamicFromObject(value)); break;
            case "borderTopLeftRadius": manager.setBorderTopLeftRadius(view, new DynamicFromObject(value)); break;
            case "borderTopRightRadius": manager.setBorderTopRightRadius(view, new DynamicFromObject(value)); break;
            case "borderBottomLeftRadius": manager.setBorderBottomLeftRadius(view, new DynamicFromObject(value)); break;
            case "borderBottomRightRadius": manager.setBorderBottomRightRadius(view, new DynamicFromObject(value)); break;
            case "overflow": manager.setOverflow(view, value == null ? "visible" : (String) value); break;
            // When null, the tap-in duration defaults to 50 and the tap-out duration to 100. The
            // hover durations use the same pair, while longPressAnimationOutDuration defaults to
            // -1.
            case "tapAnimationInDuration": manager.setTapAnimationInDuration(view, value != null ? ((Double) value).intValue() :50); break;
            case "tapAnimationOutDuration": manager.setTapAnimationOutDuration(view, value != null ? ((Double) value).intValue() :100); break;
            case "longPressAnimationOutDuration": manager.setLongPressAnimationOutDuration(view, value != null ? ((Double) value).intValue() :-1); break;
            // The hover values fall back to -1f instead of the 1f or 0f used for the matching
            // default and active values.
            case "hoverOpacity": manager.setHoverOpacity(view, value != null ? ((Double) value).floatValue() :-1f); break;
            case "hoverScale": manager.setHoverScale(view, value != null ? ((Double) value).floatValue() :-1f); break;
            case "hoverUnderlayOpacity": manager.setHoverUnderlayOpacity(view, value != null ? ((Double) value).floatValue() :-1f); break;
            case "hoverAnimationInDuration": manager.setHoverAnimationInDuration(view, value != null ? ((Double) value).intValue() :50); break;
            case "hoverAnimationOutDuration": manager.setHoverAnimationOutDuration(view, value != null ? ((Double) value).intValue() :100); break;
           default: super.updateProperties(view, name, value); break;
        }
        return;
      }
      case 21: applyScreenProps(view, name, value); break;
      case 1: {
         ReactProgressBarViewManager manager = (ReactProgressBarViewManager) viewManager;
        switch (name) {
            case "styleAttr": manager.setStyleAttr(view, value != null ? (String) value :null); break;
            case "typeAttr": manager.setTypeAttr(view, value != null ? (String) value :null); break;
            case "indeterminate": manager.setIndeterminate(view, value != null ? (boolean) value :false); break;
            // progress stays a double, so 0.75 arrives unchanged and a null progress becomes 0.0.
            case "progress": manager.setProgress(view, value != null ? ((Double) value).doubleValue() :0.0); break;
            case "animating": manager.setAnimating(view, value != null ? (boolean) value :true); break;
            case "color": manager.setColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            // testID turns null into an empty String instead of passing null on.
            case "testID": manager.setTestID(view, value == null ? "" : (String) value); break;
           default: super.updateProperties(view, name, value); break;
        }
        return;
      }
      case 0: {
         ReactDrawerLayoutManager manager = (ReactDrawerLayoutManager) viewManager;
        switch (name) {
            case "drawerPosition": manager.setDrawerPosition(view, (String) value); break;
            // drawerWidth is boxed as a Float, so a null width stays null instead of becoming 0. A
            // width of 240.0 becomes Float 240.0f.
            case "drawerWidth": manager.setDrawerWidth(view, value != null ? Float.valueOf(((Double) value).floatValue()) :null); break;
            case "drawerLockMode": manager.setDrawerLockMode(view, (String) value); break;
            case "keyboardDismissMode": manager.setKeyboardDismissMode(view, (String) value); break;
            case "statusBarBackgroundColor": manager.setStatusBarBackgroundColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "drawerBackgroundColor": manager.setDrawerBackgroundColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
           default: super.updateProperties(view, name, value); break;
        }
        return;
      }
      // Kind 5 casts to ImageViewManager. source arrives as a ReadableMap, while defaultSource
      // arrives as a String.
      case 5: {
         ImageViewManager manager = (ImageViewManager) viewManager;
        switch (name) {
            case "transition": manager.setTransition(view, (String) value); break;
            // blurRadius truncates to int and defaults to 0 when null. A radius of 2.9 becomes 2.
            case "blurRadius": manager.setBlurRadius(view, value != null ? ((Double) value).intValue() :0); break;
            case "source": manager.setSource(view, (ReadableMap) value); break;
            case "defaultSource": manager.setDefaultSource(view, value != null ? (String) value :null); break;
            case "tintColor": manager.setTintColor(view, ColorPropConverter.getColor(value, view.getContext())); break;
            case "resizeMode": manager.setResizeMode(view, (String) value); break;
           default: super.updateProperties(view, name, value); break;
        }
        return;
      }
      case 6: {
         LottieAnimationViewManager manager = (LottieAnimationViewManager) viewManager;
        switch (name) {
            case "autoPlay": manager.setAutoPlay(view, value != null ? (boolean) value :false); break;
            case "sourceJson": manager.setSourceJson(view, value != null ? (String) value :null); break;
            case "sourceURL": manager.setSourceURL(view, value != null ? (String) value :null); break;
            case "sourceName": manager.setSourceName(view, value != null ? (String) value :null); break;
            case "imageAssetsFolder": manager.setImageAssetsFolder(view, value != null ? (String) value :null); break;
            case "loop": manager.setLoop(view, value != null ? (boolean) value :false); break;
            case "resizeMode": manager.setResizeMode(view, value != null ? (String) value :null); break;
            case "colorFilters": manager.setColorFilters(view, (ReadableArray) value); break;
            // progress narrows to float, while speed in the next case stays a double. Both default
            // to zero when null.
            case "progress": manager.setProgress(view, value != null ? ((Double) value).floatValue() :0f); break;
            case "speed": manager.setSpeed(view, value != null ? ((Double) value).doubleValue() :0.0); break;
            case "hardwareAccelerationAndroid": manager.setHardwareAccelerationAndroid(view, value != null ? (boolean) value :false); break;
            case "enableMergePathsAndroidForKitKatAndAbove": manager.setEnableMergePathsAndroidForKitKatAndAbove(view, value != null ? (boolean) value :false); break;
            case "enableSafeModeAndroid": manager.setEnableSafeModeAndroid(view, value != null ? (boolean) value :false); break;
            case "sourceDotLottieURI": manager.setSourceDotLottieURI(view, value != null ? (String) value :null); break;
            case "cacheComposition": manager.setCacheComposition(view, value != null ? (boolean) value :false); break;
            case "textFiltersAndroid": manager.setTextFiltersAndroid(view, (ReadableArray) value); break;
            case "renderMode": manager.setRenderMode(view, value != null ? (String) value :null); break;
            case "textFiltersIOS": manager.setTextFiltersIOS(view, (ReadableArray) value); break;
            // The dummy map is forwarded as a ReadableMap and is handled the same way as any other
            // map prop.
            case "dummy": manager.setDummy(view, (ReadableMap) value); break;
           default: super.updateProperties(view, name, value); break;
        }
        return;
      }
      case 23: {
         NavigationItemManager manager = (NavigationItemManager) viewManager;
        switch (name) {
            case "type": manager.setType(view, (String) value); break;
            case "hidesSharedBackground": manager.setHidesSharedBackground(view, value != null ? (boolean) value :false); break;
            // This prop name also appears in the screen and stack header helpers. Here it goes to
            // NavigationItemManager, with true as the null default.
            case "synchronousShadowStateUpdatesEnabled": manager.setSynchronousShadowStateUpdatesEnabled(view, value != null ? (boolean) value :true); break;
           default: super.updateProperties(view, name, value); break;
        }
        return;
      }
      case 28: applyCollapsingToolbarProps(view, name, value); break;
      // Kinds 21, 22, 26 and 28 go to their helpers. Each of those helpers casts viewManager to
      // its own manager type before reading the name.
      case 22: applyStackHeaderProps(view, name, value); break;
      case 26: applySearchBarProps(view, name, value); break;
      case 13: {
         RNGoogleSigninButtonViewManager manager = (RNGoogleSigninButtonViewManager) viewManager;
        switch (name) {
            // color is cast to String here, not converted with ColorPropConverter. size truncates
            // to int with a null default of 0.
            case "color": manager.setColor(view, (String) value); break;
            case "size": manager.setSize(view, value != null ? ((Double) value).intValue() :0); break;
            case "disabled": manager.setDisabled(view, value != null ? (boolean) value :false); break;
           default: super.updateProperties(view, name, value); break;
        }
        return;
      }
      // PDF props go through the helper, while PDF commands stay inline in receiveCommand.
      case 14: applyPdfProps(view, name, value); break;
      case 11: {
         RNGestureHandlerDetectorViewManager manager = (RNGestureHandlerDetectorViewManager) viewManager;
        switch (name) {
            case "moduleId": manager.setModuleId(view, value != null ? ((Double) value).intValue() :-1); break;
            case "pointerEvents": manager.setPointerEvents(view, (String) value); break;
            // virtualChildren and handlerTags are forwarded as ReadableArrays without checks. A
            // null array reaches the setter as null.
            case "virtualChildren": manager.setVirtualChildren(view, (ReadableArray) value); break;
            case "handlerTags": manager.setHandlerTags(view, (ReadableArray) value); break;
           default: super.updateProperties(view, name, value); break;
        }
        return;
      }
      // Kinds without a case here, including kind 4, pass every prop to the superclass.
      default: super.updateProperties(view, name, value); return;
    }
  }
}
