/*
 * Checks Avatar, AvatarPane, ProgressIndicator and CardCell in real windows through the Fx helper.
 * Each test builds its controls on the FX thread with Fx.call and shows them. It then reads
 * layout, scene positions or screen pixels, and uses Fx.waitUntil wherever a change lands only
 * after a later pulse or an animation.
 */
package com.gluonhq.charm.glisten.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gluonhq.Fx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.robot.Robot;
import javafx.scene.shape.Arc;
import javafx.scene.shape.Shape;

import org.junit.jupiter.api.Test;

class AvatarProgressCardTest {

    /**
     * Loose bounds, so a red pixel still counts after scaling or blending.
     */
    private static boolean red(Color c) {
        return c.getRed() > 0.9 && c.getGreen() < 0.1;
    }

    @Test
    void avatarCropsItsImageToACircleUnderAnUnfilledRing() throws Exception {
        Avatar avatar = Fx.call(() -> {
            WritableImage image = new WritableImage(40, 40);
            // Fills all 1600 pixels of the 40 by 40 image: i % 40 is the column and i / 40 the
            // row.
            for (int i = 0; i < 1600; i++) {
                image.getPixelWriter().setColor(i % 40, i / 40, Color.RED);
            }
            Avatar a = new Avatar();
            a.setImage(image);
            return a;
        });
        Fx.show(Fx.call(() -> new Pane(avatar)), 200, 200);
        Fx.run(() -> {
            List<Node> children = avatar.getChildrenUnmodifiable();
            Node ring = avatar.lookup(".decoration");
            // The ring must be the last child so it is drawn above the image, and its null fill
            // leaves the image visible through it.
            assertSame(ring, children.get(children.size() - 1));
            assertNull(((Shape) ring).getFill());
            Bounds b = avatar.localToScreen(avatar.getBoundsInLocal());
            Robot robot = new Robot();
            // A pixel 20 in from the top-left is red, while one 2 in from the corner is not,
            // showing the image is cut to a circle rather than drawn square.
            assertTrue(red(robot.getPixelColor(b.getMinX() + 20, b.getMinY() + 20)));
            assertTrue(!red(robot.getPixelColor(b.getMinX() + 2, b.getMinY() + 2)));
            avatar.setRadius(30);
        });
        // With radius 30 the avatar is expected to size itself to 60 by 60, twice the radius.
        Fx.waitUntil(() -> avatar.getWidth() == 60 && avatar.getHeight() == 60, 2000);
    }

    @Test
    void avatarPaneSlidesTheSelectedContentAndFoldsItsRow() throws Exception {
        // Records the node the content factory makes for each item, so the test can find the
        // content shown for a value.
        Map<String, Node> made = new HashMap<>();
        AvatarPane<String> pane = Fx.call(() -> {
            AvatarPane<String> p = new AvatarPane<>();
            p.getItems().setAll("a", "b", "c");
            p.setContentFactory(item -> {
                Node n = new StackPane();
                made.put(item, n);
                return n;
            });
            p.setValue("a");
            return p;
        });
        Fx.show(pane, 300, 200);
        Region row = Fx.call(() -> (Region) pane.lookup(".container"));
        // Clicking the second avatar in the row moves forward to "b"; clicking the first then
        // moves back to "a".
        slide(pane, row.getChildrenUnmodifiable().get(1), "b", made, true);
        slide(pane, row.getChildrenUnmodifiable().get(0), "a", made, false);
        // The parent of a's content is the node whose y is checked as the row folds and unfolds.
        Node content = Fx.call(() -> made.get("a").getParent());
        Fx.run(() -> pane.setCollapsed(true));
        // Collapsed, the row's bottom edge sits at or above 0 and the content moves up to 0;
        // expanded, the row returns to 0 and the content sits just under it.
        Fx.waitUntil(() -> row.getBoundsInParent().getMaxY() <= 0 && content.getLayoutY() == 0, 2000);
        Fx.run(() -> pane.setCollapsed(false));
        Fx.waitUntil(() -> row.getLayoutY() == 0 && content.getLayoutY() == row.getHeight(), 2000);
    }

    /**
     * Clicks an avatar and checks the slide frame by frame. After each layout pulse, while both
     * the old and the new content are still attached, it records whether the new content lies
     * right of the old (forward) or left of it (back). It then needs at least one recorded frame,
     * every frame in the expected direction, and the new content resting at scene x 0.
     */
    private static void slide(AvatarPane<String> pane, Node avatar, String item, Map<String, Node> made,
            boolean forward) throws Exception {
        Node old = Fx.call(() -> made.get(pane.getValue()));
        List<Boolean> frames = new ArrayList<>();
        Runnable check = () -> {
            Node now = made.get(item);
            if (now != null && now.getParent() != null && old.getParent() != null) {
                double dx = now.localToScene(0, 0).getX() - old.localToScene(0, 0).getX();
                frames.add(forward ? dx > 0 : dx < 0);
            }
        };
        Fx.run(() -> pane.getScene().addPostLayoutPulseListener(check));
        Fx.click(avatar);
        // The slide counts as over once the value has changed and the old content has been
        // detached.
        Fx.waitUntil(() -> item.equals(pane.getValue()) && old.getParent() == null, 2000);
        Fx.run(() -> {
            pane.getScene().removePostLayoutPulseListener(check);
            assertTrue(!frames.isEmpty() && !frames.contains(false), frames.toString());
            assertEquals(0, made.get(item).localToScene(0, 0).getX());
        });
    }

    @Test
    void progressIndicatorDrawsItsArcAndTakesTheRadiusFromCss() throws Exception {
        ProgressIndicator bound = Fx.call(ProgressIndicator::new);
        ProgressIndicator pi = Fx.call(() -> {
            ProgressIndicator p = new ProgressIndicator();
            p.setProgress(0.25);
            bound.radiusProperty().bind(new SimpleDoubleProperty(10));
            return p;
        });
        Fx.show(Fx.call(() -> new VBox(pi, bound)), 200, 200);
        Arc arc = Fx.call(() -> (Arc) pi.lookup(".arc"));
        Fx.run(() -> {
            // Progress 0.25 of a full turn gives an arc of 90 degrees; the absolute value accepts
            // either direction of sweep.
            assertEquals(90, Math.abs(arc.getLength()));
            assertEquals(pi.getRadius(), arc.getRadiusX());
            // A progress of -1 is expected to start an animation, seen as the start angle
            // changing.
            pi.setProgress(-1);
        });
        double start = Fx.call(arc::getStartAngle);
        Fx.waitUntil(() -> arc.getStartAngle() != start, 2000);
        Fx.run(() -> {
            // Both get the same style, but bound's radius is bound to a constant 10, and the test
            // expects CSS to leave that bound value alone while pi takes 30.
            pi.setStyle("-fx-radius: 30");
            bound.setStyle("-fx-radius: 30");
        });
        Fx.waitUntil(() -> pi.getRadius() == 30 && arc.getRadiusX() == 30, 2000);
        assertEquals(10, Fx.call(bound::getRadius));
    }

    @Test
    void cardCellsFillTheListShowTheirItemsAndSelectOnClick() throws Exception {
        Node item = Fx.call(StackPane::new);
        ListView<Object> lv = Fx.call(() -> {
            ListView<Object> l = new ListView<>();
            l.getItems().setAll("one", "two", item);
            l.setPadding(new Insets(0, 10, 0, 10));
            l.setCellFactory(v -> {
                CardCell<Object> c = new CardCell<>();
                c.setPadding(new Insets(4));
                return c;
            });
            return l;
        });
        Fx.show(Fx.call(() -> new StackPane(lv)), 300, 300);
        CardCell<?>[] cells = new CardCell<?>[3];
        Fx.run(() -> {
            // Adds 5 more pixels on each side inside the list.
            lv.lookup(".clipped-container").setStyle("-fx-padding: 0 5 0 5");
            lv.layout();
            // The lookup can also return cells with no item, so only indexes 0 to 2 are kept.
            for (Node n : lv.lookupAll(".card-cell")) {
                int i = ((CardCell<?>) n).getIndex();
                if (i >= 0 && i < 3) {
                    cells[i] = (CardCell<?>) n;
                }
            }
            for (CardCell<?> c : cells) {
                // The preferred width of 261 is 300 less 20 of list padding, 10 of container
                // padding, 8 of cell padding and 1 more; the actual width, 280, takes off only the
                // list padding.
                assertEquals(300 - 20 - 10 - 8 - 1, c.prefWidth(-1));
                assertEquals(280, c.getWidth());
            }
            assertEquals("two", cells[1].getText());
            // A node item becomes the cell's graphic with no text, while a string becomes the
            // text.
            assertSame(item, cells[2].getGraphic());
            assertNull(cells[2].getText());
        });
        Fx.click(cells[1]);
        Fx.waitUntil(() -> lv.getSelectionModel().getSelectedIndex() == 1, 2000);
    }
}
