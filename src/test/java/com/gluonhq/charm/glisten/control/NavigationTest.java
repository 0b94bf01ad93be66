/*
 * Checks NavigationDrawer, BottomNavigation and ToggleButtonGroup in real windows. Small helpers
 * turn what is shown into values the assertions can compare. y gives a node's scene y for vertical
 * order, pos gives each button's left, center and right style classes as one string, and
 * noSelection counts the group's no-selection class. Each test hides its stage at the end.
 */
package com.gluonhq.charm.glisten.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gluonhq.Fx;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** Navigation controls in real windows. */
class NavigationTest {

    /**
     * Pseudo-class expected on a new bottom navigation and gone once its type is SHIFTING.
     */
    private static final PseudoClass FIXED = PseudoClass.getPseudoClass("fixed");

    private static double y(Node node) {
        return node.localToScene(0, 0).getY();
    }

    /**
     * Gives, per button, its matching classes joined by commas, and joins the buttons with "|"; a
     * button with none gives an empty part, as in "|left|center|right".
     */
    private static String pos(ToggleButton... buttons) {
        return Stream.of(buttons).map(b -> b.getStyleClass().stream()
                .filter(c -> c.matches("left|center|right")).collect(Collectors.joining(",")))
                .collect(Collectors.joining("|"));
    }

    /**
     * Counts occurrences rather than testing membership, so a class added twice would show as 2
     * and fail the tests that expect 1.
     */
    private static int noSelection(ToggleButtonGroup group) {
        return Collections.frequency(group.getStyleClass(), "no-selection");
    }

    /**
     * Four new toggles made on the FX thread; tests use three or four of them.
     */
    private static ToggleButton[] toggles() throws Exception {
        return Fx.call(() -> new ToggleButton[] {new ToggleButton("a"), new ToggleButton("b"),
            new ToggleButton("c"), new ToggleButton("d")});
    }

    @Test
    void drawerStacksItsPartsAndRunsTheArrow() throws Exception {
        NavigationDrawer drawer = Fx.call(NavigationDrawer::new);
        NavigationDrawer.Header header = Fx.call(NavigationDrawer.Header::new);
        NavigationDrawer.Item one = Fx.call(NavigationDrawer.Item::new);
        NavigationDrawer.Item two = Fx.call(NavigationDrawer.Item::new);
        NavigationDrawer.Footer footer = Fx.call(NavigationDrawer.Footer::new);
        Rectangle pic = Fx.call(() -> new Rectangle(20, 20));
        Fx.run(() -> {
            header.setTitle("Title");
            header.setSubtitle("Sub");
            header.setGraphic(pic);
            one.setTitle("One");
            two.setTitle("Two");
            footer.setTitle("Foot");
            drawer.setHeader(header);
            drawer.getItems().addAll(one, two);
            drawer.setFooter(footer);
        });
        Stage stage = Fx.show(drawer, 300, 400);
        AtomicInteger runs = new AtomicInteger();
        Node region = Fx.call(() -> {
            Label title = (Label) header.lookup(".title");
            assertEquals("Title", title.getText());
            // Order in the scene from top to bottom: graphic, title and subtitle in the header,
            // then header, first item, second item and footer.
            assertTrue(y(pic) < y(title) && y(title) < y(header.lookup(".subtitle")));
            assertTrue(y(header) < y(one) && y(one) < y(two) && y(two) < y(footer));
            header.setTitle("New");
            assertEquals("New", ((Label) header.lookup(".title")).getText());
            one.setTitle("Uno");
            assertEquals("Uno", ((Label) one.lookup(".label")).getText());
            // The arrow is expected only once the header has an action handler.
            assertNull(header.lookup("#arrow"));
            header.setOnAction(e -> runs.incrementAndGet());
            assertTrue(header.lookup("#arrow") != null);
            return header.lookup(".arrow-region");
        });
        // Waits for the arrow region to be laid out, since a click goes to the centre of its
        // screen bounds.
        Fx.waitUntil(() -> region.getLayoutBounds().getWidth() > 0, 2000);
        Fx.click(region);
        Fx.waitUntil(() -> runs.get() == 1, 2000);
        Fx.run(stage::hide);
    }

    @Test
    void bottomNavigationSizesItemsByType() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        BottomNavigation nav = Fx.call(BottomNavigation::new);
        ToggleButton[] b = toggles();
        Fx.run(() -> {
            ToggleGroup group = new ToggleGroup();
            for (int i = 0; i < 3; i++) {
                b[i].setToggleGroup(group);
                nav.getActionItems().add(b[i]);
            }
            b[0].setSelected(true);
            b[0].setOnAction(e -> runs.incrementAndGet());
        });
        Stage stage = Fx.show(Fx.call(() -> new VBox(nav)), 600, 200);
        // No button was pressed, yet the selected first item's action is expected to have run once
        // by the time the window is shown.
        assertEquals(1, runs.get());
        Fx.run(() -> {
            assertTrue(nav.getPseudoClassStates().contains(FIXED));
            for (int i = 0; i < 3; i++) {
                // In a 600-wide window each item is 168 wide and the row is centred: 3 × 168 =
                // 504, leaving 48 on each side, so the items start at 48, 216 and 384.
                assertEquals(48 + 168 * i, b[i].getLayoutX(), 0.5);
                assertEquals(168, b[i].getWidth(), 0.5);
            }
            nav.setMaxWidth(300);
        });
        // With a maximum width of 300 the items shrink to 100 each and fill it, so the third
        // starts at 200.
        Fx.waitUntil(() -> b[2].getLayoutX() == 200 && b[2].getWidth() == 100, 2000);
        Fx.run(() -> nav.setType(BottomNavigation.Type.SHIFTING));
        // In SHIFTING mode the selected first item is expected to end up 50 wider than the second.
        Fx.waitUntil(() -> Math.abs(b[0].getWidth() - b[1].getWidth() - 50) < 0.5, 2000);
        Fx.run(() -> {
            assertFalse(nav.getPseudoClassStates().contains(FIXED));
            nav.getActionItems().remove(b[2]);
        });
        // Removing an item is expected to run the selected item's action once more.
        assertEquals(2, runs.get());
        Fx.run(stage::hide);
    }

    @Test
    void toggleGroupTagsPositionsAndSelection() throws Exception {
        ToggleButton[] t = toggles();
        ToggleButtonGroup group = Fx.call(ToggleButtonGroup::new);
        Fx.run(() -> group.getToggles().addAll(t[0], t[1], t[2]));
        Stage stage = Fx.show(Fx.call(() -> new VBox(group)), 400, 100);
        // The first, middle and last toggles take left, center and right.
        Fx.run(() -> assertEquals("left|center|right", pos(t[0], t[1], t[2])));
        assertEquals(1, Fx.call(() -> noSelection(group)));
        Fx.click(t[0]);
        // Selection is exclusive: after clicking a and then b, only b is selected, and the group
        // drops its no-selection class.
        Fx.click(t[1]);
        Fx.run(() -> {
            assertTrue(t[1].isSelected() && !t[0].isSelected() && !t[2].isSelected());
            assertEquals(0, noSelection(group));
        });
        // Clicking the selected toggle again deselects it, so no-selection returns.
        Fx.click(t[1]);
        Fx.run(() -> {
            assertEquals(1, noSelection(group));
            group.getToggles().add(t[3]);
            // With four toggles both middle ones are center; a removed toggle loses its class,
            // which leaves the empty first part.
            assertEquals("left|center|center|right", pos(t));
            group.getToggles().remove(t[0]);
            assertEquals("|left|center|right", pos(t));
            group.getToggles().clear();
            assertTrue(group.getChildrenUnmodifiable().isEmpty());
            // Clearing the list also takes the toggles out of the scene graph.
            assertNull(t[1].getParent());
        });
        Fx.run(stage::hide);
    }

    @Test
    void noSelectionFollowsAToggleAddedWhileSelected() throws Exception {
        ToggleButton[] t = toggles();
        ToggleButtonGroup group = Fx.call(ToggleButtonGroup::new);
        Fx.run(() -> group.getToggles().addAll(t[0], t[1]));
        Stage stage = Fx.show(Fx.call(() -> new VBox(group)), 400, 100);
        // All steps run in one FX task with no pulse between them, so the no-selection class must
        // follow each selection change at once, including for a toggle that was already selected
        // when added.
        Fx.run(() -> {
            t[2].setSelected(true);
            group.getToggles().add(t[2]);
            assertEquals(0, noSelection(group));
            t[2].setSelected(false);
            assertEquals(1, noSelection(group));
            t[0].setSelected(true);
            assertEquals(0, noSelection(group));
            stage.hide();
        });
    }
}
