/*
 * A grid cell that stacks, top to bottom, an optional content node, an inner GridRow of child
 * spans, and a list of nested rows. updateChildren rebuilds the children in that order whenever
 * the content or the nested rows change. The preferred height is the sum of the parts, and the max
 * height equals it.
 */
package com.gluonhq.charm.glisten.layout.responsive.grid;

import javafx.beans.DefaultProperty;
import javafx.beans.NamedArg;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Region;

@DefaultProperty("content")
public class GridSpan extends Region {
    
    /**
     * Set by the owning GridRow's span-list listener and null for a span in no row, such as
     * GridLayout's root, where GridRow.isCompactLayout stops climbing.
     */
    GridRow parentRow;
    
    private final Span span;
    private final Offset offset;
    /**
     * Always added as a child, even with no spans, and its parentSpan is this span.
     */
    private final GridRow spanRow;
    private final ObservableList<GridRow> nestedRows;


    public GridSpan(@NamedArg("span") Span span) {
        this(span, null);
    }

    public GridSpan(@NamedArg("span") Span span, Node content) {
        this(span, Offset.OFFSET_0, content);
    }
    
    public GridSpan(@NamedArg("span") Span span, @NamedArg("offset") Offset offset, @NamedArg("content") Node content) {
        this(span, offset, content, (GridSpan[])null);
    }

    public GridSpan(@NamedArg("span") Span span, @NamedArg("offset") Offset offset, Node content, GridSpan... spans) {
        getStyleClass().add("grid-span");

        // A missing span defaults to one column and a missing offset to zero, so GridRow's column
        // arithmetic never meets null.
        this.span = span == null ? Span.SPAN_1 : span;
        this.offset = offset == null ? Offset.OFFSET_0 : offset;

        this.nestedRows = FXCollections.observableArrayList();
        this.nestedRows.addListener((ListChangeListener<GridRow>) change -> updateChildren());
        spanRow = new GridRow(spans);
        spanRow.parentSpan = this;
        setContent(content);
        // Needed when content is null: setting null on a property that is already null fires no
        // invalidation, so spanRow would otherwise never be added.
        updateChildren();
    }

    
    /**
     * Field initializers run before the constructor body, so this property exists when the
     * constructor calls setContent.
     */
    private final ObjectProperty<Node> content = new SimpleObjectProperty<Node>(this, "content") {
        @Override protected final void invalidated() {
            updateChildren();
        }
    };

    public final ObjectProperty<Node> contentProperty() {
        return content;
    }
    
    public final Node getContent() {
        return content.get();
    }
    
    public final void setContent(Node content) {
        this.content.set(content);
    }

    public final Span getSpan() {
        return span;
    }

    public final Offset getOffset() {
        return offset;
    }
    
    public final ObservableList<GridSpan> getSpans() {
        return spanRow.getSpans();
    }

    public final ObservableList<GridRow> getNestedRows() {
        return nestedRows;
    }

    @Override protected void layoutChildren() {
        final double width = getWidth();
        final double height = getHeight();
        
        final double insideWidth = width - (snappedLeftInset() + snappedRightInset());
        final double insideHeight = height - (snappedTopInset() + snappedBottomInset());
        
        final double left = snappedLeftInset();
        final double top = snappedTopInset();
        
        double curY = top;
        final Node content = getContent();
        if (content != null) {
            // Content gets the larger of its min and pref height at the inside width, so min 40
            // and pref 30 give 40.
            double prefHeight = Math.max(content.minHeight(insideWidth), content.prefHeight(insideWidth));
            content.resizeRelocate(left, top, insideWidth, prefHeight);
            curY = top + prefHeight;
        }
        
        double prefHeightSpans = spanRow.prefHeight(insideWidth);
        spanRow.resizeRelocate(left, curY, insideWidth, prefHeightSpans);
        curY += prefHeightSpans;
        
        // compute the pref heights of the series of rows below
        int nestedRowsSize = nestedRows.size();
        for (int i = 0; i < nestedRowsSize; i++) {
            GridRow row = nestedRows.get(i);
            double prefHeight = row.prefHeight(insideWidth);
            row.resizeRelocate(left, curY, insideWidth, prefHeight);
            curY += prefHeight;
        }
    }
    
    @Override protected double computePrefHeight(double width) {
        double insideWidth = width - (snappedLeftInset() + snappedRightInset());
        
        final Node content = getContent();
        double contentHeight = content == null ? 0 : 
            Math.max(content.minHeight(insideWidth), content.prefHeight(insideWidth));
        
        // Calls computePrefHeight directly rather than prefHeight, so a pref height set on the
        // inner row is not consulted here.
        double spanHeight = spanRow.computePrefHeight(insideWidth);
        
        // compute the pref heights of the series of rows below
        double nestedRowHeight = 0;
        int nestedRowsSize = nestedRows.size();
        for (int i = 0; i < nestedRowsSize; i++) {
            nestedRowHeight += nestedRows.get(i).prefHeight(insideWidth);
        }
        
        // Example: content 40, inner row 60, two nested rows of 30 and insets of 5 and 5 give
        // 40+60+60+10=170.
        return contentHeight + spanHeight + nestedRowHeight + snappedTopInset() + snappedBottomInset();
    }
    
    @Override protected double computeMaxHeight(double width) {
        return computePrefHeight(width);
    }

    private void updateChildren() {
        getChildren().clear();
        if (getContent() != null) {
            getChildren().addAll(getContent());
        }
        getChildren().add(spanRow);
        getChildren().addAll(nestedRows);
        
        for (GridRow nestedRow : nestedRows) {
            // Links each nested row back to this span so GridRow.isCompactLayout can climb to the
            // root; without the link that check throws.
            nestedRow.parentSpan = this;
        }
    }
    
}
