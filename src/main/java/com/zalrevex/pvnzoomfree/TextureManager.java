/*
 * Decodes drawable resources into OpenGL textures with a full mipmap chain and caches them by
 * resource id. loadTexture checks texture_map first. Only for a texture not yet loaded does it
 * generate a GL name, flip the bitmap vertically, set filtering and wrap modes, and upload every
 * level. flush_textures empties the cache so that later calls reload.
 */
package com.zalrevex.pvnzoomfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLUtils;

import com.zalrevex.pvnzoomfree.exceptions.ImageNotFound;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class TextureManager {
    /**
     * Maps resource id to texture; an entry is put here only after a successful upload.
     */
    public HashMap<Integer, Texture> texture_map = new HashMap<Integer, Texture>();

    /**
     * Asks GL for one unused texture name; the calling thread's GL context has to be current.
     */
    private static int newTextureID(GL10 gl) {
        int[] temp = new int[1];
        gl.glGenTextures(1, temp, 0);


        return temp[0];
    }

    public Texture loadTexture(GL10 gl, Context context, int resource, Bitmap.Config bpConfig, int texture_mapping) throws ImageNotFound {
        return loadTexture(gl, context, resource, bpConfig, texture_mapping, "<unknown>");
    }

    public Texture loadTexture(GL10 gl, Context context, int resource, Bitmap.Config bpConfig, int texture_mapping, String fileName) throws ImageNotFound {
        Texture tex = texture_map.get(resource);
        if (tex == null) {
            tex = new Texture();
        }


        // A cached texture that is already loaded is returned as is, so the config and wrap
        // arguments of later calls have no effect on it.
        if (!tex.loaded) {
            int id = newTextureID(gl);

            //Creating Matrix to flip the picture
            Matrix flip = new Matrix();
            flip.postScale(1f, -1f);


            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Turns off density scaling, so the texture keeps the image file's own pixel size.
            opts.inScaled = false;
            opts.inPreferredConfig = bpConfig;

            Bitmap temp = BitmapFactory.decodeResource(context.getResources(), resource, opts);

            // decodeResource gives null when the data can't be decoded, and that becomes
            // ImageNotFound naming fileName.
            if (temp == null)
                throw new ImageNotFound(fileName, resource);

            tex.height = temp.getHeight();
            tex.width = temp.getWidth();
            tex.resource = resource;

            Bitmap bmp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), flip, true);
            temp.recycle();

            gl.glBindTexture(GL10.GL_TEXTURE_2D, id);

            // The min filter samples mipmaps, so every level down to 1x1 has to be uploaded for
            // the texture to be complete.
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, texture_mapping);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, texture_mapping);

            int h = bmp.getHeight();
            int w = bmp.getWidth();
            int i = 0;

            // upload every mipmap level down to 1x1
            while (true) {
                // Each pass uploads the current bitmap as level i, then halves both sides with a
                // floor of 1. A 256x64 image gives 256x64, 128x32, 64x16, 32x8, 16x4, 8x2, 4x1,
                // 2x1 and 1x1, which is nine levels.
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, i++, bmp, 0);
                if (h == 1 && w == 1)
                    break;
                w = w >> 1;
                h = h >> 1;
                if (w < 1)
                    w = 1;
                if (h < 1)
                    h = 1;
                Bitmap bmpNew = Bitmap.createScaledBitmap(bmp, w, h, true);

                bmp.recycle();
                bmp = bmpNew;
            }

            bmp.recycle();

            tex.name = id;
            tex.loaded = true;
            texture_map.put(resource, tex);
        }
        return tex;

    }

    /**
     * Resets every cached texture and clears the map, so the next loadTexture for any id builds a
     * new Texture and uploads it again.
     */
    public void flush_textures() {
        for (int key : texture_map.keySet()) {
            texture_map.get(key).reset();
        }
        texture_map.clear();
    }
}
