/*
 * Loads the texture atlases at startup and builds a shared name-to-Frame table from text files
 * that describe each atlas. init asks TextureManager to decode and upload each drawable.
 * get_textureFromFile then reads the matching raw resource line by line and stores a Frame of
 * texture coordinates for each entry in frames. init finally fills the three eight-entry ninja
 * arrays from that map. flush_textures empties both the GPU texture cache and the frame map, so
 * init has to run again before frames can be found.
 */
package com.zalrevex.pvnzoomfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zalrevex.pvnzoomfree.activities.MainActivity;
import com.zalrevex.pvnzoomfree.exceptions.ImageNotFound;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

import javax.microedition.khronos.opengles.GL10;

public class TextureLibrary {
    /**
     * Resource-path suffix; nothing reads it.
     */
    public static final String DRAWABLES_PATH = ":drawable/";
    /**
     * Scratch state for loadBitmap, shared across every call, so loadBitmap must not run on two
     * threads at once.
     */
    private static Bitmap bitmap;
    private static Canvas canvas;
    private static int height;
    private static int width;

    /**
     * Background layers, replaced with loaded textures by init.
     */
    public static Texture bg_far = new Texture();
    public static Texture bg_mid = new Texture();
    public static Texture bg_front = new Texture();

    /**
     * ARGB_8888 keeps alpha at 32 bits a pixel; RGB_565 drops alpha for 16 bits, and init uses it
     * only for the far background.
     */
    public static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    public static final Bitmap.Config FAST_BITMAP_CONFIG = Bitmap.Config.RGB_565;

    /**
     * Eight frames per ninja variant, filled by init from the frames map. Entries past index 3
     * hold dying, helmet or stunned frames. In ninjastrong and ninjareinforced, the last entry is
     * another variant's first frame.
     */
    public static Frame[] ninjanormal = new Frame[8];
    public static Frame[] ninjareinforced = new Frame[8];
    public static Frame[] ninjastrong = new Frame[8];

    /**
     * Frame lookup by name for all atlases; the capacity of 600 only sizes the table. Names from
     * different files share this map, so a repeated name keeps the one parsed last.
     */
    public static HashMap<String, Frame> frames = new HashMap<String, Frame>(600);

    /**
     * The one manager whose cache keeps a resource from being decoded twice.
     */
    public static TextureManager tManager = new TextureManager();

    public static boolean isInited = false;

    /**
     * Order matters: each atlas texture has to be loaded before its description file is parsed,
     * because every Frame is built with that texture. Any missing drawable throws ImageNotFound
     * and stops the rest of the loading.
     */
    public static void init(GL10 gl, Context context) throws ImageNotFound {

        bg_mid = tManager.loadTexture(gl, context, R.drawable.layermiddle2, DEFAULT_BITMAP_CONFIG, GL10.GL_REPEAT);
        bg_front = tManager.loadTexture(gl, context, R.drawable.layerfront2, DEFAULT_BITMAP_CONFIG, GL10.GL_REPEAT);
        bg_far = tManager.loadTexture(gl, context, R.drawable.layerfar2, FAST_BITMAP_CONFIG, GL10.GL_REPEAT, "R.drawable.layerfar2");

        Texture texture;

        texture = tManager.loadTexture(gl, context, R.drawable.pandas, DEFAULT_BITMAP_CONFIG, GL10.GL_REPEAT, "R.drawable.pandas");
        get_textureFromFile(R.raw.pandas, texture);

        texture = tManager.loadTexture(gl, context, R.drawable.ui1, DEFAULT_BITMAP_CONFIG, GL10.GL_REPEAT, "R.drawable.ui1");
        get_textureFromFile(R.raw.ui1, texture);

        texture = tManager.loadTexture(gl, context, R.drawable.ui2, DEFAULT_BITMAP_CONFIG, GL10.GL_REPEAT, "R.drawable.ui2");
        get_textureFromFile(R.raw.ui2, texture);

        texture = tManager.loadTexture(gl, context, R.drawable.ui_endlevel, DEFAULT_BITMAP_CONFIG, GL10.GL_REPEAT, "R.drawable.ui_endlevel");
        get_textureFromFile(R.raw.ui_endlevel, texture);

        texture = tManager.loadTexture(gl, context, R.drawable.ui_pause_buttons1, DEFAULT_BITMAP_CONFIG, GL10.GL_REPEAT, "R.drawable.ui_pause_buttons1");
        get_textureFromFile(R.raw.ui_pause_buttons1, texture);

        texture = tManager.loadTexture(gl, context, R.drawable.ui_pause_buttons2, DEFAULT_BITMAP_CONFIG, GL10.GL_REPEAT, "R.drawable.ui_pause_buttons2");
        get_textureFromFile(R.raw.ui_pause_buttons2, texture);

        texture = tManager.loadTexture(gl, context, R.drawable.obstacles, DEFAULT_BITMAP_CONFIG, GL10.GL_REPEAT);
        get_textureFromFile(R.raw.obstacles, texture);

        texture = tManager.loadTexture(gl, context, R.drawable.launchers, DEFAULT_BITMAP_CONFIG, GL10.GL_REPEAT);
        get_textureFromFile(R.raw.launchers, texture);

        texture = tManager.loadTexture(gl, context, R.drawable.layers, DEFAULT_BITMAP_CONFIG, GL10.GL_REPEAT);
        get_textureFromFile(R.raw.layers, texture);

        texture = tManager.loadTexture(gl, context, R.drawable.effects, DEFAULT_BITMAP_CONFIG, GL10.GL_REPEAT);
        get_textureFromFile(R.raw.effects, texture);

        // MATERIAL_SCENARIO and RAW_MATERIAL_SCENARIO are paired by index, so they need the same
        // order, and RAW_MATERIAL_SCENARIO must be at least as long.
        for (int i = 0; i < Constants.MATERIAL_SCENARIO.length; i++) {
            texture = tManager.loadTexture(gl, context, Constants.MATERIAL_SCENARIO[i], DEFAULT_BITMAP_CONFIG, GL10.GL_REPEAT);
            get_textureFromFile(Constants.RAW_MATERIAL_SCENARIO[i], texture);
        }

        // Keys are upper-cased here, but parsed names are stored as written, so a lookup finds its
        // frame only when the description file spells the name in upper case; a miss leaves null
        // in the array.
        ninjanormal[0] = frames.get("ninjanormal1".toUpperCase());
        ninjanormal[1] = frames.get("ninjanormal2".toUpperCase());
        ninjanormal[2] = frames.get("ninjanormal3".toUpperCase());
        ninjanormal[3] = frames.get("ninjanormal4".toUpperCase());
        ninjanormal[4] = frames.get("ninja_die".toUpperCase());
        ninjanormal[5] = frames.get("ninja_die".toUpperCase());
        ninjanormal[6] = frames.get("ninja_die".toUpperCase());
        ninjanormal[7] = frames.get("ninja_die".toUpperCase());

        ninjastrong[0] = frames.get("ninjastrong1".toUpperCase());
        ninjastrong[1] = frames.get("ninjastrong2".toUpperCase());
        ninjastrong[2] = frames.get("ninjastrong3".toUpperCase());
        ninjastrong[3] = frames.get("ninjastrong4".toUpperCase());
        ninjastrong[4] = frames.get("helmet_fr1".toUpperCase());
        ninjastrong[5] = frames.get("helmet_fr2".toUpperCase());
        ninjastrong[6] = frames.get("helmet_fr3".toUpperCase());
        ninjastrong[7] = frames.get("ninjareinforced1".toUpperCase());

        ninjareinforced[0] = frames.get("ninjareinforced1".toUpperCase());
        ninjareinforced[1] = frames.get("ninjareinforced2".toUpperCase());
        ninjareinforced[2] = frames.get("ninjareinforced3".toUpperCase());
        ninjareinforced[3] = frames.get("ninjareinforced4".toUpperCase());
        ninjareinforced[4] = frames.get("ninja_stunned_fr1".toUpperCase());
        ninjareinforced[5] = frames.get("ninja_stunned_fr2".toUpperCase());
        ninjareinforced[6] = frames.get("ninja_stunned_fr3".toUpperCase());
        ninjareinforced[7] = frames.get("ninjanormal1".toUpperCase());
    }

    /**
     * Resolves textureName as both a raw and a drawable resource in the app package. When there is
     * no raw description, it returns false and loads nothing.
     */
    public static boolean loadTutorialTexture(GL10 gl, Context context, String textureName) throws ImageNotFound {
        boolean isSuccess = true;

        Texture texture;
        int texture_raw = context.getResources().getIdentifier(textureName, "raw", context.getPackageName());
        int texture_draw = context.getResources().getIdentifier(textureName, "drawable", context.getPackageName());
        if (texture_raw != 0) {
            texture = tManager.loadTexture(gl, context, texture_draw, DEFAULT_BITMAP_CONFIG, GL10.GL_REPEAT);
            get_textureFromFile(texture_raw, texture);
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Reads an atlas description in which each useful line has the form name=value; the name loses
     * its first four characters and surrounding spaces.
     */
    public static void get_textureFromFile(int texturefile, Texture tex) {
        InputStream is = MainActivity.activity.getResources().openRawResource(texturefile);
        Scanner scanner = new Scanner(is);
        try {
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                // Lines without '=' are skipped without any log.
                if (line.contains("=")) {
                    Scanner sc = new Scanner(line);
                    sc.useDelimiter("=");

                    if (sc.hasNext()) {
                        String name = sc.next();
                        //drop the 4-character prefix before the frame name
                        name = name.substring(4).trim();
                        // Needs text after '='; a line that ends at '=' makes this next() throw
                        // NoSuchElementException.
                        String value = sc.next();
                        // Two characters come off each end before splitting on a space with an
                        // optional comma in front, so {{0.1, 0.2, 0.3, 0.4}} yields 0.1, 0.2, 0.3
                        // and 0.4.
                        String[] values = value.substring(2, value.length() - 2).split(",? ");
                        float[] coordinates = new float[values.length];

                        for (int i = 0; i < values.length; i++) {
                            coordinates[i] = Float.parseFloat(values[i]);

                        }
                        // Needs at least four numbers. The second and fourth become 1 - v and swap
                        // places, matching the upside-down bitmap TextureManager uploads: 0.1,
                        // 0.2, 0.3, 0.4 gives a Frame with 0.1, 0.6, 0.3, 0.8.
                        frames.put(name, new Frame(name, tex, coordinates[0], 1.0f - coordinates[3], coordinates[2], 1.0f - coordinates[1]));

                    } else {
                        Log.i("file parsed", "Empty or invalid line. Unable to process.");
                    }
                }
            }
        } finally {
            scanner.close();
        }
    }

    /**
     * Returns the cached texture for resource when there is one, else loads and caches it through
     * the manager.
     */
    public static Texture get_texture(GL10 gl, Context context, int resource, Bitmap.Config bpConfig, int texture_mapping) throws ImageNotFound {
        Texture t = tManager.texture_map.get(resource);
        if (t == null) {
            t = tManager.loadTexture(gl, context, resource, bpConfig, texture_mapping);
        }
        return t;
    }

    /**
     * Drops all cached textures and frames, so every frames lookup returns null until init runs
     * again. The ninja arrays are not touched and keep their old Frame objects.
     */
    public static void flush_textures() {
        tManager.flush_textures();
        for (int i = 0; i < frames.size(); i++) {
            frames.clear();
        }
        isInited = false;
    }

    /**
     * Draws the drawable at its intrinsic size into a new bitmap of the given config and returns
     * it; the bitmap also stays in the static field until the next call.
     */
    public static Bitmap loadBitmap(Drawable sprite, Bitmap.Config bitmapConfig) {
        width = sprite.getIntrinsicWidth();
        height = sprite.getIntrinsicHeight();

        bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
        canvas = new Canvas(bitmap);
        sprite.setBounds(0, 0, width, height);
        sprite.draw(canvas);

        return bitmap;
    }

    /**
     * Uses ARGB_8888, so transparency is kept.
     */
    public static Bitmap loadBitmap(Drawable sprite) {
        return loadBitmap(sprite, DEFAULT_BITMAP_CONFIG);
    }
}
