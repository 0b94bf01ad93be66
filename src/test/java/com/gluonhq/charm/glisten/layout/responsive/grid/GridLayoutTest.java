/*
 * Tests check where GridLayout places GridSpans by reading each span's bounds after the layout is
 * shown at a fixed window size. At 1200 wide a row has twelve 100-pixel columns, and a span that
 * does not fit moves to a new line. At 700 wide spans stack at full width, and a span's child
 * spans and nested rows lie below its own content.
 */
package com.gluonhq.charm.glisten.layout.responsive.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gluonhq.Fx;

import javafx.geometry.Insets;
import javafx.scene.layout.Region;

import org.junit.jupiter.api.Test;

class GridLayoutTest {

    /**
     * Setting the content's preferred height lets each test predict how tall its span will be.
     */
    private static GridSpan span(Span span, Offset offset, double height) {
        Region content = new Region();
        content.setPrefHeight(height);
        return new GridSpan(span, offset, content);
    }

    /**
     * The "x,y WxH" format lets one string assertion check position and size together.
     */
    private static String box(GridSpan s) throws Exception {
        return Fx.call(() -> s.getLayoutX() + "," + s.getLayoutY() + " " + s.getWidth() + "x" + s.getHeight());
    }

    @Test
    void wideLayoutHasTwelveColumns() throws Exception {
        GridSpan s = Fx.call(() -> span(Span.SPAN_4, Offset.OFFSET_2, 50));
        Fx.show(Fx.call(() -> new GridLayout(new GridRow(s))), 1200, 300);
        // 1200 / 12 gives 100 per column, so offset 2 puts x at 200 and span 4 gives a width of
        // 400.
        assertEquals("200.0,0.0 400.0x50.0", box(s));
    }

    @Test
    void spanThatDoesNotFitStartsANewRow() throws Exception {
        GridSpan[] s = Fx.call(() -> new GridSpan[] {
            span(Span.SPAN_6, Offset.OFFSET_0, 50), span(Span.SPAN_6, Offset.OFFSET_0, 50),
            span(Span.SPAN_6, Offset.OFFSET_2, 80), span(Span.SPAN_6, Offset.OFFSET_0, 50),
            span(Span.SPAN_6, Offset.OFFSET_0, 50)});
        GridRow row = Fx.call(() -> new GridRow(s));
        Fx.run(() -> row.setPadding(new Insets(10)));
        // 1220 minus 10 of padding on each side leaves 1200, so columns stay 100 wide and x
        // positions start at 10.
        Fx.show(Fx.call(() -> new GridLayout(row)), 1220, 400);
        // The spans fall into three lines: s[0] and s[1] fill 12 columns, s[2] needs 2 + 6 = 8,
        // and s[3] would make 14, so it starts the third line. Every line is expected to be 80
        // tall, the tallest content, even the third, whose contents are 50, giving 10 + 3 * 80 +
        // 10 = 260.
        assertEquals(260.0, Fx.call(row::getHeight));
        assertEquals("10.0,10.0 600.0x80.0", box(s[0]));
        assertEquals("610.0,10.0 600.0x80.0", box(s[1]));
        assertEquals("210.0,90.0 600.0x80.0", box(s[2]));
        assertEquals("10.0,170.0 600.0x80.0", box(s[3]));
        assertEquals("610.0,170.0 600.0x80.0", box(s[4]));
    }

    @Test
    void narrowLayoutStacksSpansAtFullWidth() throws Exception {
        GridSpan a = Fx.call(() -> span(Span.SPAN_4, Offset.OFFSET_0, 50));
        GridSpan b = Fx.call(() -> span(Span.SPAN_6, Offset.OFFSET_2, 30));
        GridRow row = Fx.call(() -> new GridRow(a, b));
        Fx.show(Fx.call(() -> new GridLayout(row)), 700, 300);
        // At 700 wide the offset is ignored and each span keeps its own content height, so b sits
        // at y = 50 and the row is 50 + 30 = 80 tall.
        assertEquals("0.0,0.0 700.0x50.0", box(a));
        assertEquals("0.0,50.0 700.0x30.0", box(b));
        assertEquals(80.0, Fx.call(row::getHeight));
    }

    @Test
    void spansAndNestedRowsOfASpanLieBelowItsContent() throws Exception {
        GridSpan left = Fx.call(() -> span(Span.SPAN_6, Offset.OFFSET_0, 40));
        GridSpan right = Fx.call(() -> span(Span.SPAN_6, Offset.OFFSET_0, 40));
        GridSpan inner = Fx.call(() -> span(Span.SPAN_12, Offset.OFFSET_0, 30));
        GridSpan outer = Fx.call(() -> {
            GridSpan o = span(Span.SPAN_12, Offset.OFFSET_0, 50);
            o.getSpans().addAll(left, right);
            o.getNestedRows().add(new GridRow(inner));
            return o;
        });
        Fx.show(Fx.call(() -> new GridLayout(new GridRow(outer))), 1200, 300);
        // outer stacks its content (50), its child spans side by side (40) and its nested row
        // (30), for 50 + 40 + 30 = 120.
        assertEquals(120.0, Fx.call(outer::getHeight));
        assertEquals("Point2D [x = 0.0, y = 50.0]", Fx.call(() -> left.localToScene(0, 0).toString()));
        assertEquals("Point2D [x = 600.0, y = 50.0]", Fx.call(() -> right.localToScene(0, 0).toString()));
        assertEquals("Point2D [x = 0.0, y = 90.0]", Fx.call(() -> inner.localToScene(0, 0).toString()));
        assertEquals("600.0x40.0", Fx.call(() -> right.getWidth() + "x" + right.getHeight()));
    }
}
