/*
 * Turns a loaded participant icon into PNG bytes and hands them to setAvatar, which fills the
 * opponent's or the player's texture according to isOpponent.
 */
package com.telritec.wordslide_battle;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.ByteArrayOutputStream;

/**
 * isOpponent is true for other participants and is passed on to setAvatar.
 */
class AvatarLoadCallback implements com.google.android.gms.common.images.ImageManager.OnImageLoadedListener {
    final PlayGamesHelper helper;
    private final boolean isOpponent;

    AvatarLoadCallback(PlayGamesHelper helper, boolean isOpponent) {
        this.helper = helper;
        this.isOpponent = isOpponent;
    }

    @Override
    public void onImageLoaded(Uri uri, Drawable drawable) {
        // Stays null when the drawable is null or compression throws, so setAvatar gets null and
        // sets a null texture.
        byte[] image = null;
        if (drawable != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            ByteArrayOutputStream stream = null;
            try {
                stream = new ByteArrayOutputStream();
                // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                image = stream.toByteArray();
            } catch (Exception e) {
                // The failure is only logged; image stays null and the avatar is still set below.
                com.badlogic.gdx.Gdx.app.error(PlayGamesHelper.TAG, "exception in loadImage()", e);
            }
        }
        helper.setAvatar(image, isOpponent);
    }
}
