/*
 * Drives UnityPlayerActivity from the command line under Robolectric, on a screen size taken from
 * the first argument. Each line read from standard input is either a tap on a view held in a
 * public AddMoreGame field, or a reflective call to a public static AddMoreGame method with the
 * remaining words as String arguments. After every command, work queued on the main looper is run
 * and each direct child of the content view is printed with its field name, margins, size and
 * image size. main runs the single test through JUnitCore and turns its result into the exit
 * status.
 */
package com.fentaria.addwatchvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Plays Unity's part: starts UnityPlayerActivity on a display of the size given as the argument
 * (1920x1080 when none is), then reads standard input a line at a time. "Name arg..." calls
 * AddMoreGame's static Name as the game's C# CallStatic would; "tap field" taps the view held in
 * that AddMoreGame field as a player would. After each line it prints what is on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    public static void main(String[] args) {
        // The size travels through a system property because JUnitCore constructs the test class
        // itself and cannot pass it arguments.
        System.setProperty("example.size", args.length > 0 ? args[0] : "1920x1080");
        Result result = new JUnitCore().run(UnityExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with 1 when the test failed, for example when a command threw something other than
        // InvocationTargetException.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        String[] size = System.getProperty("example.size").split("x");
        // For example, "1920x1080" becomes "w1920dp-h1080dp-mdpi". At mdpi one dp is one pixel, so
        // the printed margins and sizes are pixels. A size without an "x" throws an
        // ArrayIndexOutOfBoundsException here.
        RuntimeEnvironment.setQualifiers("w" + size[0] + "dp-h" + size[1] + "dp-mdpi");
        // Sends android.util.Log output to standard output, so messages logged by the called code
        // appear between the printed screens.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        // Reading stops at end of input. A blank line trims and splits to a single empty word, so
        // it is skipped.
        for (String line; (line = input.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                if (words[0].equals("tap")) {
                    // A bare "tap" passes an empty name, which getField cannot find, so it prints
                    // "no field".
                    tap(words.length > 1 ? words[1] : "");
                } else {
                    call(activity, words[0], Arrays.copyOfRange(words, 1, words.length));
                }
            } catch (InvocationTargetException e) {
                // An exception thrown inside the called method is only reported and the loop goes
                // on. Any other exception ends the test.
                System.out.println("failed: " + e.getCause());
            }
            // Runs work posted to the main looper, such as removals posted from another thread, so
            // the printout shows their effect.
            shadowOf(Looper.getMainLooper()).idle();
            printScreen(activity);
        }
    }

    private static void call(Activity activity, String name, String[] args) throws Exception {
        // Runs the first public static method with this name whose count of String parameters
        // equals the number of words. For example, "GetGetCoinsAdd Shop AddCoins 100" selects a
        // three-String overload, while "GetGetCoinsAdd" alone selects one with no String
        // parameters.
        for (Method method : AddMoreGame.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())
                    || Arrays.stream(types).filter(type -> type == String.class).count() != args.length) {
                continue;
            }
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                // next walks the words left to right into the String parameters. Context and
                // Activity parameters get the activity, and every other parameter gets null.
                values[i] = types[i] == String.class ? args[next++]
                        : types[i] == Context.class || types[i] == Activity.class ? activity : null;
            }
            method.invoke(null, values);
            return;
        }
        System.out.println("no method " + name + " with " + args.length + " string arguments");
    }

    private static void tap(String name) throws IllegalAccessException {
        try {
            // getField sees only public fields, and the null receiver reads a static field. A
            // field holding null or a non-view prints "holds no view".
            Object view = AddMoreGame.class.getField(name).get(null);
            if (view instanceof View) {
                ((View) view).performClick();
            } else {
                System.out.println(name + " holds no view");
            }
        } catch (NoSuchFieldException e) {
            System.out.println("no field " + name);
        }
    }

    private static void printScreen(Activity activity) throws IllegalAccessException {
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("screen: " + content.getChildCount() + " views, finishing=" + activity.isFinishing());
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            // The margins give each view's position inside the content view.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // The image size is the drawable's intrinsic size, which can differ from the view's
            // laid-out width and height.
            Drawable image = view instanceof ImageView
                    ? ((ImageView) view).getDrawable() : null;
            System.out.println("  " + fieldHolding(view) + " at (" + params.leftMargin + ", " + params.topMargin
                    + ") " + view.getWidth() + "x" + view.getHeight() + ", image "
                    + (image == null ? "none" : image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight()));
        }
    }

    /**
     * Matches by identity against every public AddMoreGame field and returns the first match, or
     * "(no field)" when none holds this view.
     */
    private static String fieldHolding(View view) throws IllegalAccessException {
        for (Field field : AddMoreGame.class.getFields()) {
            if (field.get(null) == view) {
                return field.getName();
            }
        }
        return "(no field)";
    }
}
