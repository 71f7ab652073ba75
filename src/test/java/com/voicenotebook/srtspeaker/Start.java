/*
 * Launches MainActivity the way the launcher would, but under Robolectric with native graphics. It
 * walks the window's view tree, printing the text of each visible TextView, or its hint in
 * brackets when the text is empty. Then it draws the whole decor view into an ARGB bitmap and
 * writes it as a PNG under target.
 */
package com.voicenotebook.srtspeaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: opens the main screen as the launcher would, prints the text it shows and saves a
 * picture of it to target/main-screen.png. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // setup() runs create, start, postCreate, resume and visible, so the decor view is
        // attached and laid out; without that its width and height would be 0, and
        // Bitmap.createBitmap throws on a zero size.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not VISIBLE, or when the view is not
        // attached, so a hidden subtree is skipped whole and its children are never visited.
        if (!view.isShown())
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons and EditTexts are TextView subclasses, so they print too; for example, an
            // empty EditText with the hint Name prints "EditText: [Name]", and one with no hint
            // prints "[null]".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println(view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
