/*
 * Turns touch input on a PDF view into scrolling, flinging, zooming and tap handling. onTouch
 * passes each event to the scale detector and the gesture detector, and those detectors call back
 * into the methods here. Those methods move or zoom the view, or start animations through the
 * AnimationManager. The scrolling and scaling flags carry state between callbacks: onScroll sets
 * scrolling, and on finger lift onTouch clears it and ends the interaction. onScrollEnded is
 * called only when no fling or page snap is running. With enabled false, onTouch reports every
 * event as unhandled.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.EventDispatcher;

import io.legere.pdfiumandroid.PdfDocument;
import io.legere.pdfiumandroid.PdfPage;

import java.util.Iterator;

public final class PdfGestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
        ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    public boolean scrolling;
    public boolean scaling;
    public AnimationManager animationManager;
    public PdfView pdfView;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public boolean enabled;

    /**
     * Steps through three zoom levels. Below mid zoom it animates to mid zoom around the tap
     * point, and below max zoom it animates to max zoom around the tap point. At max it animates
     * back to the default zoom around the view's centre. Example: with mid 1.75 and max 3, double
     * taps go 1 to 1.75, 1.75 to 3, then 3 to the default.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        PdfView view = this.pdfView;
        AnimationManager manager = view.animationManager;
        if (!view.doubleTapEnabled) {
            return false;
        }
        if (view.getZoom() < view.getMidZoom()) {
            float x = e.getX();
            float y = e.getY();
            float midZoom = view.getMidZoom();
            manager.startZoomAnimation(x, y, view.currentZoom, midZoom);
        } else if (view.getZoom() < view.getMaxZoom()) {
            float x = e.getX();
            float y = e.getY();
            float maxZoom = view.getMaxZoom();
            manager.startZoomAnimation(x, y, view.currentZoom, maxZoom);
        } else {
            float defaultZoom = view.defaultZoom;
            // The width and height are halved in integer arithmetic before the cast, so a width of
            // 1081 gives a centre x of 540.
            manager.startZoomAnimation((float) (view.getWidth() / 2), (float) (view.getHeight() / 2), view.currentZoom, defaultZoom);
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Touching the screen stops any running fling. Returning true makes onTouch report the down
     * event as handled, so the view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        AnimationManager manager = this.animationManager;
        manager.flinging = false;
        ((OverScroller) manager.scroller).forceFinished(true);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        AnimationManager manager = this.animationManager;
        PdfView view = this.pdfView;
        if (!view.flingEnabled) {
            return false;
        }
        if (view.pageFling) {
            int pageIndex = view.pageIndex;
            // Offsets grow more negative as the document scrolls forward, so page bounds are
            // negated. Example: a page starting at 2000 px and 1500 px long gives pageStart -2000
            // and pageEnd -3500.
            float pageStart = -view.pdfFile.getPageStart(view.currentZoom, pageIndex);
            float pageEnd = pageStart - view.pdfFile.getPageSize(view.currentZoom, pageIndex);
            float flingMaxX = 0.0F;
            // The current page reaches past both edges of the viewport: fling freely inside it.
            insidePage: {
                if (view.isVertical) {
                    float offsetY = view.minY;
                    // Example with a height of 1000 and minY -2100: -2000 > -2100 and -3500 <
                    // -3100, so the page overflows both edges and the free fling is used.
                    if (!(pageStart > offsetY) || !(pageEnd < offsetY - view.getHeight())) {
                        break insidePage;
                    }
                } else {
                    float offsetX = view.minX;
                    if (!(pageStart > offsetX) || !(pageEnd < offsetX - view.getWidth())) {
                        break insidePage;
                    }
                }
                int startX = (int) view.getCurrentXOffset();
                int startY = (int) view.getCurrentYOffset();
                PdfFile file = view.pdfFile;
                int currentPage = view.getCurrentPage();
                float flingMaxY = -file.getPageStart(view.getZoom(), currentPage);
                float currentPageEnd = flingMaxY - file.getPageSize(view.getZoom(), currentPage);
                float flingMinX;
                float flingMinY;
                if (view.isVertical) {
                    flingMinX = -(file.getMaxPageWidth() * view.currentZoom - view.getWidth());
                    flingMinY = currentPageEnd + view.getHeight();
                } else {
                    flingMinX = currentPageEnd + view.getWidth();
                    flingMinY = -(file.getMaxPageHeight() * view.currentZoom - view.getHeight());
                    // In horizontal layout the current page's start bounds x rather than y, so it
                    // moves to flingMaxX and the upper y bound becomes 0.
                    flingMaxX = flingMaxY;
                    flingMaxY = 0.0F;
                }
                manager.stopScroller();
                // This is set before the fling starts. onTouch runs the gesture detector before
                // its finger-lift check, so it sees the fling and skips onScrollEnded.
                manager.flinging = true;
                ((OverScroller) manager.scroller).fling(startX, startY, (int) velocityX, (int) velocityY,
                        (int) flingMinX, (int) flingMaxX, (int) flingMinY, (int) flingMaxY);
                return true;
            }

            // Otherwise snap to the neighbouring page in the direction of the fling.
            float absX = Math.abs(velocityX);
            float absY = Math.abs(velocityY);
            boolean vertical = view.isVertical;
            // A snap happens only when the fling runs mostly along the layout axis. A fling across
            // that axis still returns true but moves nothing.
            if (vertical ? absY > absX : absX > absY) {
                int direction = -1;
                // A positive velocity moves back one page, and any other velocity moves forward.
                // Example: a vertical fling with velocityY -3000 gives direction 1, the next page.
                if (vertical ? !(velocityY > 0.0F) : !(velocityX > 0.0F)) {
                    direction = 1;
                }
                float end;
                float start;
                if (vertical) {
                    end = e2.getY();
                    start = e1.getY();
                } else {
                    end = e2.getX();
                    start = e1.getX();
                }
                float distance = end - start;
                int page = view.pageAtOffset(view.getCurrentXOffset() - view.getZoom() * distance,
                        view.getCurrentYOffset() - view.getZoom() * distance);
                // The target is clamped to a real page. With 10 pages, page 9 plus 1 stays at 9,
                // and page 0 minus 1 stays at 0.
                int targetPage = Math.max(0, Math.min(view.getPageCount() - 1, page + direction));
                float targetOffset = -view.pageOffset(targetPage, view.pageSizeAt(targetPage));
                ZoomableView managedView = (PdfView) manager.pdfView;
                if (managedView.isVertical) {
                    manager.startVertical(managedView.getCurrentYOffset(), targetOffset);
                } else {
                    manager.startHorizontal(managedView.getCurrentXOffset(), targetOffset);
                }
                // The snapping flag keeps the finger-lift handling in onTouch from calling
                // onScrollEnded while this animation runs.
                manager.snapping = true;
            }
            return true;
        }
        int startX = (int) view.getCurrentXOffset();
        int startY = (int) view.getCurrentYOffset();
        PdfFile file = view.pdfFile;
        float minX;
        float extent;
        int height;
        if (view.isVertical) {
            minX = -(file.getMaxPageWidth() * view.currentZoom - view.getWidth());
            float zoom = view.getZoom();
            extent = file.documentLength * zoom;
            height = view.getHeight();
        } else {
            float zoom = view.getZoom();
            minX = -(file.documentLength * zoom - view.getWidth());
            extent = file.getMaxPageHeight() * view.currentZoom;
            height = view.getHeight();
        }
        // Without page fling the scroller may travel the whole document, with 0 as the upper bound
        // on both axes. Example: vertical layout, documentLength 10000, zoom 1 and height 1000
        // give minY -9000.
        float minY = -(extent - height);
        manager.stopScroller();
        manager.flinging = true;
        ((OverScroller) manager.scroller).fling(startX, startY, (int) velocityX, (int) velocityY, (int) minX, 0, (int) minY, 0);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        pdfView.callbacks.getClass();
    }

    /**
     * If the pinch would pass the limits, the factor is recomputed so the zoom lands on the limit.
     * The lower limit is the smaller of the two minimums, and the upper limit is the smaller of
     * the two maximums. Example: zoom 2.8, factor 1.2 and max 3 give 3.36, so the factor becomes 3
     * / 2.8, about 1.07.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();
        ZoomableView view = pdfView;
        float zoom = view.getZoom() * scale;
        float minZoom = Math.min(ZoomLimits.MIN_ZOOM, view.getMinZoom());
        float maxZoom = Math.min(ZoomLimits.MAX_ZOOM, view.getMaxZoom());
        if (zoom < minZoom) {
            scale = minZoom / view.getZoom();
        } else if (zoom > maxZoom) {
            scale = maxZoom / view.getZoom();
        }
        PointF focus = new PointF(detector.getFocusX(), detector.getFocusY());
        view.zoomCenteredTo(view.currentZoom * scale, focus);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // While this is true, onScroll moves the view but leaves updateView to the pinch.
        scaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        ZoomableView zoomView = this.pdfView;
        zoomView.endInteraction();
        zoomView.getScrollHandle();
        this.scaling = false;
    }

    /**
     * The detector gives the previous position minus the current one, so the distances are
     * negated. Example: a finger moving down 30 px gives distanceY -30, and minY grows by 30. The
     * view moves only when zoomed away from the default zoom or when fling is enabled.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        this.scrolling = true;
        ZoomableView view = this.pdfView;
        if (view.currentZoom != view.defaultZoom || view.flingEnabled) {
            float dx = -distanceX;
            float dy = -distanceY;
            view.moveTo(view.minX + dx, view.minY + dy);
        }

        if (this.scaling) {
            return true;
        }
        view.updateView();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * First, when the callbacks hold a view, it sends React a message such as
     * pageSingleTap|3|120.5|480.0 with the page number and tap coordinates. It then looks for a
     * link under the tap and passes the first match to the link handler. It ends with performClick
     * and returns true.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        PdfView view = this.pdfView;
        PdfView targetView = (PdfView) view.callbacks.pdfView;
        boolean response;
        if (targetView != null) {
            WritableMap params = Arguments.createMap();
            params.putString("message", "pageSingleTap|" + targetView.pageNumber + "|" + e.getX() + "|" + e.getY());
            ReactViewContext reactContext = (ReactViewContext) targetView.getContext();
            targetView.getId();
            EventDispatcher eventDispatcher = ReactEventHelper.getEventDispatcher(reactContext);
            int surfaceId = ReactEventHelper.getSurfaceId(targetView);
            TopPageTapEvent event = new TopPageTapEvent(surfaceId, targetView.getId(), params, 5);
            if (eventDispatcher != null) {
                eventDispatcher.dispatchEvent(event);
            }

            response = true;
        } else {
            response = false;
        }

        float onTapX = e.getX();
        float onTapY = e.getY();
        PdfFile pdfFile = view.pdfFile;
        boolean linkTapped;
        linkCheck: {
            if (pdfFile != null) {
                // Tap coordinates become document coordinates by removing the negative scroll
                // offsets. Example: offset y -2000 and tap y 300 give mappedY 2300.
                float mappedX = -view.getCurrentXOffset() + onTapX;
                float mappedY = -view.getCurrentYOffset() + onTapY;
                int page = pdfFile.getPageIndexAt(view.isVertical ? mappedY : mappedX, view.getZoom());
                SizeF pageSize = pdfFile.getScaledPageSize(view.getZoom(), page);
                int pageX;
                int pageY;
                if (view.isVertical) {
                    pageX = (int) pdfFile.getPageCrossStart(view.getZoom(), page);
                    pageY = (int) pdfFile.getPageStart(view.getZoom(), page);
                } else {
                    pageY = (int) pdfFile.getPageCrossStart(view.getZoom(), page);
                    pageX = (int) pdfFile.getPageStart(view.getZoom(), page);
                }

                int documentPage = pdfFile.documentPage(page);
                Iterator<PdfDocument.Link> links = pdfFile.pdfiumCore.getPageLinks(pdfFile.pdfDocument, documentPage).iterator();

                PdfDocument.Link link;
                RectF mapped;
                do {
                    if (!links.hasNext()) {
                        linkTapped = false;
                        break linkCheck;
                    }

                    link = links.next();
                    int width = (int) pageSize.getWidth();
                    int height = (int) pageSize.getHeight();
                    RectF bounds = link.getBounds();
                    int linkPage = pdfFile.documentPage(page);
                    try (PdfPage pdfPage = pdfFile.pdfDocument.openPage(linkPage)) {
                        mapped = new RectF(pdfPage.mapRectToDevice(pageX, pageY, width, height, 0, bounds));
                    }
                    // RectF.contains needs left below right and top below bottom, so the mapped
                    // rectangle is sorted before the test. The page is closed after each mapping.
                    mapped.sort();
                } while (!mapped.contains(mappedX, mappedY));

                PdfCallbacks callbacks = view.callbacks;
                LinkTap linkTap = new LinkTap();
                linkTap.link = link;
                LinkHandler linkHandler = (LinkHandler) callbacks.linkHandler;
                if (linkHandler != null) {
                    linkHandler.handleLinkTap(linkTap);
                }
                linkTapped = true;
            } else {
                linkTapped = false;
            }
        }

        if (!response && !linkTapped) {
            view.getScrollHandle();
        }

        view.performClick();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ZoomableView view = this.pdfView;
        if (!this.enabled) {
            return false;
        }
        // Both detectors see every event. The scale result is stored first, and the gesture
        // detector is the left operand of ||, so neither call is skipped.
        boolean scaleHandled = this.scaleDetector.onTouchEvent(event);
        boolean handled = this.gestureDetector.onTouchEvent(event) || scaleHandled;

        // Action 1 is MotionEvent.ACTION_UP.
        if (event.getAction() == 1 && this.scrolling) {
            this.scrolling = false;
            view.endInteraction();
            view.getScrollHandle();
            AnimationManager manager = this.animationManager;
            if (!manager.flinging && !manager.snapping) {
                view.onScrollEnded();
            }
        }

        return handled;
    }
}
