/*
 * Builds one window in which the library's controls run side by side, for looking at them by hand.
 * start wires each control with fixed sample data and arranges most of them in a three-row
 * responsive grid. It puts a navigation drawer to the left and a bottom navigation below, and
 * stacks a single snackbar over all of it so that buttons and the drawer header can post messages
 * to it. The image helper makes the gradient pictures that the avatars show.
 */
package com.gluonhq;

import com.gluonhq.charm.glisten.control.AutoCompleteTextField;
import com.gluonhq.charm.glisten.control.Avatar;
import com.gluonhq.charm.glisten.control.AvatarPane;
import com.gluonhq.charm.glisten.control.BottomNavigation;
import com.gluonhq.charm.glisten.control.CardCell;
import com.gluonhq.charm.glisten.control.NavigationDrawer;
import com.gluonhq.charm.glisten.control.ProgressIndicator;
import com.gluonhq.charm.glisten.control.TextArea;
import com.gluonhq.charm.glisten.control.TextField;
import com.gluonhq.charm.glisten.control.ToggleButtonGroup;
import com.gluonhq.charm.glisten.layout.layer.SnackbarPopupView;
import com.gluonhq.charm.glisten.layout.responsive.grid.GridLayout;
import com.gluonhq.charm.glisten.layout.responsive.grid.GridRow;
import com.gluonhq.charm.glisten.layout.responsive.grid.GridSpan;
import com.gluonhq.charm.glisten.layout.responsive.grid.Offset;
import com.gluonhq.charm.glisten.layout.responsive.grid.Span;

import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

/**
 * One window with each control and layout of the library in use once.
 */
public class Example extends Application {

    /**
     * Candidates for the fruit completer, which keeps those starting with the typed text; typing
     * "ap" leaves apple and apricot, and empty text keeps all five, as every string starts with
     * "".
     */
    private static final List<String> WORDS = List.of("apple", "apricot", "banana", "blueberry", "cherry");

    @Override
    public void start(Stage stage) {
        SnackbarPopupView snackbar = new SnackbarPopupView();
        Button showMessage = new Button("Delete");
        // The UNDO handler posts a second message to the same snackbar, so pressing it replaces
        // "Deleted" with "Restored".
        showMessage.setOnAction(e -> snackbar.show("Deleted", "UNDO", undo -> snackbar.show("Restored")));

        AutoCompleteTextField<String> fruit = new AutoCompleteTextField<>();
        fruit.setCompleter(text -> WORDS.stream().filter(w -> w.startsWith(text)).collect(Collectors.toList()));

        ToggleButtonGroup toggles = new ToggleButtonGroup();
        toggles.getToggles().addAll(new ToggleButton("Day"), new ToggleButton("Week"), new ToggleButton("Month"));

        Avatar avatar = new Avatar();
        avatar.setImage(image(Color.STEELBLUE));
        ProgressIndicator progress = new ProgressIndicator();
        progress.setProgress(0.25);

        AvatarPane<String> people = new AvatarPane<>();
        people.getItems().addAll("Ann", "Bob", "Cleo");
        people.setAvatarFactory(name -> {
            Avatar a = new Avatar();
            // The hue comes from the item's place in the list, 100 degrees apart: Ann 0, Bob 100,
            // Cleo 200, so each avatar gets its own colour.
            a.setImage(image(Color.hsb(people.getItems().indexOf(name) * 100, 0.6, 0.9)));
            return a;
        });
        people.setContentFactory(name -> new Label("Content of " + name));
        people.setValue("Ann");

        ListView<Object> cards = new ListView<>();
        // Items mix strings and a Label node, which is why the list is typed to Object; the card
        // cells receive both kinds.
        cards.getItems().addAll("First card", "Second card", new Label("A card with a node"));
        cards.setCellFactory(list -> new CardCell<>());

        // Three rows; in each row the numbers in the span and offset names add up to 12, as 4+4+4,
        // 6+2+4 and 6+6.
        GridLayout grid = new GridLayout(
                new GridRow(new GridSpan(Span.SPAN_4, Offset.OFFSET_0, new TextField("Text field")),
                        new GridSpan(Span.SPAN_4, Offset.OFFSET_0, fruit),
                        new GridSpan(Span.SPAN_4, Offset.OFFSET_0, toggles)),
                new GridRow(new GridSpan(Span.SPAN_6, Offset.OFFSET_0, new TextArea("A text area\nwith two lines")),
                        new GridSpan(Span.SPAN_4, Offset.OFFSET_2, new HBox(20, avatar, progress, showMessage))),
                new GridRow(new GridSpan(Span.SPAN_6, Offset.OFFSET_0, people),
                        new GridSpan(Span.SPAN_6, Offset.OFFSET_0, cards)));
        grid.setPadding(new Insets(10));

        NavigationDrawer drawer = new NavigationDrawer();
        NavigationDrawer.Header header = new NavigationDrawer.Header();
        header.setTitle("Controls");
        header.setSubtitle("An example");
        header.setOnAction(e -> snackbar.show("Header pressed"));
        drawer.setHeader(header);
        for (String title : List.of("Inbox", "Starred")) {
            NavigationDrawer.Item item = new NavigationDrawer.Item();
            item.setTitle(title);
            drawer.getItems().add(item);
        }
        NavigationDrawer.Footer footer = new NavigationDrawer.Footer();
        footer.setTitle("Settings");
        drawer.setFooter(footer);

        BottomNavigation navigation = new BottomNavigation();
        ToggleGroup group = new ToggleGroup();
        // The three buttons share one ToggleGroup, so selecting one clears the others; the first
        // is selected at start.
        for (String title : List.of("Home", "Search", "Profile")) {
            ToggleButton button = new ToggleButton(title);
            button.setToggleGroup(group);
            navigation.getActionItems().add(button);
        }
        group.selectToggle(group.getToggles().get(0));

        // BorderPane's arguments run centre, top, right, bottom, left: the grid goes in the
        // centre, navigation at the bottom and the drawer on the left.
        BorderPane content = new BorderPane(grid, null, null, navigation, drawer);
        // The snackbar is the StackPane's last child, so it is drawn over the content.
        stage.setScene(new Scene(new StackPane(content, snackbar), 1200, 700));
        stage.setTitle("Controls");
        stage.show();
    }

    /**
     * Returns a 64 by 64 image that fades from the colour at the top toward white; the blend
     * fraction is y/128, so the last row, y 63, is about 0.49 of the way and never reaches white.
     */
    private static Image image(Color color) {
        WritableImage image = new WritableImage(64, 64);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.getPixelWriter().setColor(x, y, color.interpolate(Color.WHITE, y / 128.0));
            }
        }
        return image;
    }

    public static void main(String[] args) {
        launch(args);
    }
}
