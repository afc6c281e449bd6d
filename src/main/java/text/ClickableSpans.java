/*
 * Gives text links a pressed look while a finger is on them. SpanTouchMovementMethod maps each
 * touch to a character offset, marks the HighlightClickableSpan there as pressed and selects its
 * range, and on release passes the event to LinkMovementMethod so the link's click still fires.
 * HighlightClickableSpan reads the pressed flag on redraw to choose its colour.
 */
package text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public abstract class ClickableSpans {

    public abstract static class HighlightClickableSpan extends ClickableSpan {

        private int normalColor;
        private int pressedColor;
        private int bgColor;

        private boolean pressed;

        public HighlightClickableSpan(int normalColor, int pressedColor, int bgColor) {
            super();
            this.normalColor = normalColor;
            this.pressedColor = pressedColor;
            this.bgColor = bgColor;
        }

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(pressed ? pressedColor : normalColor);
            ds.bgColor = bgColor;
            ds.setUnderlineText(true);
        }
    }

    public static class SpanTouchMovementMethod extends LinkMovementMethod {

        private HighlightClickableSpan pressedSpan;

        private boolean isOffsetInSpan(int offset, Spannable buffer, Object span) {
            return offset >= buffer.getSpanStart(span) && offset <= buffer.getSpanEnd(span);
        }

        private HighlightClickableSpan findSpanAt(TextView textView, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: with 16 px left padding and 30 px
            // scrolled, a touch at x = 120 maps to 120 - 16 + 30 = 134.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);

            // getSpans can return spans that only touch the offset, and only the first is used;
            // the inclusive end test also counts a touch just after the last character.
            HighlightClickableSpan[] spans = buffer.getSpans(offset, offset, HighlightClickableSpan.class);
            if (spans.length > 0 && isOffsetInSpan(offset, buffer, spans[0])) {
                return spans[0];
            }

            return null;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedSpan = findSpanAt(widget, buffer, event);
                if (pressedSpan != null) {
                    pressedSpan.setPressed(true);
                    Selection.setSelection(buffer,
                                           buffer.getSpanStart(pressedSpan),
                                           buffer.getSpanEnd(pressedSpan));
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                HighlightClickableSpan spanAtPoint = findSpanAt(widget, buffer, event);
                // Dragging off the pressed span cancels the press for good: moving back onto it
                // does not restore it, so the release is not passed on and no click fires.
                if (pressedSpan != null && spanAtPoint != pressedSpan) {
                    pressedSpan.setPressed(false);
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                // Any other action, such as a release or a cancel, ends the press and clears the
                // selection.
                if (pressedSpan != null) {
                    pressedSpan.setPressed(false);
                    //进行最后的onTouchEvent处理
                    super.onTouchEvent(widget, buffer, event);
                }
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }

            // Every event is reported as handled, whether or not a span was hit.
            return true;
        }
    }
}
