package com.gluonhq;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.robot.Robot;
import javafx.stage.Stage;

/**
 * Test helper: starts the JavaFX toolkit once, runs code on its thread, shows real windows and
 * drives the mouse and keyboard through the JavaFX robot.
 */
public final class Fx {

    static {
        // Platform.startup may run only once per JVM; the static block runs once, and the latch
        // holds the first use of Fx until the toolkit is up.
        CountDownLatch started = new CountDownLatch(1);
        Platform.startup(started::countDown);
        // Without this, hiding the last window of one test would end the toolkit for every later
        // test.
        Platform.setImplicitExit(false);
        try {
            started.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private Fx() {
    }

    /** Runs the code on the FX thread and returns its result, rethrowing what it throws. */
    public static <T> T call(Callable<T> code) throws Exception {
        FutureTask<T> task = new FutureTask<>(code);
        Platform.runLater(task);
        try {
            // Gives up after 10 seconds with a TimeoutException; the task is not cancelled and may
            // still run.
            return task.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Unwraps checked and runtime exceptions; Errors such as failed assertions stay
            // wrapped in the ExecutionException.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    public interface Code {
        void run() throws Exception;
    }

    public static void run(Code code) throws Exception {
        call(() -> {
            code.run();
            return null;
        });
    }

    /** Shows the root in a new window of the given size and waits until it has been laid out. */
    public static Stage show(Parent root, double width, double height) throws Exception {
        Stage stage = call(() -> {
            Stage s = new Stage();
            s.setScene(new Scene(root, width, height));
            s.setX(0);
            s.setY(0);
            s.show();
            return s;
        });
        // The scene only takes the asked width once the window is really shown; the pause and
        // layout then let sizes settle before tests read them.
        waitUntil(() -> stage.getScene().getWidth() == width, 5000);
        Thread.sleep(200);
        run(() -> root.layout());
        return stage;
    }

    /** Waits until the condition, read on the FX thread, holds; fails after the time out. */
    public static void waitUntil(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Each check runs on the FX thread, so a slow read can take up to the 10 seconds of call
        // on top of the limit.
        while (!call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + millis + " ms");
            }
            Thread.sleep(20);
        }
    }

    /** Presses and releases the primary button over the centre of the node on screen. */
    public static void click(Node node) throws Exception {
        run(() -> {
            // localToScreen gives null for a node not in a showing window, which ends in a
            // NullPointerException here.
            Bounds b = node.localToScreen(node.getBoundsInLocal());
            Robot robot = new Robot();
            robot.mouseMove(b.getCenterX(), b.getCenterY());
            robot.mouseClick(MouseButton.PRIMARY);
        });
        Thread.sleep(100);
    }

    /** Types the keys one after the other into the focused node. */
    public static void type(KeyCode... keys) throws Exception {
        for (KeyCode key : keys) {
            // The Robot is made on the FX thread, where JavaFX requires it.
            run(() -> new Robot().keyType(key));
        }
        Thread.sleep(100);
    }
}
