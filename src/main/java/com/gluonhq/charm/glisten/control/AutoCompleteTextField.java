package com.gluonhq.charm.glisten.control;

import com.gluonhq.impl.charm.skin.AutoCompleteSkin;

import java.util.List;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.MapChangeListener;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Skin;
import javafx.util.Duration;

/**
 * A text field that offers results for its text. The completer turns the text into a list of
 * results, the result node factory turns each result into a node of the popup under the field, and
 * a picked result becomes the value, shown as the text.
 */
public class AutoCompleteTextField<T> extends TextField {

    /**
     * When a search starts: after each edit (once the wait has passed), or only on {@link #search()}.
     */
    public enum CompleterMode {
        SEARCH_AUTOMATICALLY, SEARCH_ON_REQUEST
    }

    /**
     * Fired at the field when a search is asked for.
     */
    public static class AutoCompleteEvent extends Event {
        /**
         * Made once, at class load: JavaFX allows only one event type of a given name under the
         * same super type.
         */
        public static final EventType<AutoCompleteEvent> ON_SEARCH = new EventType<>(Event.ANY, "ON_SEARCH");

        public AutoCompleteEvent(EventType<AutoCompleteEvent> eventType) {
            super(eventType);
        }
    }

    public AutoCompleteTextField() {
        // The skin reports a picked result under SET_VALUE_KEY; it is taken as the value and the key
        // removed.
        getProperties().addListener((MapChangeListener<Object, Object>) change -> {
            // Removing the key below fires this listener again, as a removal, which this check
            // skips.
            if (change.wasAdded() && AutoCompleteSkin.SET_VALUE_KEY.equals(change.getKey())) {
                @SuppressWarnings("unchecked")
                T picked = (T) change.getValueAdded();
                // Removed before the value is set, so the key is absent again and a later pick,
                // even of the same result, arrives as a new entry.
                getProperties().remove(AutoCompleteSkin.SET_VALUE_KEY);
                setValue(picked);
                // The text becomes String.valueOf of the pick ("null" for a null pick), which
                // search() compares against so that it skips a value already picked.
                setText(String.valueOf(picked));
            }
        });
    }

    /**
     * Starts a search for the current text, unless the text is the one of the picked value.
     */
    public final void search() {
        // With no value, every request searches. With a value, only text that differs from
        // String.valueOf(value) does, so the text set by a pick starts no search.
        if (getValue() == null || !String.valueOf(getValue()).equals(getText())) {
            fireEvent(new AutoCompleteEvent(AutoCompleteEvent.ON_SEARCH));
        }
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new AutoCompleteSkin<>(this);
    }

    /**
     * Null until set.
     */
    private final ObjectProperty<Function<String, List<T>>> completer = new SimpleObjectProperty<>(this, "completer");

    public final ObjectProperty<Function<String, List<T>>> completerProperty() {
        return completer;
    }

    public final Function<String, List<T>> getCompleter() {
        return completer.get();
    }

    public final void setCompleter(Function<String, List<T>> value) {
        completer.set(value);
    }

    /**
     * The default node is a Label of String.valueOf(item), tagged with DEFAULT_FACTORY_KEY as user
     * data. Nodes from another factory carry that tag only if the factory sets it.
     */
    private final ObjectProperty<Function<T, Node>> resultNodeFactory = new SimpleObjectProperty<>(this, "resultNodeFactory", item -> {
        Label label = new Label(String.valueOf(item));
        label.setUserData(AutoCompleteSkin.DEFAULT_FACTORY_KEY);
        return label;
    });

    public final ObjectProperty<Function<T, Node>> resultNodeFactoryProperty() {
        return resultNodeFactory;
    }

    public final Function<T, Node> getResultNodeFactory() {
        return resultNodeFactory.get();
    }

    public final void setResultNodeFactory(Function<T, Node> value) {
        resultNodeFactory.set(value);
    }

    /**
     * Read once by the skin when it is made.
     */
    private final ObjectProperty<Duration> completerWaitDuration = new SimpleObjectProperty<>(this, "completerWaitDuration", Duration.millis(250));

    public final ObjectProperty<Duration> completerWaitDurationProperty() {
        return completerWaitDuration;
    }

    public final Duration getCompleterWaitDuration() {
        return completerWaitDuration.get();
    }

    public final void setCompleterWaitDuration(Duration value) {
        completerWaitDuration.set(value);
    }

    private final ObjectProperty<CompleterMode> completerMode = new SimpleObjectProperty<>(this, "completerMode", CompleterMode.SEARCH_AUTOMATICALLY);

    public final ObjectProperty<CompleterMode> completerModeProperty() {
        return completerMode;
    }

    public final CompleterMode getCompleterMode() {
        return completerMode.get();
    }

    public final void setCompleterMode(CompleterMode value) {
        completerMode.set(value);
    }

    private final ObjectProperty<T> value = new SimpleObjectProperty<>(this, "value");

    public final ObjectProperty<T> valueProperty() {
        return value;
    }

    public final T getValue() {
        return value.get();
    }

    public final void setValue(T value) {
        this.value.set(value);
    }
}
