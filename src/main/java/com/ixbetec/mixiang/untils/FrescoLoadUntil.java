/*
 * Wraps Fresco: callers build a circular hierarchy with getRoundOptions and pass it to
 * displayImage. displayImage installs the hierarchy on the view and then starts loading the parsed
 * URI.
 */
package com.ixbetec.mixiang.untils;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads images into SimpleDraweeViews with Fresco.
 */
public class FrescoLoadUntil {
    /** Options that show the image as a circle. */
    public static GenericDraweeHierarchy getRoundOptions(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setRoundingParams(RoundingParams.asCircle())
                .build();
    }

    /**
     * Replaces any hierarchy the view had before loading, so the options from the latest call
     * apply.
     */
    public static void displayImage(SimpleDraweeView view, String uri, GenericDraweeHierarchy options) {
        view.setHierarchy(options);
        view.setImageURI(Uri.parse(uri));
    }
}
