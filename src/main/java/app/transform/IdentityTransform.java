/*
 * Implements an image transformation that leaves images unchanged. transform returns the same
 * resource object whatever width and height are passed, and updateDigest adds no bytes to the
 * digest.
 */
package app.transform;

import app.image.ImageTransformation;

import app.resource.ImageResource;

import android.content.Context;

import java.security.MessageDigest;

public final class IdentityTransform implements ImageTransformation {
    public static final IdentityTransform INSTANCE = new IdentityTransform();

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
    }

    @Override
    public final ImageResource transform(Context context, ImageResource resource, int width, int height) {
        return resource;
    }
}
