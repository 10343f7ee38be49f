package com.cylelix.lom.sequences.gdx;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.data.AssetsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the libGDX games shown inside the sequences (sushi game, words pool).
 * It holds the scene2d stage (one stage unit = one screen pixel), a default font,
 * the textures loaded from the training's assets and a way to run code on the
 * Android main thread from the rendering thread.
 */
public abstract class AbstractGdxGame extends ApplicationAdapter {

    public static final String TAG = "AbstractGdxGame";

    // Longest frame time given to the actors, so a slow frame doesn't make them jump
    private static final float MAX_FRAME_DURATION = 1 / 30f;

    protected AssetsManager assetsManager;
    protected Stage stage;
    protected BitmapFont font;

    private final Map<String, Texture> textures = new HashMap<>();
    private Texture placeholderTexture;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void create() {
        // ScreenViewport keeps one world unit per screen pixel, so the sizes given to the actors
        // are pixels.
        stage = new Stage(new ScreenViewport());
        // The stage receives every touch; setting another input processor later would cut the
        // actors off from input.
        Gdx.input.setInputProcessor(stage);
        font = new BitmapFont();
    }

    @Override
    public void resize(int width, int height) {
        if (stage != null) {
            // True re-centers the camera, so the stage's origin stays at the bottom-left corner
            // after each size change.
            stage.getViewport().update(width, height, true);
        }
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (stage != null) {
            // At 10 fps a delta of 0.1 s is cut to about 0.033 s, so the animations slow down
            // instead of skipping ahead.
            stage.act(Math.min(Gdx.graphics.getDeltaTime(), MAX_FRAME_DURATION));
            stage.draw();
        }
    }

    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
            // Set to null so that render and resize do nothing after dispose.
            stage = null;
        }
        // Every region handed out shares these textures, so none of them can be drawn after this.
        for (Texture texture : textures.values()) {
            texture.dispose();
        }
        textures.clear();
        if (placeholderTexture != null) {
            placeholderTexture.dispose();
            placeholderTexture = null;
        }
        if (font != null) {
            font.dispose();
        }
    }

    /*
    Getters
     */

    public BitmapFont getFont() {
        return font;
    }

    public Stage getStage() {
        return stage;
    }

    public float getStageWidth() {
        return stage.getWidth();
    }

    public float getStageHeight() {
        return stage.getHeight();
    }

    /*
    Textures
     */

    /**
     * The image of the assets as a texture region; an empty (transparent) region when the file doesn't exist,
     * so the actors can always be drawn.
     */
    public TextureRegion getTextureRegion(String path) {
        Texture texture = loadTexture(path);
        if (texture == null) {
            LogUtils.e(TAG, "Missing game image: " + path);
            return new TextureRegion(getPlaceholderTexture());
        }
        return new TextureRegion(texture);
    }

    /**
     * The image of the assets, or the default one when the first is not given or doesn't exist;
     * null when neither exists.
     */
    public TextureRegion getTextureRegionOrDefault(String path, String defaultPath) {
        Texture texture = loadTexture(path);
        if (texture == null) {
            texture = loadTexture(defaultPath);
        }
        return texture == null ? null : new TextureRegion(texture);
    }

    private Texture loadTexture(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // One texture per path, reused. A missing file is not cached, so it is looked up again on
        // each call.
        Texture texture = textures.get(path);
        if (texture != null) {
            return texture;
        }
        try {
            FileHandle fileHandle = assetsManager != null ? assetsManager.fileHandleForFile(path) : null;
            if (fileHandle == null || !fileHandle.exists()) {
                return null;
            }
            // Creating a texture needs the GL context, so call this on the rendering thread.
            texture = new Texture(fileHandle);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            textures.put(path, texture);
            return texture;
        } catch (Exception e) {
            LogUtils.e(TAG, "Cannot load the game image " + path + ": " + e.getMessage());
            return null;
        }
    }

    private Texture getPlaceholderTexture() {
        if (placeholderTexture == null) {
            // Built on first need: one 2x2 fully transparent texture, shared by all the
            // placeholder regions and freed in dispose.
            Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
            pixmap.setColor(0, 0, 0, 0);
            pixmap.fill();
            placeholderTexture = new Texture(pixmap);
            pixmap.dispose();
        }
        return placeholderTexture;
    }

    /*
    Threads
     */

    /**
     * Runs the code on the Android main thread (the game's listeners update the views of the fragment).
     */
    public void runOnUiThread(Runnable runnable) {
        // On the main thread the code runs now, before this returns; otherwise it runs later, in
        // posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
