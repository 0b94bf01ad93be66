/*
 * Top of a twelve-column responsive grid: one full-width GridSpan holds the rows, and
 * layoutChildren gives that span the whole area inside the insets. Rows passed to the constructor
 * or added through getRows become the root span's nested rows. That span's listener points each
 * row's parentSpan at it, which GridRow's compact-width check needs.
 */
package com.gluonhq.charm.glisten.layout.responsive.grid;

import javafx.beans.DefaultProperty;
import javafx.collections.ObservableList;
import javafx.scene.layout.Region;

@DefaultProperty("rows")
public class GridLayout extends Region {
    
    private GridSpan rootSpan;

    
    public GridLayout() {
        this(null);
    }

    public GridLayout(GridRow... rows) {
        this.getStyleClass().add("grid-layout");
        
        rootSpan = new GridSpan(Span.SPAN_12);
        getChildren().add(rootSpan);

        if (rows != null) {
            rootSpan.getNestedRows().addAll(rows);
        }
    }

    
    public final ObservableList<GridRow> getRows() {
        return rootSpan.getNestedRows();
    }
    
    @Override protected void layoutChildren() {
        final double insideWidth = getWidth() - (snappedLeftInset() + snappedRightInset());
        final double insideHeight = getHeight() - (snappedTopInset() + snappedBottomInset());
        
        final double left = snappedLeftInset();
        final double top = snappedTopInset();

        rootSpan.resizeRelocate(left, top, insideWidth, insideHeight);
    }

 }
