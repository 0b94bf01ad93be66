package com.gluonhq.charm.glisten.layout.responsive.grid;

import javafx.beans.DefaultProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.layout.Region;

@DefaultProperty("spans")
public class GridRow extends Region {

    GridSpan parentSpan;
    private final ObservableList<GridSpan> spans;
    private int rowCount = 1;

    public GridRow() {
        this(null);
    }

    public GridRow(GridSpan... spans) {
        getStyleClass().add("grid-row");
        
        this.spans = FXCollections.observableArrayList();
        // Any list change rebuilds the children in list order and reasserts this row as each
        // span's parent.
        this.spans.addListener((ListChangeListener<GridSpan>) change -> {
            getChildren().setAll(this.spans);
            for (GridSpan span: this.spans) {
                span.parentRow = this;
            }
        });
        if (spans != null) {
            this.spans.addAll(spans);
        }
    }

    public final ObservableList<GridSpan> getSpans() {
        return spans;
    }

    @Override protected void layoutChildren() {
        final double insideWidth = getWidth() - (snappedLeftInset() + snappedRightInset());
        final double insideHeight = getHeight() - (snappedTopInset() + snappedBottomInset());

        final double left = snappedLeftInset();
        final double top = snappedTopInset();
        double curX = left;
        double curY = top;

        // Compact layout stacks every span at full width, each at its own preferred height,
        // ignoring span sizes and offsets.
        if (isCompactLayout()) {
            int spanSize = spans.size();
            for (int i = 0; i < spanSize; i++) {
                GridSpan span = spans.get(i);
                double prefHeight = span.prefHeight(insideWidth);
                span.resizeRelocate(left, curY, insideWidth, prefHeight);
                curY += prefHeight;
            }
        } else {
            // Twelve columns; for example a 1200 wide row gives 100 per column, so a span of 4
            // with offset 2 starts at 200 and is 400 wide.
            final double columnWidth = insideWidth / 12D;
            final double rowHeight = insideHeight / rowCount;

            // iterate over each span
            int spansInCurRow = 0;
            int spanSize = spans.size();
            for (int i = 0; i < spanSize; i++) {
                GridSpan span = spans.get(i);
                int spanCount = span.getSpan().getSpan();
                int offset = span.getOffset().getOffset();

                // if the current span can't fit in this row, move to the next
                if (spansInCurRow + spanCount + offset > 12) {
                    spansInCurRow = spanCount + offset;
                    curX = left + offset * columnWidth;
                    curY += rowHeight;
                } else {
                    spansInCurRow += spanCount + offset;
                    curX += offset * columnWidth;
                }

                double prefWidth = spanCount * columnWidth;
                span.resizeRelocate(curX, curY, prefWidth, rowHeight);

                curX += prefWidth;
            }
        } 
    }
    
    @Override protected double computePrefHeight(double width) {
        final boolean isCompactLayout = isCompactLayout();
        final double columnWidth = width / 12D;
        
        // we don't know how tall the rows will be, so we will use whatever
        // is the tallest element found in this row
        double tallestElementHeightInRow = 0;
        int spansInCurRow = 0;
        // rowCount is reset and recounted here, and layoutChildren reads it, so the preferred
        // height must be computed before layout.
        rowCount = 1;

        int spanSize = spans.size();
        for (int i = 0; i < spanSize; i++) {
            GridSpan span = spans.get(i);
            
            int spanCount = span.getSpan().getSpan();
            int offset = span.getOffset().getOffset();
            double heightHint = span.prefHeight(isCompactLayout ? width :  spanCount * columnWidth);

            if (isCompactLayout) {
                tallestElementHeightInRow += heightHint;
            } else if (spansInCurRow + spanCount + offset > 12) {
                // new row
                spansInCurRow = spanCount + offset;
                rowCount++;
                tallestElementHeightInRow = Math.max(tallestElementHeightInRow, heightHint);
            } else {
                // same row
                spansInCurRow += spanCount + offset;
                tallestElementHeightInRow = Math.max(tallestElementHeightInRow, heightHint);
            }
        }
        
        // Every row is given the height of the tallest span of all rows, so three rows with a
        // tallest of 50 give 150 plus insets.
        return (rowCount * tallestElementHeightInRow) + snappedTopInset() + snappedBottomInset();
    }
    
    @Override protected double computeMaxHeight(double width) {
        return computePrefHeight(width);
    }
    
    /**
     * Throws IllegalStateException if any row on the way up has no parent span.
     */
    final boolean isCompactLayout() {
        // The width is taken from the GridSpan at the root of this node,
        // found by walking up through the parent spans and rows.
        GridRow row = this;
        while (true) {
            if (row.parentSpan == null) {
                throw new IllegalStateException("parentSpan should never be null");
            }
            
            GridSpan parentSpan = row.parentSpan;
            if (parentSpan.parentRow == null) {
                double insideWidth = parentSpan.getWidth() - (parentSpan.snappedLeftInset() + parentSpan.snappedRightInset());

                // compact when the root span is narrower than 767 pixels
                return insideWidth < 767;
            }
            row = parentSpan.parentRow;
        }
    }
    
}
