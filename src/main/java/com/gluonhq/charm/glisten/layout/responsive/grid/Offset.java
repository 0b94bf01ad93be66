/*
 * Offsets zero to eleven, each the count of twelfth-width columns a row leaves empty before
 * placing a span.
 */
package com.gluonhq.charm.glisten.layout.responsive.grid;

public enum Offset {
    OFFSET_0(0), OFFSET_1(1), OFFSET_2(2), OFFSET_3(3), OFFSET_4(4),
    OFFSET_5(5), OFFSET_6(6), OFFSET_7(7), OFFSET_8(8), OFFSET_9(9),
    OFFSET_10(10), OFFSET_11(11);

    private final int offset;
    private Offset(int offset) {
        this.offset = offset;
    }

    public final int getOffset() {
        return offset;
    }
}
